/*
 * Prepares a shared test base for Robolectric screen tests: one local Backend HTTP server per JVM,
 * reached through the proxy properties, plus a counting executor for AsyncTasks. backend() runs
 * before each test and fine() after it; finisci() lets a test wait for background work. main(),
 * scrivi(), valuta() and aspetta() are the helpers that subclasses call in between.
 */
package com.brilebex.tvfreeprofe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.time.Duration;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import tvservice.Backend;

/**
 * Backend stand-in on this machine, reached through the JVM's proxy settings; data reset for each test.
 * A test ends only when its AsyncTasks, Retrofit calls and Picasso loads are done and delivered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Prova {
    /**
     * Temporary folder the server reads on each request; created once and reused by every later
     * test in the JVM.
     */
    static Path dati;
    /**
     * Started once, on port 0 so the system picks a free port; the static null check keeps it
     * alive across tests.
     */
    static HttpServer server;
    /**
     * AsyncTasks handed over but not yet finished; finisci() waits for this to reach zero.
     */
    static final AtomicInteger compiti = new AtomicInteger();
    /**
     * A new executor for each test, shut down again in fine().
     */
    static ExecutorService filo;

    @Before
    public void backend() throws Exception {
        if (server == null) {
            dati = Files.createTempDirectory("dati");
            server = Backend.avvia(0, dati);
            String vm = System.getProperty("java.vm.name");
            // Class.forName runs Platform's static initialiser while the property still reads
            // Dalvik, so Retrofit's choice is fixed before the real name is put back.
            System.setProperty("java.vm.name", "Dalvik"); // Retrofit: callbacks on the main looper
            Class.forName("retrofit2.Platform");
            System.setProperty("java.vm.name", vm);
        }
        filo = Executors.newSingleThreadExecutor(); // AsyncTask.execute: one task after another, as on a phone
        ShadowPausedAsyncTask.overrideExecutor(compito -> {
            // Counted before the task is queued, so finisci() sees it even before the thread picks
            // it up; the finally block lowers the count even when the task throws.
            compiti.incrementAndGet();
            filo.execute(() -> {
                try {
                    compito.run();
                } finally {
                    compiti.decrementAndGet();
                }
            });
        });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        // The source folder comes from the system property dati, defaulting to stubs/backend/dati;
        // REPLACE_EXISTING undoes what scrivi() changed in those names, while files under other
        // names stay.
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(System.getProperty("dati", "stubs/backend/dati")))) {
            for (Path f : files) Files.copy(f, dati.resolve(f.getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @After
    public void fine() throws Exception {
        // Background work is drained first, so nothing still uses Picasso or the executor while
        // they are shut down.
        finisci();
        filo.shutdown();
        Field f = Picasso.class.getDeclaredField("singleton");
        f.setAccessible(true);
        Picasso p = (Picasso) f.get(null);
        // Clearing the private static field lets the next test build a fresh Picasso.
        f.set(null, null); // the singleton can't be shut down
        if (p != null) {
            p.shutdown();
            Object dispatcher = campo(p, "dispatcher");
            // Waits up to 10 s for Picasso's dispatcher executor to finish, otherwise fails the
            // test.
            if (!((ExecutorService) campo(dispatcher, "service")).awaitTermination(10, TimeUnit.SECONDS)) throw new AssertionError("Picasso mai finito");
        }
        try {
            // Removes the handler set by valuta(); when the test set none, removeContext throws
            // IllegalArgumentException, which is ignored, and requests keep going to the "/"
            // handler.
            server.removeContext(Backend.PERCORSO + "valuta.php");
        } catch (IllegalArgumentException nessuno) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not its superclasses.
     */
    private static Object campo(Object oggetto, String nome) throws Exception {
        Field f = oggetto.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(oggetto);
    }

    /** Waits until the AsyncTasks and Retrofit calls started so far, and those their results start, are delivered. */
    static void finisci() throws Exception {
        Dispatcher rete = ((OkHttpClient) RetrofitClientInstance.getRetrofitInstance().callFactory()).dispatcher();
        long fine = System.currentTimeMillis() + 10000;
        // Each turn idles the main looper, which delivers callbacks that may start new tasks or
        // calls, so all three counts and the looper are checked again; the loop gives up after 10
        // s.
        while (compiti.get() + rete.runningCallsCount() + rete.queuedCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > fine) throw new AssertionError("lavoro in corso mai finito");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The test's own answer of valuta.php, where the stand-in always says "no". */
    static void valuta(String risposta) {
        // HttpServer picks the longest matching context, so this path overrides "/" until fine()
        // removes it; a second call in the same test would fail because the context already
        // exists.
        server.createContext(Backend.PERCORSO + "valuta.php", ex -> {
            ex.sendResponseHeaders(200, risposta.length());
            ex.getResponseBody().write(risposta.getBytes());
            ex.close();
        });
    }

    /**
     * setup() takes the activity through create, start and resume; each menu id is then clicked in
     * order and the looper idled, but background work is not awaited.
     */
    static MainActivity main(Intent intent, int... menu) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (int voce : menu) shadowOf(main).clickMenuItem(voce);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static void scrivi(String nome, String testo) throws Exception {
        // The server reads the file on each request, so the new text is served from the next call
        // on.
        Files.write(dati.resolve(nome), testo.getBytes("UTF-8"));
    }

    static void aspetta(BooleanSupplier condizione) throws Exception {
        long fine = System.currentTimeMillis() + 10000;
        while (!condizione.getAsBoolean()) {
            if (System.currentTimeMillis() > fine) throw new AssertionError("condizione mai raggiunta");
            // Advancing the looper clock by 300 ms each turn lets delayed posts fire; the wait
            // gives up after 10 s of wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
    }
}
