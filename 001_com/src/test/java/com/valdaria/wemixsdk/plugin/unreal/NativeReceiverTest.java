/*
 * Robolectric tests of NativeReceiver's routing. After WalletEngine.start sets up the SDK with
 * only the play wallet, each scheme's synchronous isInitialized call must be answered by its own
 * plugin. Messages that no plugin serves, or that are empty, must produce no answer.
 */
package com.valdaria.wemixsdk.plugin.unreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evrivel.unreal.EngineConsole;
import com.lanririo.dc;
import com.valdaria.wemixsdk.plugin.unreal.communicator.NativeReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W1: the engine's messages reach the plugin that their scheme names, and replies come back. */
@RunWith(RobolectricTestRunner.class)
public class NativeReceiverTest {

    @Before
    public void setUp() throws Exception {
        WalletEngine.start();
    }

    @Test
    public void eachSchemeReachesItsPlugin() throws Exception {
        assertEquals("true", WalletEngine.sendSync(dc.Ǎ̏̎ɏ(1408282349), null));    // wemix://isInitialized
        assertEquals("true", WalletEngine.sendSync(dc._͏ʌȍˏ(689594463), null));    // wemixplay://isInitialized
        // the web wallet is set up only for the wallets that it serves
        assertEquals("false", WalletEngine.sendSync(dc._̔ɑƓʑ(419843040), null));  // wemixconnect://isInitialized
    }

    @Test
    public void anUnknownSchemeOrAnEmptyMessageIsIgnored() throws Exception {
        assertEquals("", WalletEngine.sendSync("wemix://nothing", "x"));
        assertEquals("", NativeReceiver.recvMessageSync(""));
        NativeReceiver.recvMessageAsync(WalletEngine.message("wemix://nothing", "unknown-1", "x").toString());
        // The async message gets 300 ms to answer, and then no output line may carry its txId.
        EngineConsole.waitFor(300, null);
        assertFalse(EngineConsole.output.stream().anyMatch(line -> line.contains("unknown-1")));
    }
}
