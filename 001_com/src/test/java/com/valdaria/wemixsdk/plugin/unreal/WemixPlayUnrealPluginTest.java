/*
 * Drives the scheme-based wallet plugin path end to end under Robolectric. Each test starts
 * WalletEngine, sends scheme strings with JSON data and reads the reply array: the tests parse
 * element 0 as the success JSON and compare element 1 with the error JSON. setUp and tearDown
 * bracket every test, so each one begins with the engine running and ends disconnected with
 * PlatformServer reset. The last test bypasses the engine, calls AppRequestManager directly and
 * pumps the main looper itself until both callbacks arrive.
 */
package com.valdaria.wemixsdk.plugin.unreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanririo.dc;
import com.valdaria.wemixsdk.common.app.AppRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import api.AuthType;
import api.ErrorCode;
import server.PlatformServer;
import server.WalletRoutes;
import walletapp.PlayWalletApp;

/** W4: wemixplay:// through SignatureFacade, WalletSigner, SignatureRequester and AppRequestManager. */
@RunWith(RobolectricTestRunner.class)
public class WemixPlayUnrealPluginTest {
    /**
     * The scheme strings come from dc calls and are passed as they are to WalletEngine's send,
     * sendSync and post.
     */
    private static final String CONNECT = dc._ƑʎǍ(-195434807);
    private static final String DISCONNECT = dc._͏ʌȍˏ(689600647);
    private static final String IS_CONNECTED = dc._̔ɑƓʑ(419847616);

    @Before
    public void setUp() throws Exception {
        WalletEngine.start();
    }

    @After
    public void tearDown() throws Exception {
        // Disconnecting before the reset keeps the next test from starting with a live connection.
        WalletEngine.post(DISCONNECT, null);
        PlatformServer.reset();
    }

    private static int signatures(String scheme, String data) throws Exception {
        // Sends one signing request and counts the signatures array in its success element. Every
        // signature must be 132 characters long, that is 0x plus 130 hex digits.
        JsonArray signatures = JsonParser.parseString(WalletEngine.send(scheme, data)[0]).getAsJsonObject().getAsJsonArray("signatures");
        signatures.forEach(s -> assertEquals(132, s.getAsString().length()));
        return signatures.size();
    }

    @Test
    public void connectAndSignThroughTheWalletApp() throws Exception {
        JsonObject account = JsonParser.parseString(WalletEngine.send(CONNECT, null)[0]).getAsJsonObject();
        assertEquals(PlayWalletApp.address(), account.get("address").getAsString());
        // sendSync answers with a plain string, so connection state is compared with "true" and
        // "false".
        assertEquals("true", WalletEngine.sendSync(IS_CONNECTED, null));

        String memo = "\"memo\":{\"useMemo\":true,\"displayText\":\"Buy\",\"color\":\"" + dc._̔ɑƓʑ(419846960) + "\"}";
        // Each memo-carrying request gets one signature per item: two messages give 2, two hashes
        // give 2 and one transaction gives 1.
        assertEquals(2, signatures(dc._͏ʌȍˏ(689601455), "{\"messages\":[\"a\",\"b\"]," + memo + "}"));   // signMessage
        assertEquals(2, signatures(dc.ʏƓɎ͌(-1447597996), "{\"messageHashSignatures\":[{\"hash\":\"0x01\"," + memo
                + "},{\"hash\":\"0x02\"," + memo + "}]}"));                                                  // signMessageHashes
        assertEquals(1, signatures(dc._̔ɑƓʑ(419843568), "{\"transactionSignatures\":[{\"hash\":\"0x03\"," + memo + "}]}")); // signTransactions

        WalletEngine.post(DISCONNECT, null);
        assertEquals("false", WalletEngine.sendSync(IS_CONNECTED, null));
    }

    @Test
    public void connectWithoutTheWalletAppIsANetworkError() throws Exception {
        PlayWalletApp.uninstall();
        // Once the wallet app is uninstalled, connect fails, and its error element carries code
        // 101 with the network error message.
        assertEquals("{\"code\":101, \"message\":\"A network error has occurred.\"}", WalletEngine.send(CONNECT, null)[1]);
    }

    @Test
    public void theServerRefusesUnknownClientsAndUnansweredRequestsExpire() throws Exception {
        // Shortened expiry, so the unanswered second request times out within the test's wait.
        WalletRoutes.expiresIn = 1;
        List<Object> answers = new ArrayList<>();
        // The server refuses an empty client id, which hands INVALID_CREDENTIAL to the callback.
        // The lambda returns kotlin.Unit.INSTANCE because it implements a Kotlin function type
        // from Java.
        new AppRequestManager("").request(RuntimeEnvironment.getApplication(), AuthType.SIGN, "", (result, error) -> {
            answers.add(error);
            return kotlin.Unit.INSTANCE;
        });
        // nothing opens the wallet app here, so it never answers
        new AppRequestManager("game").request(RuntimeEnvironment.getApplication(), AuthType.SIGN, "", (result, error) -> {
            answers.add(error);
            return kotlin.Unit.INSTANCE;
        });
        // Pumps the main looper every 20 ms for at most 5000 ms until both errors arrive; on
        // timeout the list stays short and the assert below fails.
        for (long end = System.currentTimeMillis() + 5000; answers.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list must hold the refusal before the expiry.
        assertEquals(List.of(ErrorCode.INVALID_CREDENTIAL, ErrorCode.AUTH_CODE_EXPIRED), answers);
        // Although nothing answered, the request still started an activity.
        assertNotEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
