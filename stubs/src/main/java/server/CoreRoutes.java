package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanririo.dc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The platform server's paths for the core SDK (stand-in, see {@link PlatformServer}): the
 * domains of each build type, the maintenance status and the debug log.
 */
public final class CoreRoutes {
    /** Debug log bodies received, oldest first. */
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    private static boolean maintenance;
    private static boolean darkTheme = true;

    private CoreRoutes() {
    }

    /** Turns maintenance on (for an hour around now) or off, with a dark or light page. */
    public static void setMaintenance(boolean on, boolean dark) {
        maintenance = on;
        darkTheme = dark;
    }

    public static void register() {
        PlatformServer.onReset(() -> {
            maintenance = false;
            darkTheme = true;
            logs.clear();
        });
        for (String buildType : new String[] {"dev", "staging", "production", "alpha"}) {
            PlatformServer.route("GET", "/" + buildType + "/v1/domains", CoreRoutes::domains);
        }
        PlatformServer.route("GET", "/games" + dc.ʏƓɎ͌(-1448451356) + dc._ƑʎǍ(-195369103) + "*",
                CoreRoutes::maintenanceStatus);
        PlatformServer.route("POST", "/log/" + dc._ƑʎǍ(-196810711), request -> {
            logs.add(request.body);
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            return PlatformServer.Response.ok(body);
        });
    }

    /** The client id the request carries in its credential header, or "" without one. */
    static String clientId(PlatformServer.Request request) {
        String credential = request.credential(dc.Ǎ̏̎ɏ(1408298445));
        return credential == null || !credential.contains(":") ? "" : credential.substring(0, credential.indexOf(':'));
    }

    private static PlatformServer.Response domains(PlatformServer.Request request) {
        JsonObject body = new JsonObject();
        if (clientId(request).isEmpty()) {
            body.addProperty(dc.Ə̍ɒȓ(2058837458), 0);
            JsonObject error = new JsonObject();
            error.addProperty(dc.Ǎ̏̎ɏ(1408298653), 101);
            error.addProperty(dc._̍Ǔ͍ƌ(1827265798), "invalid_client");
            error.addProperty(dc._ƑʎǍ(-195445071), "unknown client");
            body.add("error", error);
            return PlatformServer.Response.ok(body);
        }
        // every service of the platform is this server
        JsonObject hosts = new JsonObject();
        hosts.addProperty(dc.Ə̍ɒȓ(2058374490), PlatformServer.URL + "/auth");
        hosts.addProperty(dc._ƑʎǍ(-196075671), PlatformServer.URL + "/account");
        hosts.addProperty(dc.ʔɌɑ͔(2111056619), PlatformServer.URL + "/payment");
        hosts.addProperty(dc.ʔɌɑ͔(2109795347), PlatformServer.URL + "/push");
        hosts.addProperty(dc._ƑʎǍ(-196075863), PlatformServer.URL + "/games");
        body.addProperty(dc.Ə̍ɒȓ(2058837458), 1);
        body.add(dc.Ǎ̏̎ɏ(1408899117), hosts);
        return PlatformServer.Response.ok(body);
    }

    /** The path holds the app id, the game environment and the language after their markers. */
    private static PlatformServer.Response maintenanceStatus(PlatformServer.Request request) {
        String rest = request.path.substring(("/games" + dc.ʏƓɎ͌(-1448451356) + dc._ƑʎǍ(-195369103)).length());
        int env = rest.indexOf(dc.ʔɌɑ͔(2111754955));
        int language = rest.indexOf(dc.Ə̍ɒȓ(2057614138));
        String appId = env < 0 ? "" : rest.substring(0, env);
        if (appId.isEmpty() || language < 0) {
            JsonObject body = new JsonObject();
            body.addProperty("status", 0);
            return PlatformServer.Response.ok(body);
        }
        String lang = rest.substring(language + dc.Ə̍ɒȓ(2057614138).length());
        JsonArray list = new JsonArray();
        if (maintenance) {
            JsonObject payload = new JsonObject();
            payload.addProperty("maintenance_url", PlatformServer.URL + "/pages/maintenance?app=" + appId + "&lang=" + lang);
            payload.addProperty("maintenance_notice_url", PlatformServer.URL + "/pages/notice?app=" + appId + "&lang=" + lang);
            payload.addProperty("maintenance_patchnote_url", PlatformServer.URL + "/pages/patch?app=" + appId + "&lang=" + lang);
            payload.addProperty("theme", darkTheme ? dc.ʔɌɑ͔(2109786843) : "light");
            JsonObject entry = new JsonObject();
            entry.add("developer_payload", payload);
            long now = System.currentTimeMillis();
            entry.addProperty("maintenance_start_date", now - 3_600_000L);
            entry.addProperty("maintenance_end_date", now + 3_600_000L);
            list.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("maintenance_list", list);
        return AuthRoutes.data(data);
    }
}
