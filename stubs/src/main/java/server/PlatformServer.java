package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.lanririo.dc;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game's platform server, which is not reachable here: one small HTTP server on
 * localhost (port from the system property platform.port, default 18080), started by the run or a
 * test. Each part of the SDK registers the paths it calls, in a *Routes class of this package, and
 * answers from the request and the state it keeps.
 */
public final class PlatformServer {
    public static final int PORT = Integer.getInteger("platform.port", 18080);
    /** The base URL that the SDK's host settings point at. */
    public static final String URL = "http://localhost:" + PORT;

    private static HttpServer server;
    private static final Map<String, Handler> routes = new LinkedHashMap<>();
    private static final List<Runnable> resets = new ArrayList<>();

    private PlatformServer() {
    }

    /** One request as the handler sees it. */
    public static final class Request {
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Request(String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** The body as a JSON object (empty when there is none). */
        public JsonObject json() {
            JsonElement parsed = body.isEmpty() ? null : JsonParser.parseString(body);
            return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        /** A header, looked up without regard to case. */
        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        /** What follows the SDK's credential prefix in header (client id:access token:...), or null. */
        public String credential(String header) {
            String value = header(header);
            String prefix = dc._͏ʌȍˏ(689578703);
            return value == null || !value.startsWith(prefix) ? null : value.substring(prefix.length());
        }
    }

    /** The status and JSON body of an answer. */
    public static final class Response {
        public final int status;
        public final String body;

        public Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Response ok(JsonElement body) {
            return new Response(200, body.toString());
        }
    }

    public interface Handler {
        Response handle(Request request);
    }

    /** Answers method and path (a path ending in * matches every path that starts with the rest). */
    public static synchronized void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Runs on {@link #reset()}, to clear a part's state between tests. */
    public static synchronized void onReset(Runnable reset) {
        resets.add(reset);
    }

    public static synchronized void reset() {
        resets.forEach(Runnable::run);
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (java.net.BindException e) {
            if (System.getProperty("platform.server") != null) {
                // another Robolectric sandbox of this JVM serves the port already
                return;
            }
            throw e;
        }
        System.setProperty("platform.server", "running");
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", PlatformServer::serve);
        server.start();
        // the SDK's host settings point at this server
        System.setProperty("platform.url", URL);
        System.setProperty("log.url", URL + "/log");
        // each part of the SDK answers its own paths
        CoreRoutes.register();
        AuthRoutes.register();
        DeviceRoutes.register();
        BillingRoutes.register();
        PushRoutes.register();
        WalletRoutes.register();
    }

    /** Takes the server down, as when the platform is unreachable; start() brings it back. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty("platform.server");
        }
    }

    private static Handler find(String method, String path) {
        synchronized (PlatformServer.class) {
            Handler exact = routes.get(method + " " + path);
            if (exact != null) {
                return exact;
            }
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String key = e.getKey();
                if (key.endsWith("*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(",", v)));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Handler handler = find(method, path);
        Response response;
        try {
            response = handler == null ? new Response(404, "{\"message\":\"not found\"}")
                    : handler.handle(new Request(path, query, headers, body));
        } catch (RuntimeException e) {
            response = new Response(500, "{\"message\":\"" + e + "\"}");
        }
        System.out.println("[server] " + method + " " + path + " -> " + response.status);
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
