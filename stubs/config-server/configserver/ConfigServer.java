// Stands in for the app's REST API (the config server behind RequestClient.API_URL), which can't
// be reached here. GET /apps/{id} answers the JSON file apps/{id}.json, 404 when there is none;
// POST /items/{id}/view and POST /items/{id}/share count per item and answer the new count.
// Run: java stubs/config-server/configserver/ConfigServer.java PORT [APPS_DIR]
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigServer {

    private static final Pattern APP = Pattern.compile("/apps/([\\w.-]+)");
    private static final Pattern ITEM = Pattern.compile("/items/([^/]+)/(view|share)");

    private final HttpServer server;
    private final Path appsDir;
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public ConfigServer(int port, Path appsDir) throws IOException {
        this.appsDir = appsDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Matcher app = APP.matcher(path);
        Matcher item = ITEM.matcher(path);
        Path appFile = app.matches() ? appsDir.resolve(app.group(1) + ".json") : null;
        if ("GET".equals(method) && appFile != null && Files.isRegularFile(appFile)) {
            answer(exchange, 200, Files.readAllBytes(appFile));
        } else if ("POST".equals(method) && item.matches()) {
            int count = counts.merge(item.group(2) + "/" + item.group(1), 1, Integer::sum);
            answer(exchange, 200, ("{\"count\":" + count + "}").getBytes(StandardCharsets.UTF_8));
        } else {
            answer(exchange, 404, "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path apps = Paths.get(args.length > 1 ? args[1] : "stubs/config-server/apps");
        new ConfigServer(Integer.parseInt(args[0]), apps).start();
        System.out.println("Config server on http://127.0.0.1:" + args[0] + "/ serving " + apps);
    }
}
