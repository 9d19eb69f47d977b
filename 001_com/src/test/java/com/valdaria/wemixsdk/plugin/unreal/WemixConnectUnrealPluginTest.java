/*
 * Robolectric tests of the web wallet path. After WalletEngine.start, wemixconnect calls go
 * through NativeReceiver and must be answered from the connector's state, since no wallet page
 * opens. JsBridge is then fed page messages by hand, to check that it parses their JSON and calls
 * the matching WebViewListener methods.
 */
package com.valdaria.wemixsdk.plugin.unreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lanririo.dc;
import com.valdaria.wemixsdk.plugin.unreal.communicator.NativeReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.browser.InAppWebView;
import app.browser.JsBridge;
import app.browser.WebViewListener;
import auth.error.NotInitializedException;

/**
 * W3: wemixconnect:// through WemixConnectUnrealPlugin, WemixConnect and WalletConnector, and the
 * wallet page's messages through JsBridge. The page itself cannot open here (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class WemixConnectUnrealPluginTest {

    @Before
    public void setUp() throws Exception {
        WalletEngine.start();
    }

    @Test
    public void webWalletCallsAnswerFromTheConnectorState() throws Exception {
        // connect fails by throwing from recvMessageAsync itself, because the web wallet is not
        // initialized when only the play wallet is supported.
        assertThrows(NotInitializedException.class, () -> NativeReceiver.recvMessageAsync(
                WalletEngine.message(dc.Ǎ̏̎ɏ(1408283941), "c1", "1111").toString()));   // connect
        assertEquals("false", WalletEngine.sendSync(dc._͏ʌȍˏ(689594887), null));       // isConnected
        assertEquals("none", WalletEngine.sendSync(dc._ƑʎǍ(-195429455), null));        // connectedWallet
        // signMessage still sends a reply, with 302 in its error part; switchChain answers with
        // 191 synchronously.
        assertTrue(WalletEngine.send(dc.Ǎ̏̎ɏ(1408285645), "hello")[1].contains("302")); // signMessage
        assertTrue(WalletEngine.sendSync(dc.ʔɌɑ͔(2111686419), "1112").contains("191"));  // switchChain
    }

    @Test
    public void pageMessagesReachTheListener() {
        List<String> heard = new ArrayList<>();
        InAppWebView browser = new InAppWebView("WemixSdk", "wemixsdk");
        // The callback is set before JsBridge receives anything, because the listener's list is
        // all the test reads.
        browser.setCallback(new WebViewListener() {
            @Override
            public void onConnected(String wallet, String address, int chainId) {
                heard.add(wallet + " " + address + " " + chainId);
            }

            @Override
            public void onSignError(int code, String message) {
                heard.add(code + " " + message);
            }
        });
        JsBridge page = new JsBridge(browser);
        page.onConnected("{\"wallet\":\"una\",\"address\":\"0xabc\",\"chainId\":1111}");
        page.onSignError("{\"code\":-2,\"message\":\"rejected\"}");
        // Both messages reached the listener in order, with their JSON fields split into separate
        // arguments, chainId 1111 and code -2 as ints.
        assertEquals(List.of("una 0xabc 1111", "-2 rejected"), heard);
    }
}
