package com.brilebex.tvfreeprofe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tvservice.Backend;

/** Backend stand-in on this machine, reached through the JVM's proxy settings; data reset for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class Prova {
    static Path dati;
    static HttpServer server;

    @Before
    public void backend() throws Exception {
        if (server == null) {
            dati = Files.createTempDirectory("dati");
            server = Backend.avvia(0, dati);
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik"); // Retrofit: callbacks on the main looper
            Class.forName("retrofit2.Platform");
            System.setProperty("java.vm.name", vm);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(System.getProperty("dati", "stubs/backend/dati")))) {
            for (Path f : files) Files.copy(f, dati.resolve(f.getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @After
    public void picasso() throws Exception {
        Field f = Picasso.class.getDeclaredField("singleton");
        f.setAccessible(true);
        if (f.get(null) != null) ((Picasso) f.get(null)).shutdown();
        f.set(null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void scrivi(String nome, String testo) throws Exception {
        Files.write(dati.resolve(nome), testo.getBytes("UTF-8"));
    }

    static void aspetta(BooleanSupplier condizione) throws Exception {
        long fine = System.currentTimeMillis() + 10000;
        while (!condizione.getAsBoolean()) {
            if (System.currentTimeMillis() > fine) throw new AssertionError("condizione mai raggiunta");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
    }
}
