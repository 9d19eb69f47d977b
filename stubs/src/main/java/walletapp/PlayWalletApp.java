package walletapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanririo.dc;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.KeccakDigest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.crypto.signers.HMacDSAKCalculator;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import server.PlatformServer;

/**
 * Stand-in for the play wallet app, which is not on this machine. install() puts it on the device
 * under the package that the SDK looks for. Opened with an app request (extras request_id, type,
 * data), it answers the request on the platform server and closes: an authentication request with
 * its account address, a signing request with one Ethereum signature (secp256k1, made with its own
 * key) for each message or hash in the request's token, in order.
 */
public class PlayWalletApp extends Activity {
    /** The play wallet's package, as the SDK names it. */
    public static final String PACKAGE = dc.Ə̍ɒȓ(2058120226);

    private static final X9ECParameters PARAMS = CustomNamedCurves.getByName("secp256k1");
    private static final ECDomainParameters CURVE =
            new ECDomainParameters(PARAMS.getCurve(), PARAMS.getG(), PARAMS.getN(), PARAMS.getH());
    private static BigInteger key;

    /** Installs the app with a new account, as a user would. */
    public static void install() {
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(PACKAGE, PlayWalletApp.class.getName());
        pm.addActivityIfNotPresent(component);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, launcher);
        key = BigIntegers.createRandomInRange(BigInteger.ONE, CURVE.getN().subtract(BigInteger.ONE), new SecureRandom());
    }

    public static void uninstall() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(PACKAGE);
        key = null;
    }

    /** The account's address: the last 20 bytes of the public key's Keccak-256 hash. */
    public static String address() {
        byte[] point = CURVE.getG().multiply(key).normalize().getEncoded(false);
        byte[] hash = keccak(java.util.Arrays.copyOfRange(point, 1, point.length));
        return "0x" + Hex.toHexString(hash, 12, 20);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String id = intent.getStringExtra("request_id");
        String type = intent.getStringExtra("type");
        String data = intent.getStringExtra("data");
        new Thread(() -> {
            try {
                // the authentication label of AuthType.AUTH
                String result = type.equals(dc.Ə̍ɒȓ(2058374490)) ? address() : signToken(data).toString();
                JsonObject body = new JsonObject();
                body.addProperty("result", result);
                HttpURLConnection http = (HttpURLConnection) new URL(PlatformServer.URL + "/app-requests/" + id).openConnection();
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                http.getResponseCode();
            } catch (Exception e) {
                System.out.println("[wallet app] " + e);
            }
            runOnUiThread(this::finish);
        }).start();
    }

    /** One signature for each message or hash in the token's hashData, in order. */
    private static JsonArray signToken(String jwt) {
        String payload = new String(Base64.decode(jwt.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
        JsonObject claims = JsonParser.parseString(payload).getAsJsonObject();
        JsonArray types = claims.getAsJsonArray("type");
        JsonArray hashData = claims.getAsJsonArray("hashData");
        JsonArray signatures = new JsonArray();
        for (int i = 0; i < hashData.size(); i++) {
            boolean message = types.get(i).getAsInt() == 2;
            JsonObject entry = hashData.get(i).getAsJsonObject();
            JsonElement content = entry.has(dc._̔ɑƓʑ(419690248)) ? entry.get(dc._̔ɑƓʑ(419690248)) : entry.get(dc.ʏƓɎ͌(-1447334244));
            for (JsonElement item : content.isJsonArray() ? content.getAsJsonArray() : wrap(content)) {
                signatures.add(sign(message ? prefixed(item.getAsString()) : hashOf(item.getAsString())));
            }
        }
        return signatures;
    }

    private static JsonArray wrap(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** The hash of an Ethereum signed message (personal_sign). */
    private static byte[] prefixed(String message) {
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        byte[] prefix = ("\u0019Ethereum Signed Message:\n" + bytes.length).getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[prefix.length + bytes.length];
        System.arraycopy(prefix, 0, all, 0, prefix.length);
        System.arraycopy(bytes, 0, all, prefix.length, bytes.length);
        return keccak(all);
    }

    /** A transaction's hash as given (32 bytes of hex), else the Keccak-256 hash of its text. */
    private static byte[] hashOf(String hash) {
        String hex = hash.startsWith("0x") ? hash.substring(2) : hash;
        return hex.matches("[0-9a-fA-F]{64}") ? Hex.decode(hex) : keccak(hash.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] keccak(byte[] data) {
        KeccakDigest digest = new KeccakDigest(256);
        digest.update(data, 0, data.length);
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return out;
    }

    /** r, s and v (27 or 28) as 0x-prefixed hex, with s in the lower half of the curve order. */
    private static String sign(byte[] hash) {
        ECDSASigner signer = new ECDSASigner(new HMacDSAKCalculator(new SHA256Digest()));
        signer.init(true, new ECPrivateKeyParameters(key, CURVE));
        BigInteger[] rs = signer.generateSignature(hash);
        BigInteger r = rs[0];
        BigInteger s = rs[1].min(CURVE.getN().subtract(rs[1]));
        ECPoint own = CURVE.getG().multiply(key).normalize();
        int v = recover(0, r, s, hash).equals(own) ? 27 : 28;
        return "0x" + Hex.toHexString(BigIntegers.asUnsignedByteArray(32, r))
                + Hex.toHexString(BigIntegers.asUnsignedByteArray(32, s)) + Integer.toHexString(v);
    }

    /** The public key that signed hash with r and s, for the recovery id (0 or 1). */
    private static ECPoint recover(int recoveryId, BigInteger r, BigInteger s, byte[] hash) {
        byte[] encoded = new byte[33];
        encoded[0] = (byte) (recoveryId == 0 ? 2 : 3);
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, r), 0, encoded, 1, 32);
        ECPoint point = CURVE.getCurve().decodePoint(encoded);
        BigInteger n = CURVE.getN();
        BigInteger rInverse = r.modInverse(n);
        BigInteger e = new BigInteger(1, hash);
        return ECAlgorithms.sumOfTwoMultiplies(CURVE.getG(), e.negate().multiply(rInverse).mod(n),
                point, s.multiply(rInverse).mod(n)).normalize();
    }
}
