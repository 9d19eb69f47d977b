package signin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The accounts of the sign-in stand-ins (the Google credential provider, Firebase Auth for Apple,
 * Facebook, Kakao and Line; none of these services is reachable here). A run or test gives a
 * provider the account that its user signs in with; a provider with no account given answers as
 * when the user cancels its sign-in. Each provider hands the SDK an id token of its own issue for
 * the account, which the platform server stand-in reads back.
 */
public final class SignIn {
    private static final Map<String, String> accounts = new ConcurrentHashMap<>();

    private SignIn() {
    }

    /** The account that provider ("google", "apple", "facebook", "kakao", "line") signs in; null takes it back. */
    public static void give(String provider, String account) {
        if (account == null) {
            accounts.remove(provider);
        } else {
            accounts.put(provider, account);
        }
    }

    /** The account given to provider, or null when the user would cancel. */
    public static String account(String provider) {
        return accounts.get(provider);
    }

    /** An id token that provider issues for account: its issuer and subject, in a token's three parts. */
    public static String idToken(String provider, String account) {
        String claims = "{\"iss\":\"" + provider + "\",\"sub\":\"" + account.replace("\"", "") + "\"}";
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** The account that an id token of provider names, or null when provider didn't issue it. */
    public static String subject(String provider, String idToken) {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            String claims = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            if (!claims.startsWith("{\"iss\":\"" + provider + "\",\"sub\":\"")) {
                return null;
            }
            return claims.substring(claims.indexOf("\"sub\":\"") + 7, claims.length() - 2);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
