/*
 * Drives the other wallet plugin path through WalletEngine with scheme strings from dc: connect
 * with a chain id, sign a message and a transaction, ask for the address and whether a wallet is
 * installed, then disconnect. Replies are read as in the scheme test: element 0 holds the success
 * JSON, element 1 the error JSON, and sendSync returns a plain string. Every test starts the
 * engine, and tearDown disconnects, so each test begins unconnected.
 */
package com.valdaria.wemixsdk.plugin.unreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanririo.dc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import walletapp.PlayWalletApp;

/** W2: wemix:// through WemixUnrealPlugin, WemixSdk and WalletClient. */
@RunWith(RobolectricTestRunner.class)
public class WemixUnrealPluginTest {
    private static final String CONNECT = dc._͏ʌȍˏ(689598815);
    private static final String DISCONNECT = dc._ƑʎǍ(-195433975);
    private static final String SIGN_MESSAGE = dc.ʏƓɎ͌(-1447603620);
    private static final String SIGN_TRANSACTION = dc.Ǎ̏̎ɏ(1408270685);
    private static final String PLAY_SIGN = dc._ƑʎǍ(-195433279);
    private static final String ADDRESS = dc._͏ʌȍˏ(689597063);
    private static final String IS_CONNECTED = dc.Ǎ̏̎ɏ(1408279893);
    private static final String IS_WALLET_INSTALLED = dc.ʔɌɑ͔(2111688051);
    /**
     * A transaction must carry feeDelegate even when it is empty; the same request without it is
     * refused with 102 further down.
     */
    private static final String TRANSACTION = "{\"hash\":\"0x8f3a5c1e2b7d9f0a4c6e8b1d3f5a7c9e0b2d4f6a8c1e3b5d7f9a0c2e4b6d8f1a\","
            + "\"unsignedTx\":{\"to\":\"0x01\"},\"feeDelegate\":\"\"}";

    @Before
    public void setUp() throws Exception {
        WalletEngine.start();
    }

    @After
    public void tearDown() throws Exception {
        // Disconnects with send after every test, including tests that never connected.
        WalletEngine.send(DISCONNECT, null);
    }

    @Test
    public void connectSignAndDisconnect() throws Exception {
        // The data for connect is the chain id as text: "1111" comes back as chainId 1111.
        JsonObject connected = JsonParser.parseString(WalletEngine.send(CONNECT, "1111")[0]).getAsJsonObject();
        assertEquals(PlayWalletApp.address(), connected.get("address").getAsString());
        assertEquals(1111, connected.get("chainId").getAsInt());
        assertEquals("playwallet", connected.get("wallet").getAsString());
        assertEquals(PlayWalletApp.address(), WalletEngine.sendSync(ADDRESS, null));

        JsonObject message = JsonParser.parseString(WalletEngine.send(SIGN_MESSAGE, "hello")[0]).getAsJsonObject();
        // A message signature is 0x followed by exactly 130 lowercase hex digits, 132 characters
        // in all.
        assertTrue(message.get("signature").getAsString().matches("0x[0-9a-f]{130}"));
        JsonObject transaction = JsonParser.parseString(WalletEngine.send(SIGN_TRANSACTION, TRANSACTION)[0]).getAsJsonObject();
        // rawData is itself a JSON string and is parsed a second time. Its signature must equal
        // the outer one.
        JsonObject rawData = JsonParser.parseString(transaction.get("rawData").getAsString()).getAsJsonObject();
        assertEquals(transaction.get("signature"), rawData.get("signature"));

        // An empty error element means the disconnect succeeded.
        assertEquals("", WalletEngine.send(DISCONNECT, null)[1]);
        assertEquals("false", WalletEngine.sendSync(IS_CONNECTED, null));
    }

    @Test
    public void walletInstalledAnswersFromThePackageManager() throws Exception {
        // Only WalletEngine.PLAY_WALLET answers true while its app is installed. An unknown name
        // answers false, and after the uninstall PLAY_WALLET answers false too.
        assertEquals("true", WalletEngine.sendSync(IS_WALLET_INSTALLED, WalletEngine.PLAY_WALLET));
        assertEquals("false", WalletEngine.sendSync(IS_WALLET_INSTALLED, "no such wallet"));
        PlayWalletApp.uninstall();
        assertEquals("false", WalletEngine.sendSync(IS_WALLET_INSTALLED, WalletEngine.PLAY_WALLET));
    }

    @Test
    public void refusedRequestsReplyWithTheirErrorJson() throws Exception {
        // nothing connected
        assertEquals("{\"code\":191, \"message\":\"Not connected to Wallet.\"}", WalletEngine.send(SIGN_MESSAGE, "hello")[1]);
        // a transaction without its fee delegate
        assertTrue(WalletEngine.send(SIGN_TRANSACTION, "{\"hash\":\"0x1\",\"unsignedTx\":{\"to\":\"0x01\"}}")[1].contains("102"));
        // a chain that the play wallet does not serve
        assertTrue(WalletEngine.send(CONNECT, "5")[1].contains("192"));
        // the play wallet signs no JSON data
        WalletEngine.send(CONNECT, "1112");
        // Connecting to chain 1112 first means the refusal comes from the signing request itself,
        // with 302, rather than from a missing connection, which would give 191.
        assertTrue(WalletEngine.send(PLAY_SIGN, "{\"originalData\":\"hi\",\"chainName\":\"wemix\",\"signType\":\"message\"}")[1].contains("302"));
    }
}
