package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanririo.dc;

import signin.SignIn;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * The platform server's auth and account paths (stand-in, see {@link PlatformServer}): users by
 * guest id or by the account that a sign-in provider's id token names, the access and refresh
 * tokens it issues, refreshes, extends and deletes, links, deactivation, agreements, OTP, TOTP
 * verification and parent consent, data transfer codes, and the Steam sign-in page. Keys that the
 * SDK names through the protector are read and written with the same dc calls.
 */
public final class AuthRoutes {
    static final int INVALID_TOKEN = -4001;
    static final int NOT_NEWEST_ACCESS_TOKEN = -4002;
    static final int BAD_REQUEST = -1;
    static final int NOT_FOUND = -5;
    static final int INVALID_ID_TOKEN = -102;
    static final int ALREADY_EXISTS_USER = -142;
    static final int ALREADY_LINKED_GUEST = -149;
    static final int MAINTENANCE = -2001;
    static final int ACCOUNT_QUIT = -3001;
    static final int NOT_QUIT = -3002;
    private static final int TRANSFER = 8;
    private static final int STEAM = 10;
    private static final int CONSENT_AGE = 13;
    private static final String TRANSFER_CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private static long tokenLifetime = 3600;
    private static boolean entranceOpen = true;
    private static boolean verificationRequired;
    private static boolean birthdayAsked;
    /** Token refreshes answered, for tests that count them. */
    public static final AtomicInteger refreshes = new AtomicInteger();

    private static final String[] PROVIDERS = {"guest", "google", "apple", "facebook", "line", null, null, "kakao"};
    private static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private static final Map<String, User> transferCodes = new ConcurrentHashMap<>();
    private static final Deque<String> steamOtps = new ConcurrentLinkedDeque<>();
    private static final AtomicInteger nextUser = new AtomicInteger(1000);

    private AuthRoutes() {
    }

    /** One player: a guest, or the account of a sign-in provider. */
    public static final class User {
        public final String id = "u" + nextUser.incrementAndGet();
        public final String uuid = UUID.randomUUID().toString();
        public int joinType;
        public String account;
        public boolean agreed;
        public boolean quit;
        public String kwsStatus = "INGAME_AVAILABLE";
        public String birthday = "";
        public JsonObject agreements = new JsonObject();
    }

    /**
     * An access token, valid until it expires or is deleted, and its refresh token until it is used;
     * each new one is kept in sessions.
     */
    private static final class Session {
        final User user;
        final String accessToken;
        String refreshToken;
        long expiresAt;

        Session(User user) {
            this.user = user;
            this.accessToken = accessToken(user);
            this.refreshToken = UUID.randomUUID().toString();
            this.expiresAt = System.currentTimeMillis() / 1000 + tokenLifetime;
            sessions.put(accessToken, this);
        }
    }

