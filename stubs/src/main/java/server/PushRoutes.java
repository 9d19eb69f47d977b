package server;

import com.google.gson.JsonObject;
import com.lanririo.dc;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform server's push paths (stand-in, see {@link PlatformServer}): a device registers its
 * push token, sets and reads its push status (all pushes, night pushes) by that token, and
 * reports each push it opened as read.
 */
public final class PushRoutes {
    /** What the server keeps for each registered push token. */
    public static final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    /** The push ids reported as read, oldest first. */
    public static final List<Long> reads = Collections.synchronizedList(new ArrayList<>());

    private static final String STATUS = dc.Ə̍ɒȓ(2058837458);
    private static final String NIGHT = dc._ƑʎǍ(-196775111);

    private PushRoutes() {
    }

    public static void register() {
        PlatformServer.onReset(() -> {
            tokens.clear();
            reads.clear();
        });
        PlatformServer.route("POST", "/push/push/token", PushRoutes::token);
        PlatformServer.route("POST", "/push/push/info", PushRoutes::setStatus);
        PlatformServer.route("GET", "/push/push/status", PushRoutes::status);
        PlatformServer.route("POST", "/push/v2/push/read", PushRoutes::read);
    }

    /** Client id, access token and push token from the credential header; null without a client. */
    private static String[] credential(PlatformServer.Request request) {
        String rest = request.credential("Authorization");
        if (rest == null || rest.isEmpty()) {
            return null;
        }
        int colon = rest.indexOf(':');
        String client = colon < 0 ? rest : rest.substring(0, colon);
        String access = colon < 0 ? "" : rest.substring(colon + 1);
        String pushToken = "";
        int mark = access.indexOf(dc.Ǎ̏̎ɏ(1408086597));
        if (mark >= 0) {
            pushToken = URLDecoder.decode(access.substring(mark + dc.Ǎ̏̎ɏ(1408086597).length()), StandardCharsets.UTF_8);
            access = access.substring(0, mark);
        }
        return new String[] {client, access, pushToken};
    }

    private static PlatformServer.Response answer(String statusKey, int status) {
        JsonObject body = new JsonObject();
        body.addProperty(statusKey, status);
        return PlatformServer.Response.ok(body);
    }

    private static PlatformServer.Response error(int code) {
        JsonObject error = new JsonObject();
        error.addProperty(dc.Ǎ̏̎ɏ(1408298653), code);
        JsonObject body = new JsonObject();
        body.addProperty(STATUS, 0);
        body.add("error", error);
        return PlatformServer.Response.ok(body);
    }

    private static PlatformServer.Response token(PlatformServer.Request request) {
        String[] credential = credential(request);
        JsonObject body = request.json();
        if (credential == null) {
            return error(101);
        }
        if (!body.has("push_token") || body.get("push_token").getAsString().isEmpty()) {
            return error(3003);
        }
        // a token registered again keeps the status it was given
        JsonObject kept = tokens.computeIfAbsent(body.get("push_token").getAsString(), t -> {
            JsonObject fresh = new JsonObject();
            fresh.addProperty(STATUS, true);
            fresh.addProperty("night_status", false);
            fresh.addProperty("status_date", 0L);
            fresh.addProperty("night_status_date", 0L);
            return fresh;
        });
        kept.addProperty("client", credential[0]);
        kept.add("market_type", body.get("market_type"));
        kept.add("language", body.get(dc._ƑʎǍ(-195653911)));
        return answer(STATUS, 1);
    }

    private static PlatformServer.Response setStatus(PlatformServer.Request request) {
        String[] credential = credential(request);
        JsonObject kept = credential == null ? null : tokens.get(credential[2]);
        JsonObject body = request.json();
        if (kept == null) {
            return error(3003);
        }
        long now = System.currentTimeMillis();
        kept.addProperty(STATUS, body.get(STATUS).getAsBoolean());
        kept.addProperty("status_date", now);
        kept.addProperty("night_status", body.get(NIGHT).getAsBoolean());
        kept.addProperty("night_status_date", now);
        return answer(STATUS, 1);
    }

    private static PlatformServer.Response status(PlatformServer.Request request) {
        String[] credential = credential(request);
        JsonObject kept = credential == null ? null : tokens.get(credential[2]);
        if (kept == null) {
            return error(3003);
        }
        JsonObject result = new JsonObject();
        for (String key : new String[] {STATUS, "night_status", "status_date", "night_status_date"}) {
            result.add(key, kept.get(key));
        }
        JsonObject body = new JsonObject();
        body.addProperty(STATUS, 1);
        body.add("result", result);
        return PlatformServer.Response.ok(body);
    }

    /** A read receipt needs a signed-in user; this path answers under its own status key. */
    private static PlatformServer.Response read(PlatformServer.Request request) {
        String[] credential = credential(request);
        if (credential == null || credential[1].isEmpty()) {
            return new PlatformServer.Response(401, "{}");
        }
        JsonObject body = request.json();
        if (!body.has("push_id")) {
            return new PlatformServer.Response(400, "{}");
        }
        reads.add(body.get("push_id").getAsLong());
        return answer("status", 1);
    }
}
