package server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform server's app requests of the play wallet (the server is not reachable
 * here): the SDK prepares a request, the wallet app confirms it with its result, and the SDK polls
 * it until then.
 */
public final class WalletRoutes {
    /** Seconds a request stays open. */
    public static long expiresIn = 300;

    private static final Map<String, JsonObject> requests = new ConcurrentHashMap<>();

    private WalletRoutes() {
    }

    public static void register() {
        PlatformServer.route("POST", "/app-requests", WalletRoutes::prepare);
        PlatformServer.route("GET", "/app-requests/*", WalletRoutes::poll);
        PlatformServer.route("POST", "/app-requests/*", WalletRoutes::confirm);
        PlatformServer.onReset(() -> {
            requests.clear();
            expiresIn = 300;
        });
    }

    private static PlatformServer.Response prepare(PlatformServer.Request request) {
        JsonObject body = request.json();
        if (!body.has("client_id") || body.get("client_id").getAsString().isEmpty()) {
            return new PlatformServer.Response(401, "{\"error\":\"invalid_client_id\"}");
        }
        String id = UUID.randomUUID().toString();
        JsonObject state = new JsonObject();
        state.addProperty("type", body.get("type").getAsString());
        state.addProperty("status", "prepare");
        state.addProperty("result", "");
        state.addProperty("expires_at", System.currentTimeMillis() + expiresIn * 1000);
        requests.put(id, state);
        JsonObject answer = new JsonObject();
        answer.addProperty("request_id", id);
        answer.addProperty("expires_in", expiresIn);
        return PlatformServer.Response.ok(answer);
    }

    private static PlatformServer.Response poll(PlatformServer.Request request) {
        String id = request.path.substring(request.path.lastIndexOf('/') + 1);
        JsonObject state = requests.get(id);
        if (state == null) {
            return new PlatformServer.Response(404, "{\"error\":\"not_found\"}");
        }
        if (System.currentTimeMillis() > state.get("expires_at").getAsLong()) {
            return new PlatformServer.Response(400, "{\"error\":\"expired_authorization_code\"}");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("request_id", id);
        answer.addProperty("status", state.get("status").getAsString());
        answer.addProperty("result", state.get("result").getAsString());
        return PlatformServer.Response.ok(answer);
    }

    /** The wallet app's answer: {"result": ...}. */
    private static PlatformServer.Response confirm(PlatformServer.Request request) {
        JsonObject state = requests.get(request.path.substring(request.path.lastIndexOf('/') + 1));
        if (state == null) {
            return new PlatformServer.Response(404, "{\"error\":\"not_found\"}");
        }
        state.addProperty("status", "confirm");
        state.addProperty("result", request.json().get("result").getAsString());
        return PlatformServer.Response.ok(new JsonObject());
    }
}