    public static void register() {
        PlatformServer.onReset(() -> {
            users.clear();
            sessions.clear();
            transferCodes.clear();
            steamOtps.clear();
            tokenLifetime = 3600;
            entranceOpen = true;
            verificationRequired = false;
            birthdayAsked = false;
            refreshes.set(0);
        });
        PlatformServer.route("POST", "/auth/api/v1/auth/login", AuthRoutes::login);
        PlatformServer.route("POST", "/auth/api/v1/auth/auto-login", request -> withSession(request, session -> {
            session.refreshToken = "";
            return loggedIn(session.user);
        }));
        PlatformServer.route("POST", "/auth/api/v1/auth/token", AuthRoutes::refresh);
        PlatformServer.route("GET", "/auth/api/v1/is-enable-entrance*", request -> entranceOpen ? ok(new JsonObject())
                : error(MAINTENANCE, "maintenance", "entrance is closed"));
        PlatformServer.route("GET", "/auth/user/infos*", request -> withUser(request, user -> ok(userInfos(user))));
        PlatformServer.route("POST", "/auth/oauth/access-token/resource/delete", AuthRoutes::deleteToken);
        PlatformServer.route("POST", "/auth/oauth/access-token/reissue", request -> withSession(request, AuthRoutes::extend));
        PlatformServer.route("POST", "/auth/auth/link/guest", request -> withUser(request, guest -> linkGuest(request, guest)));
        PlatformServer.route("GET", "/auth/users/verifications*", AuthRoutes::verifications);
        PlatformServer.route("POST", "/auth/auth/prepare", request -> {
            JsonObject result = new JsonObject();
            result.addProperty(dc.Ə̍ɒȓ(2059008610), otp());
            result.addProperty(dc._̔ɑƓʑ(419797440), PlatformServer.URL + "/pages/otp");
            return ok(result);
        });
        PlatformServer.route("POST", "/auth/api/v1/auth/prepare", request -> {
            if (!entranceOpen) {
                return error(MAINTENANCE, "maintenance", "entrance is closed");
            }
            JsonObject result = new JsonObject();
            String otp = otp();
            steamOtps.push(otp);
            result.addProperty("otp", otp);
            result.addProperty("webview_url", PlatformServer.URL + "/pages/steam?otp=" + otp);
            return ok(result);
        });
        PlatformServer.route("GET", "/auth/users/v1/parent-consent", request -> withUser(request, user -> {
            JsonObject result = new JsonObject();
            result.addProperty("kws_consent_status", user.kwsStatus);
            result.addProperty("url", PlatformServer.URL + "/pages/kws?user=" + user.id);
            return ok(result);
        }));
        PlatformServer.route("POST", "/auth/users/v1/parent-consent/birthday", request -> withUser(request, user -> {
            String birthday = string(request.json(), "birthday");
            LocalDate born;
            try {
                born = LocalDate.parse(birthday);
            } catch (DateTimeParseException e) {
                return error(BAD_REQUEST, "invalid_birthday", "not a date: " + birthday);
            }
            user.birthday = birthday;
            // a child under 13 plays once a parent consents on the KWS page
            if (born.plusYears(CONSENT_AGE).isAfter(LocalDate.now())) {
                user.kwsStatus = "KWS_REQUIRED";
            }
            JsonObject result = new JsonObject();
            result.addProperty("birthday", user.birthday);
            return ok(result);
        }));
        PlatformServer.route("POST", "/account/user/policy", request -> withUser(request, user -> {
            if (!request.body.isEmpty()) {
                user.agreements = request.json();
            }
            user.agreed = true;
            return ok(new JsonObject());
        }));
        PlatformServer.route("POST", "/account/user/deactivate", request -> withUser(request, user -> {
            if (user.quit) {
                return error(ACCOUNT_QUIT, "account_quit", "the account is already deactivated");
            }
            user.quit = true;
            return ok(new JsonObject());
        }));
        PlatformServer.route("POST", "/account/user/deactivate/revoke", request -> withUser(request, user -> {
            if (!user.quit) {
                return error(NOT_QUIT, "account_not_quit", "the account is not deactivated");
            }
            user.quit = false;
            return ok(new JsonObject());
        }));
        PlatformServer.route("GET", "/account/verify/user/id", request -> {
            User user = users.values().stream().filter(u -> u.uuid.equals(request.query.get("uid"))).findFirst().orElse(null);
            if (user == null) {
                return error(NOT_FOUND, "not_found", "no such user");
            }
            JsonObject result = new JsonObject();
            result.addProperty(dc.Ə̍ɒȓ(2059005970), user.id);
            result.addProperty(dc.Ə̍ɒȓ(2059047466), user.uuid);
            return ok(result);
        });
    }

    /** Seconds each access token issued from now on lives (an hour unless set). */
    public static void setTokenLifetime(long seconds) {
        tokenLifetime = seconds;
    }

    /**
     * Whether users must pass the captcha (TOTP) verification; the verification page, opened in the
     * browser and not served here, clears it once solved.
     */
    public static void setVerificationRequired(boolean required) {
        verificationRequired = required;
    }

