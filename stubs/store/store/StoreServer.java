// Stand-in for the studio's store service that AppConstants.storeUrlBase names, serving a data folder on 127.0.0.1.
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GET {base}/{list}/{id} answers data/{list}/{id}.json (splash_10, exit_10), 404 with a JSON error
 * for anything else; POST {base} records a registration (its decoded form body) and answers 200.
 */
public final class StoreServer {
    private static final String BASE = "/store";
    public final List<String> registrations = new CopyOnWriteArrayList<>();
    private final File dataFolder;
    private final HttpServer server;

    public StoreServer(int port, File dataFolder) throws IOException {
        this.dataFolder = dataFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for AppConstants.storeUrlBase. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(dataFolder, path.substring(Math.min(path.length(), BASE.length())) + ".json");
        if (exchange.getRequestMethod().equals("POST") && path.equals(BASE)) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            registrations.add(URLDecoder.decode(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8));
            answer(exchange, 200, "{\"status\":\"registered\"}".getBytes(StandardCharsets.UTF_8));
        } else if (exchange.getRequestMethod().equals("GET") && path.startsWith(BASE + "/") && file.isFile()) {
            answer(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            answer(exchange, 404, "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
