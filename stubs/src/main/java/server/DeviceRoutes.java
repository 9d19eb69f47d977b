package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanririo.dc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The platform server's device security paths, device/v1 (stand-in, see {@link PlatformServer}):
 * each user's membership of the security service, the devices registered under it (the device
 * being the id the SDK sends with each request), and SMS codes that confirm a new device. The
 * codes go to a phone that is not here: {@link #smsCode(String)} reads the last one sent. A user
 * who gives too many wrong codes may add no device for a day; one who leaves the service (on My
 * Page, a web page not here: {@link #leave(String)}) may not join again for 30 days.
 */
public final class DeviceRoutes {
    /** Devices one user may register, and wrong SMS codes allowed for one code. */
    public static int deviceLimit = 3;
    public static int smsCertLimit = 5;

    private static final Map<String, List<JsonObject>> members = new ConcurrentHashMap<>();
    private static final Map<Long, JsonObject> certs = new ConcurrentHashMap<>();
    /** Until when (epoch seconds) a user may add no device, or may not join again. */
    private static final Map<String, Long> certBlocked = new ConcurrentHashMap<>();
    private static final Map<String, Long> joinDenied = new ConcurrentHashMap<>();
    private static final AtomicLong nextId = new AtomicLong(1);

    private DeviceRoutes() {
    }

    /** The last SMS code sent to phoneNumber, or null. */
    public static String smsCode(String phoneNumber) {
        return certs.values().stream().filter(c -> c.get("phone").getAsString().equals(phoneNumber))
                .reduce((a, b) -> b).map(c -> c.get("code").getAsString()).orElse(null);
    }

    /** The user leaves the service, as on My Page: the devices go, and joining again is denied for 30 days. */
    public static void leave(String userId) {
        members.remove(userId);
        joinDenied.put(userId, now() + 30 * 86400);
    }

    public static void register() {
        PlatformServer.onReset(() -> {
            members.clear();
            certs.clear();
            certBlocked.clear();
            joinDenied.clear();
            deviceLimit = 3;
            smsCertLimit = 5;
        });
        String base = "/auth/device/v1";
        route("GET", base + "/mid/status", (request, user, devices) -> {
            JsonObject result = new JsonObject();
            result.addProperty("status", devices == null ? "NEED_REG_SERVICE"
                    : device(devices, mid(request)) == null ? "NEED_ADD_DEVICE" : "ALREADY_REG");
            result.addProperty("mypage_url", PlatformServer.URL + "/pages/mypage?user=" + user.id);
            return AuthRoutes.ok(result);
        });
        route("GET", base + "/mid/register/status", (request, user, devices) -> {
            JsonObject result = new JsonObject();
            long denied = joinDenied.getOrDefault(user.id, 0L);
            result.addProperty("status", denied > now() ? "DENY_REG_SERVICE" : "NEED_REG_SERVICE");
            result.addProperty("cert_url", PlatformServer.URL + "/pages/telecom-pass?user=" + user.id);
            result.addProperty("end_date", denied);
            return AuthRoutes.ok(result);
        });
        route("POST", base + "/mid/register", (request, user, devices) -> {
            if (devices != null) {
                return AuthRoutes.error(-601, "already_registered", "the service is joined already");
            }
            members.put(user.id, new ArrayList<>());
            return add(request, members.get(user.id));
        });
        route("GET", base + "/mid/add/status", (request, user, devices) -> {
            JsonObject result = counts(devices);
            long blocked = certBlocked.getOrDefault(user.id, 0L);
            result.addProperty("status", blocked > now() ? "EXCEED_CERT_COUNT"
                    : devices != null && devices.size() >= deviceLimit ? "EXCEED_REG_DEVICE" : "NEED_ADD_DEVICE");
            result.addProperty("end_date", blocked);
            return AuthRoutes.ok(result);
        });
        route("POST", base + "/mid/add", (request, user, devices) -> {
            JsonObject cert = certs.get(request.json().get("cert_code").getAsLong());
            if (devices == null || cert == null || !cert.get("certified").getAsBoolean()) {
                return AuthRoutes.error(-602, "not_certified", "the device is not confirmed by SMS");
            }
            return add(request, devices);
        });
        route("POST", base + "/sms/send", (request, user, devices) -> {
            long id = nextId.getAndIncrement();
            JsonObject cert = new JsonObject();
            cert.addProperty("phone", request.json().get("phone_number").getAsString());
            cert.addProperty("code", AuthRoutes.otp());
            cert.addProperty("tries", 0);
            cert.addProperty("certified", false);
            certs.put(id, cert);
            JsonObject result = new JsonObject();
            result.addProperty("cert_id", id);
            return AuthRoutes.ok(result);
        });
        route("POST", base + "/sms/cert", (request, user, devices) -> {
            JsonObject body = request.json();
            JsonObject cert = certs.get(body.get("cert_id").getAsLong());
            if (cert == null) {
                return AuthRoutes.error(AuthRoutes.NOT_FOUND, "not_found", "no such SMS code");
            }
            int tries = cert.get("tries").getAsInt() + 1;
            cert.addProperty("tries", tries);
            cert.addProperty("certified", tries <= smsCertLimit && cert.get("code").getAsString().equals(body.get("prop_code").getAsString()));
            long endDate = now() + 180;
            if (!cert.get("certified").getAsBoolean() && tries >= smsCertLimit) {
                endDate = now() + 86400;
                certBlocked.put(user.id, endDate);
            }
            JsonObject result = new JsonObject();
            result.addProperty("is_cert", cert.get("certified").getAsBoolean());
            result.addProperty("cert_id", body.get("cert_id").getAsLong());
            result.addProperty("sms_cert_limit", smsCertLimit);
            result.addProperty("try_count", tries);
            result.addProperty("end_date", endDate);
            return AuthRoutes.ok(result);
        });
        route("GET", base + "/mid/list", (request, user, devices) -> AuthRoutes.ok(counts(devices)));
        route("POST", base + "/mid/rename", (request, user, devices) -> {
            JsonObject device = byId(devices, request.json().get("cert_code").getAsLong());
            if (device == null) {
                return AuthRoutes.error(AuthRoutes.NOT_FOUND, "not_found", "no such device");
            }
            device.addProperty("mid_name", request.json().get("mid_name").getAsString());
            return AuthRoutes.ok(counts(devices));
        });
        route("POST", base + "/mid/delete", (request, user, devices) -> {
            JsonObject device = byId(devices, request.json().get("cert_code").getAsLong());
            if (device == null) {
                return AuthRoutes.error(AuthRoutes.NOT_FOUND, "not_found", "no such device");
            }
            devices.remove(device);
            return AuthRoutes.ok(counts(devices));
        });
    }

    private interface Handler {
        PlatformServer.Response handle(PlatformServer.Request request, AuthRoutes.User user, List<JsonObject> devices);
    }

    /** Answers path for the user of the request's access token, with the devices of that user. */
    private static void route(String method, String path, Handler handler) {
        PlatformServer.route(method, path, request -> AuthRoutes.withUser(request,
                user -> handler.handle(request, user, members.get(user.id))));
    }

    private static PlatformServer.Response add(PlatformServer.Request request, List<JsonObject> devices) {
        JsonObject result = new JsonObject();
        String name = request.json().get("mid_name").getAsString();
        long regDate = now();
        if (devices.size() >= deviceLimit) {
            result.addProperty("status", "EXCEED_REG_DEVICE");
        } else {
            JsonObject device = device(devices, mid(request));
            if (device == null) {
                device = new JsonObject();
                device.addProperty("id", nextId.getAndIncrement());
                device.addProperty("mid", mid(request));
                devices.add(device);
            }
            device.addProperty("mid_name", name);
            device.addProperty("reg_date", regDate);
            result.addProperty("status", "COMPLETE_ADD");
        }
        // every field the SDK's answer declares, the limit's answer too: the name given and the date
        result.addProperty("mid_name", name);
        result.addProperty("reg_date", regDate);
        result.addProperty("reg_device_count", devices.size());
        result.addProperty("device_limit", deviceLimit);
        result.addProperty("sms_cert_limit", smsCertLimit);
        result.addProperty("end_date", 0);
        return AuthRoutes.ok(result);
    }

    private static JsonObject counts(List<JsonObject> devices) {
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        if (devices != null) {
            devices.forEach(list::add);
        }
        result.addProperty("reg_count", list.size());
        result.addProperty("reg_device_count", list.size());
        result.addProperty("max_limit", deviceLimit);
        result.addProperty("device_limit", deviceLimit);
        result.addProperty("sms_cert_limit", smsCertLimit);
        result.addProperty("end_date", 0);
        result.add("devices", list);
        return result;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String mid(PlatformServer.Request request) {
        String mid = request.header(dc._̍Ǔ͍ƌ(1827284398));
        return mid == null ? "" : mid;
    }

    private static JsonObject device(List<JsonObject> devices, String mid) {
        return devices.stream().filter(d -> d.get("mid").getAsString().equals(mid)).findFirst().orElse(null);
    }

    private static JsonObject byId(List<JsonObject> devices, long id) {
        return devices == null ? null : devices.stream().filter(d -> d.get("id").getAsLong() == id).findFirst().orElse(null);
    }
}