    /** Whether logins ask users who gave no date of birth yet for it (the KWS birthdate page). */
    public static void setBirthdayAsked(boolean asked) {
        birthdayAsked = asked;
    }

    /** A data transfer code for a player's account (made here, as on the player's old device). */
    public static String issueTransferCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            code.append(TRANSFER_CODE_CHARACTERS.charAt(RANDOM.nextInt(TRANSFER_CODE_CHARACTERS.length())));
        }
        transferCodes.put(code.toString(), newUser(0, UUID.randomUUID().toString()));
        return code.toString();
    }

    /**
     * The Steam sign-in page that prepare's web view URL opens (not served here): its user signs in
     * to Steam as account, the page logs that account in for the newest OTP that prepare gave and
     * returns the message that it hands the screen's JavaScript interface.
     */
    public static String steamPage(String account) {
        String otp = steamOtps.poll();
        JsonObject message = new JsonObject();
        JsonObject data = new JsonObject();
        if (otp == null) {
            message.addProperty("type", "OnLoginFail");
            data.addProperty("errorCode", BAD_REQUEST);
            data.addProperty("errorType", "invalid_otp");
        } else {
            User user = find(STEAM, account);
            Session session = new Session(user == null ? newUser(STEAM, account) : user);
            JsonObject info = userInfo(session.user);
            info.addProperty(dc._ƑʎǍ(-195363799), STEAM);
            info.addProperty(dc.Ə̍ɒȓ(2059053194), session.user.agreed ? 1 : 0);
            JsonObject infos = account(session.user);
            infos.add("user_info", info);
            JsonObject constants = new JsonObject();
            constants.addProperty("user_id", session.user.id);
            message.addProperty("type", "OnLoginSuccess");
            data.add("token_info", tokens(session));
            data.add("user_infos", infos);
            data.add(dc.ʏƓɎ͌(-1447779908), constants);
            data.addProperty(dc.ʔɌɑ͔(2111703443), "KR");
        }
        message.add("data", data);
        return message.toString();
    }

    /** Opens or closes the game's entrance; closed, is-enable-entrance, login and prepare answer maintenance. */
    public static void setEntranceOpen(boolean open) {
        entranceOpen = open;
    }

    /** The user of the valid access token in the request's credential header, or null. */
    public static User user(PlatformServer.Request request) {
        Session session = session(credential(request, 1));
        return session == null || session.expiresAt * 1000 < System.currentTimeMillis() ? null : session.user;
    }

    static PlatformServer.Response withUser(PlatformServer.Request request, Function<User, PlatformServer.Response> then) {
        User user = user(request);
        return user == null ? error(INVALID_TOKEN, "invalid_token", "the access token is invalid or expired") : then.apply(user);
    }

    private static PlatformServer.Response login(PlatformServer.Request request) {
        if (!entranceOpen) {
            return error(MAINTENANCE, "maintenance", "entrance is closed");
        }
        JsonObject body = request.json();
        int joinType = body.get(dc._̔ɑƓʑ(420345424)).getAsInt();
        String appId = body.has("app_id") ? body.get("app_id").getAsString() : string(body, dc.Ǎ̏̎ɏ(1408576205));
        if (appId.isEmpty()) {
            return error(BAD_REQUEST, "invalid_app", "no app id");
        }
        User user;
        if (joinType == TRANSFER) {
            String code = string(body.getAsJsonObject("user"), dc._̍Ǔ͍ƌ(1826796262));
            user = transferCodes.remove(code);
            if (user == null) {
                return error(BAD_REQUEST, "invalid_transfer_code", "no transfer code " + code);
            }
        } else if (joinType == 0) {
            JsonObject guest = body.getAsJsonObject(dc._̍Ǔ͍ƌ(1827276662));
            String guestId = string(guest, dc._̍Ǔ͍ƌ(1826796262));
            if (guestId.isEmpty()) {
                user = newUser(0, UUID.randomUUID().toString());
            } else {
                user = find(0, guestId);
                if (user == null) {
                    return error(NOT_FOUND, "not_found", "no guest " + guestId);
                }
            }
        } else {
            String provider = joinType > 0 && joinType < PROVIDERS.length ? PROVIDERS[joinType] : null;
            JsonObject token = body.getAsJsonObject(dc._ƑʎǍ(-195447159));
            String idToken = joinType == 3 ? string(token, dc.ʏƓɎ͌(-1447034932)) : string(token, dc._͏ʌȍˏ(689580119));
            String account = provider == null ? null : SignIn.subject(provider, idToken);
            if (account == null) {
                return error(INVALID_ID_TOKEN, "invalid_id_token", "the id token is not one of " + provider);
            }
            user = find(joinType, account);
            if (user == null) {
                user = newUser(joinType, account);
            }
        }
        return loggedIn(user);
    }

    /** Answers for the session whose access and refresh tokens the credential header carries. */
    private static PlatformServer.Response withSession(PlatformServer.Request request,
                                                       Function<Session, PlatformServer.Response> then) {
        Session session = session(credential(request, 1));
        return session == null || !session.refreshToken.equals(credential(request, 2))
                ? error(INVALID_TOKEN, "invalid_token", "no session for these tokens") : then.apply(session);
    }

    /** A new session of user and the login answer that carries it. */
    private static PlatformServer.Response loggedIn(User user) {
        Session session = new Session(user);
        JsonObject tokens = new JsonObject();
        tokens.addProperty(dc.ʏƓɎ͌(-1447034932), session.accessToken);
        tokens.addProperty(dc._ƑʎǍ(-195490039), session.refreshToken);
        tokens.addProperty("expires_in", String.valueOf(session.expiresAt));
        JsonObject constants = new JsonObject();
        constants.addProperty("user_id", user.id);
        JsonObject result = new JsonObject();
        result.add(dc.Ə̍ɒȓ(2059006834), tokens);
        result.add(dc.ʏƓɎ͌(-1447779908), constants);
        result.add(dc._ƑʎǍ(-195419919), account(user));
        result.addProperty(dc.ʔɌɑ͔(2111703443), "KR");
        if (user.joinType == 0) {
            result.addProperty("login_guest_id", user.account);
        }
        return data(result);
    }

    /** The account part of a login: refunds, the captcha verification and the KWS birthdate asked for. */
    private static JsonObject account(User user) {
        JsonObject verification = new JsonObject();
        verification.addProperty(dc.ʏƓɎ͌(-1447773212), verificationRequired);
        verification.addProperty("url", PlatformServer.URL + "/pages/captcha?user=" + user.id);
        JsonObject birthday = new JsonObject();
        birthday.addProperty(dc._̍Ǔ͍ƌ(1827251774), birthdayAsked && user.birthday.isEmpty());
        birthday.addProperty(dc._ƑʎǍ(-195412375), PlatformServer.URL + "/pages/birthday");
        JsonObject account = new JsonObject();
        account.add(dc._̍Ǔ͍ƌ(1827256670), new JsonArray());
        account.add(dc._̔ɑƓʑ(419796040), verification);
        account.add(dc._ƑʎǍ(-195412127), birthday);
        account.addProperty(dc._̔ɑƓʑ(419794952), 0);
        return account;
    }

    /** A refresh: the access token and its refresh token for a new pair. */
    static PlatformServer.Response refresh(PlatformServer.Request request) {
        JsonObject body = request.json();
        String refreshToken = string(body, dc._ƑʎǍ(-195490039));
        Session current = sessions.values().stream().filter(s -> !refreshToken.isEmpty() && s.refreshToken.equals(refreshToken))
                .findFirst().orElse(null);
        if (current == null) {
            return error(BAD_REQUEST, "invalid_grant", "unknown refresh token");
        }
        if (!current.accessToken.equals(string(body, "access_token"))) {
            return error(NOT_NEWEST_ACCESS_TOKEN, "not_newest_access_token", "the access token was replaced");
        }
        refreshes.incrementAndGet();
        current.refreshToken = "";
        JsonObject result = new JsonObject();
        result.add(dc.Ə̍ɒȓ(2059006834), tokens(new Session(current.user)));
        return data(result);
    }

    /** The tokens of a refresh and of the Steam page's login. */
    private static JsonObject tokens(Session session) {
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", session.accessToken);
        tokens.addProperty("refresh_token", session.refreshToken);
        tokens.addProperty(dc.Ə̍ɒȓ(2058431634), session.expiresAt);
        return tokens;
    }

    private static PlatformServer.Response extend(Session session) {
        session.expiresAt = System.currentTimeMillis() / 1000 + tokenLifetime;
        JsonObject tokens = new JsonObject();
        tokens.addProperty(dc.ʏƓɎ͌(-1447034932), session.accessToken);
        tokens.addProperty(dc._ƑʎǍ(-195490039), session.refreshToken);
        tokens.addProperty(dc.Ə̍ɒȓ(2058431634), String.valueOf(session.expiresAt));
        JsonObject result = new JsonObject();
        result.add(dc.Ə̍ɒȓ(2059006834), tokens);
        return ok(result);
    }

    private static PlatformServer.Response deleteToken(PlatformServer.Request request) {
        Session session = sessions.remove(String.valueOf(request.query.get("access_token")));
        if (session == null) {
            return error(INVALID_TOKEN, "invalid_token", "no such access token");
        }
        JsonObject result = new JsonObject();
        result.addProperty(dc.Ə̍ɒȓ(2059005970), "deleted");
        result.addProperty(dc._͏ʌȍˏ(689547879), "");
        return ok(result);
    }

    /** Links the guest of the session to the provider account that the id token names. */
    private static PlatformServer.Response linkGuest(PlatformServer.Request request, User guest) {
        JsonObject body = request.json();
        int joinType = body.get("join_type").getAsInt();
        String guestId = string(body, "guest_id");
        if (guest.joinType != 0 || !guestId.isEmpty() && !guest.account.equals(guestId)) {
            return linkFailure(ALREADY_LINKED_GUEST, "already_linked_guest", guest);
        }
        String provider = joinType > 0 && joinType < PROVIDERS.length ? PROVIDERS[joinType] : null;
        String account = provider == null ? null : SignIn.subject(provider, string(body, "id_token"));
        if (account == null) {
            return linkFailure(INVALID_ID_TOKEN, "invalid_id_token", guest);
        }
        User existing = find(joinType, account);
        if (existing != null) {
            return linkFailure(ALREADY_EXISTS_USER, "already_exists_user", existing);
        }
        guest.joinType = joinType;
        guest.account = account;
        Session session = new Session(guest);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", session.accessToken);
        tokens.addProperty("refresh_token", session.refreshToken);
        tokens.addProperty("token_reissued", "1");
        tokens.addProperty("expires_in", String.valueOf(session.expiresAt));
        JsonObject verification = new JsonObject();
        verification.addProperty("required", false);
        verification.addProperty("url", PlatformServer.URL + "/pages/captcha");
        JsonObject infos = new JsonObject();
        infos.add("user_info", userInfo(guest));
        infos.addProperty("two_factor_status", 0);
        infos.add("verification_info", verification);
        infos.add("refund_blocks", new JsonArray());
        JsonObject result = new JsonObject();
        result.add("token_info", tokens);
        result.addProperty("login_country", "KR");
        result.add("user_infos", infos);
        result.addProperty("constant_data", "{\"user_id\":\"" + guest.id + "\"}");
        return ok(result);
    }

    private static PlatformServer.Response linkFailure(int code, String type, User user) {
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("app_code", "");
        userInfo.addProperty("userkey", user.uuid);
        userInfo.addProperty("user_id", user.id);
        JsonObject result = new JsonObject();
        result.add("user_info", userInfo);
        JsonObject body = errorBody(code, type, type.replace('_', ' '));
        body.add("result", result);
        return PlatformServer.Response.ok(body);
    }

    /** The path holds the user id and the app id after their markers. */
    private static PlatformServer.Response verifications(PlatformServer.Request request) {
        String rest = request.path.substring("/auth/users/verifications".length());
        int start = rest.indexOf(dc.ʔɌɑ͔(2111755995));
        int end = rest.indexOf(dc.ʏƓɎ͌(-1447799996));
        User user = start < 0 || end < start ? null : users.get(rest.substring(start + dc.ʔɌɑ͔(2111755995).length(), end));
        if (user == null) {
            return error(NOT_FOUND, "not_found", "no such user");
        }
        JsonObject result = new JsonObject();
        result.addProperty("verification_required", verificationRequired);
        return ok(result);
    }

    private static JsonObject userInfos(User user) {
        JsonObject infos = new JsonObject();
        infos.add("user_info", userInfo(user));
        infos.add(dc._͏ʌȍˏ(689585743), userInfo(user));
        infos.add(dc._̔ɑƓʑ(420200320), user.agreements);
        infos.add(dc._ƑʎǍ(-195375351), new JsonArray());
        return infos;
    }

    private static JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("userkey", user.uuid);
        info.addProperty("user_id", user.id);
        info.addProperty("join_type", user.joinType);
        info.addProperty("policy_agree", user.agreed ? 1 : 0);
        info.addProperty("quit", user.quit ? 1 : 0);
        info.addProperty("blocked", 0);
        info.addProperty(dc._̔ɑƓʑ(419789952), 0);
        info.addProperty(dc._ƑʎǍ(-195373327), "");
        return info;
    }

    private static User newUser(int joinType, String account) {
        User user = new User();
        user.joinType = joinType;
        user.account = account;
        users.put(user.id, user);
        return user;
    }

    private static User find(int joinType, String account) {
        return users.values().stream().filter(u -> u.joinType == joinType && u.account.equals(account))
                .findFirst().orElse(null);
    }

    private static Session session(String accessToken) {
        return accessToken == null ? null : sessions.get(accessToken);
    }

    /** A field of the credential header (prefix, then client id:access token:refresh token:...). */
    private static String credential(PlatformServer.Request request, int field) {
        String credential = request.credential(dc.Ǎ̏̎ɏ(1408298445));
        String[] fields = credential == null ? new String[0] : credential.split(":", -1);
        return field < fields.length && !fields[field].isEmpty() ? fields[field] : null;
    }

    /** An access token in three parts, as the SDK splits it, whose claims carry the user's uuid. */
    private static String accessToken(User user) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = new JsonObject();
        claims.addProperty(dc.ʏƓɎ͌(-1447796116), user.uuid);
        claims.addProperty("jti", UUID.randomUUID().toString());
        String separator = dc.ʏƓɎ͌(-1447455980);
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + separator
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + separator
                + encoder.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
    }

    static String otp() {
        return String.valueOf(100000 + (int) (Math.random() * 900000));
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static PlatformServer.Response ok(JsonObject result) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.add("result", result);
        return PlatformServer.Response.ok(body);
    }

    /** The answer {"status": 1, data: result} of core's paths and the login. */
    static PlatformServer.Response data(JsonObject result) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.add(dc.Ǎ̏̎ɏ(1408899117), result);
        return PlatformServer.Response.ok(body);
    }

    static PlatformServer.Response error(int code, String type, String description) {
        return PlatformServer.Response.ok(errorBody(code, type, description));
    }

    private static JsonObject errorBody(int code, String type, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty(dc._̍Ǔ͍ƌ(1827265798), type);
        error.addProperty("errorType", type);
        error.addProperty("errorDescription", description);
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.add("error", error);
        return body;
    }
}
