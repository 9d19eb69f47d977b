/*
 * Test harness shared by the wallet plugin tests. start must run before any send: it launches the
 * engine and points AppInfo and the plugin utility at the new application and top activity. It
 * then installs the test wallet app and sends the initialize message, with the platform server URL
 * and the play wallet as the only supported wallet. Every call takes a unique txId from one
 * counter, prefixed t, p or s by call kind, so that replies can be matched to their calls.
 */
package com.valdaria.wemixsdk.plugin.unreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrivel.unreal.Engine;
import com.evrivel.unreal.EngineConsole;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanririo.dc;
import com.valdaria.wemixsdk.plugin.unreal.communicator.NativeReceiver;
import com.valdaria.wmsdk.auth.AuthEngine;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import server.PlatformServer;
import walletapp.PlayWalletApp;

/**
 * The engine's side of the wallet tests: starts the game with the wallet app installed, initializes
 * the SDK for the play wallet (once per process, as the SDK keeps it), sends {scheme, txId, data}
 * messages and reads the {data, error} replies that NativeSender hands to the engine.
 */
final class WalletEngine {
    /** The wallet names and schemes, under the dc calls that the plugins compare them with. */
    static final String PLAY_WALLET = dc.ʏƓɎ͌(-1447623468);
    static final String INITIALIZE = dc._ƑʎǍ(-195433751);

    /**
     * The counter is static and shared across tests in the process, so txIds never repeat even
     * when the engine restarts.
     */
    private static final AtomicInteger ids = new AtomicInteger();

    private WalletEngine() {
    }

    static void start() throws Exception {
        Engine.launch();
        // The game has one application; each test gets a new one, which the SDK must see.
        logging.AppInfo.INSTANCE.init(RuntimeEnvironment.getApplication());
        WemixUnrealPluginUtility.setCurrentApplicationContext(EngineConsole.top());
        PlayWalletApp.install();
        JsonObject config = new JsonObject();
        config.addProperty("wemixHost", PlatformServer.URL);
        config.addProperty("webBaseUrl", PlatformServer.URL + "/wallet");
        JsonArray wallets = new JsonArray();
        wallets.add(PLAY_WALLET);
        config.add("supportWallet", wallets);
        // Initialization must reply with an empty error part; index 1 of send's result is that
        // error.
        assertEquals("", send(INITIALIZE, config.toString())[1]);
    }

    static JsonObject message(String scheme, String txId, String data) {
        JsonObject message = new JsonObject();
        message.addProperty("scheme", scheme);
        message.addProperty("txId", txId);
        message.addProperty("data", data);
        return message;
    }

    /** An asynchronous call: its reply's data and error, once it came. */
    static String[] send(String scheme, String data) throws Exception {
        String txId = "t" + ids.incrementAndGet();
        NativeReceiver.recvMessageAsync(message(scheme, txId, data).toString());
        // Replies look like "callback wallet <txId>[<data>, <error>]". The prefix includes the
        // bracket, so t1 does not match a reply to t10.
        String prefix = "callback wallet " + txId + "[";
        assertTrue("reply to " + txId, EngineConsole.waitFor(20000, prefix));
        String line = AuthEngine.last(prefix);
        // Removing the prefix and the closing bracket leaves "data, error".
        String body = line.substring(prefix.length(), line.length() - 1);
        // The error starts at the last ", {"code":"; for example "x, {"code":0}" splits into "x"
        // and "{"code":0}".
        int cut = body.lastIndexOf(", {\"code\":");
        // With no code object, the last two characters are taken as the separator and the error
        // part is empty: "abc, " gives "abc" and "".
        cut = cut < 0 ? body.length() - 2 : cut;
        return new String[] {body.substring(0, cut), body.substring(cut + 2)};
    }

    /** An asynchronous call that sends no reply. */
    static void post(String scheme, String data) throws Exception {
        NativeReceiver.recvMessageAsync(message(scheme, "p" + ids.incrementAndGet(), data).toString());
    }

    static String sendSync(String scheme, String data) throws Exception {
        return NativeReceiver.recvMessageSync(message(scheme, "s" + ids.incrementAndGet(), data).toString());
    }
}
