// Stand-in for the app's backend (www.tvservice.example, www.tvbackend.example and
// www.webtv-portal.example, which are never reached): the app gets here through the JVM's
// http.proxyHost/http.proxyPort. It serves /admin/ans/tvapppro/<name> from the files of one data
// folder; valuta.php answers "no" for every device and insert.php refuses, so the ad-removal
// purchase check stays in force; every call is counted by name.
// Run: java stubs/backend/tvservice/Backend.java <port> <data folder>
package tvservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    public static final String PERCORSO = "/admin/ans/tvapppro/";
    private static final Map<String, Integer> chiamate = new ConcurrentHashMap<>();

    public static HttpServer avvia(int porta, final Path dati) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/", exchange -> rispondi(exchange, dati));
        server.start();
        return server;
    }

    /** How often the app called a name (contatore.php, lettura_notifiche.php, ...). */
    public static int chiamate(String nome) {
        return chiamate.getOrDefault(nome, 0);
    }

    private static void rispondi(HttpExchange exchange, Path dati) throws IOException {
        String percorso = exchange.getRequestURI().getPath();
        String nome = percorso.startsWith(PERCORSO) ? percorso.substring(PERCORSO.length()) : "";
        chiamate.merge(nome, 1, Integer::sum);
        byte[] corpo;
        int codice = 200;
        Path file = dati.resolve(nome).normalize();
        if (nome.equals("valuta.php") || nome.equals("insert.php")) {
            corpo = "no".getBytes(StandardCharsets.UTF_8);
        } else if (nome.equals("contatore.php") || nome.equals("lettura_notifiche.php")) {
            corpo = String.valueOf(chiamate(nome)).getBytes(StandardCharsets.UTF_8);
        } else if (!nome.isEmpty() && file.startsWith(dati) && Files.isRegularFile(file)) {
            corpo = Files.readAllBytes(file);
        } else {
            codice = 404;
            corpo = "non trovato".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", tipo(nome));
        exchange.sendResponseHeaders(codice, corpo.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(corpo);
        }
    }

    private static String tipo(String nome) {
        if (nome.endsWith(".png")) return "image/png";
        if (nome.endsWith(".htm")) return "text/html; charset=utf-8";
        return "text/plain; charset=utf-8";
    }

    public static void main(String[] args) throws IOException {
        int porta = Integer.parseInt(args[0]);
        Path dati = Paths.get(args[1]).toAbsolutePath().normalize();
        avvia(porta, dati);
        System.out.println("Backend su 127.0.0.1:" + porta + ", dati da " + dati);
    }
}
