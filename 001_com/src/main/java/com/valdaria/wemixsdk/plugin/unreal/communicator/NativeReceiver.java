/*
 * Receives requests from the engine side as JSON text and dispatches them to static methods of
 * three plugin classes. Each message is parsed by Gson into a RecvMessage: its scheme picks the
 * target method, and its txId and data are passed along. recvMessageAsync covers calls whose
 * outcome is not returned here. recvMessageSync returns the chosen method's string straight to the
 * caller. Neither method keeps state between calls, and each builds a fresh Gson per message, so
 * calls need no particular order.
 */
package com.valdaria.wemixsdk.plugin.unreal.communicator;

import com.google.gson.Gson;
import com.valdaria.wemixsdk.plugin.unreal.WemixConnectUnrealPlugin;
import com.valdaria.wemixsdk.plugin.unreal.WemixPlayUnrealPlugin;
import com.valdaria.wemixsdk.plugin.unreal.WemixUnrealPlugin;
import com.lanririo.dc;

import auth.error.ConfigException;
import auth.error.InitException;
import auth.error.NotInitializedException;

/**
 * Holds only static entry points, so callers never need an instance.
 */
public class NativeReceiver {
    private static final String WEMIX_API_IS_INITIALIZED = "wemix://isInitialized";
    private static final String WEMIX_API_INITIALIZE = "wemix://initialize";
    private static final String WEMIX_API_SDK_INFO = "wemix://sdkInfo";
    private static final String WEMIX_API_PLAY_SIGN = "wemix://playSign";
    private static final String WEMIX_API_IS_WALLET_INSTALLED = "wemix://isWalletInstalled";
    private static final String WEMIX_API_IS_CONNECTED = "wemix://isConnected";
    private static final String WEMIX_API_CONNECTED_WALLET = "wemix://connectedWallet";
    private static final String WEMIX_API_CONNECT = "wemix://connect";
    private static final String WEMIX_API_FORCED_CONNECT = "wemix://forcedConnect";
    private static final String WEMIX_API_DISCONNECT = "wemix://disconnect";
    private static final String WEMIX_API_SWITCH_CHAIN = "wemix://switchChain";
    private static final String WEMIX_API_ADDRESS = "wemix://address";
    private static final String WEMIX_API_CHAIN_ID = "wemix://chainId";
    private static final String WEMIX_API_SIGN_MESSAGE = "wemix://signMessage";
    private static final String WEMIX_API_SIGN_TRANSACTION = "wemix://signTransaction";
    private static final String WEMIX_API_IS_ALWAYS_FINISH_ACTIVITIES_ENABLED = "wemix://isAlwaysFinishActivitiesEnabled";
    private static final String WEMIX_API_SET_LANGUAGE = "wemix://setLanguage";

    private static final String WEMIX_CONNECT_API_IS_INITIALIZED = "wemixconnect://isInitialized";
    private static final String WEMIX_CONNECT_API_IS_CONNECTED = "wemixconnect://isConnected";
    private static final String WEMIX_CONNECT_API_CONNECTED_WALLET = "wemixconnect://connectedWallet";
    private static final String WEMIX_CONNECT_API_CONNECT = "wemixconnect://connect";
    private static final String WEMIX_CONNECT_API_FORCED_CONNECT = "wemixconnect://forcedConnect";
    private static final String WEMIX_CONNECT_API_DISCONNECT = "wemixconnect://disconnect";
    private static final String WEMIX_CONNECT_API_SWITCH_CHAIN = "wemixconnect://switchChain";
    private static final String WEMIX_CONNECT_API_ADDRESS = "wemixconnect://address";
    private static final String WEMIX_CONNECT_API_CHAIN_ID = "wemixconnect://chainId";
    private static final String WEMIX_CONNECT_API_SIGN_MESSAGE = "wemixconnect://signMessage";
    private static final String WEMIX_CONNECT_API_SIGN_TRANSACTION = "wemixconnect://signTransaction";

    private static final String WEMIX_PLAY_API_IS_INITIALIZED = "wemixplay://isInitialized";
    private static final String WEMIX_PLAY_API_CONNECT = "wemixplay://connect";
    private static final String WEMIX_PLAY_API_DISCONNECT = "wemixplay://disconnect";
    private static final String WEMIX_PLAY_API_IS_CONNECTED = "wemixplay://isConnected";
    private static final String WEMIX_PLAY_API_USER_ID = "wemixplay://userId";
    private static final String WEMIX_PLAY_API_ADDRESS = "wemixplay://address";
    private static final String WEMIX_PLAY_API_SIGN_MESSAGE = "wemixplay://signMessage";
    private static final String WEMIX_PLAY_API_SIGN_MESSAGES = "wemixplay://signMessages";
    private static final String WEMIX_PLAY_API_SIGN_MESSAGE_HASH = "wemixplay://signMessageHash";
    private static final String WEMIX_PLAY_API_SIGN_MESSAGE_HASHES = "wemixplay://signMessageHashes";
    private static final String WEMIX_PLAY_API_SIGN_TRANSACTION = "wemixplay://signTransaction";
    private static final String WEMIX_PLAY_API_SIGN_TRANSACTIONS = "wemixplay://signTransactions";

    /**
     * Handles requests that give no return value. Each branch hands recv.txId to the plugin
     * method, which identifies the request there. The checked exceptions declared here come from
     * the plugin methods and pass through uncaught.
     */
    public static void recvMessageAsync(String message) throws ConfigException, InitException, NotInitializedException {
        // Logs a prefix and then the raw message to standard output before parsing, so even input
        // that fails to parse appears in the log.
        System.out.println(dc.ʔɌɑ͔(2111692819) + message);
        // Gson returns null for an empty input string, and the check below turns that into a
        // silent no-op. Fields absent from the JSON are left null.
        RecvMessage recv = (new Gson()).fromJson(message, RecvMessage.class);
        if (recv == null) {
            return;
        }
        // The scheme must be present: if it is null, the first equals call throws
        // NullPointerException before any branch runs.
        String scheme = recv.scheme;
        // Branches are tested top to bottom and the first equal string wins. A scheme that matches
        // none falls through, and nothing is called or reported. Each branch passes txId and data
        // unchanged, except the disconnect branches.
        if (scheme.equals(dc._̍Ǔ͍ƌ(1827306014))) {
            WemixPlayUnrealPlugin.signMessages(recv.txId, recv.data);
        } else if (scheme.equals(dc.ʔɌɑ͔(2111690723))) {
            WemixUnrealPlugin.setLanguage(recv.txId, recv.data);
        } else if (scheme.equals(dc._͏ʌȍˏ(689601455))) {
            WemixPlayUnrealPlugin.signMessage(recv.txId, recv.data);
        } else if (scheme.equals(dc.Ǎ̏̎ɏ(1408283941))) {
            WemixConnectUnrealPlugin.connect(recv.txId, recv.data);
        } else if (scheme.equals(dc._̔ɑƓʑ(419843568))) {
            WemixPlayUnrealPlugin.signTransactions(recv.txId, recv.data);
        } else if (scheme.equals(dc._ƑʎǍ(-195434807))) {
            WemixPlayUnrealPlugin.connect(recv.txId, recv.data);
        } else if (scheme.equals(dc._͏ʌȍˏ(689600647))) {
            // This disconnect takes no arguments, so both the txId and the data of the message are
            // dropped.
            WemixPlayUnrealPlugin.disconnect();
        } else if (scheme.equals(dc.ʏƓɎ͌(-1447597996))) {
            WemixPlayUnrealPlugin.signMessageHashes(recv.txId, recv.data);
        } else if (scheme.equals(dc._͏ʌȍˏ(689600167))) {
            WemixPlayUnrealPlugin.signTransaction(recv.txId, recv.data);
        } else if (scheme.equals(dc._ƑʎǍ(-195433975))) {
            // Only the txId is forwarded here, and data is ignored.
            WemixUnrealPlugin.disconnect(recv.txId);
        } else if (scheme.equals(dc._ƑʎǍ(-195433751))) {
            WemixUnrealPlugin.initialize(recv.txId, recv.data);
        } else if (scheme.equals(dc.Ǎ̏̎ɏ(1408285645))) {
            WemixConnectUnrealPlugin.signMessage(recv.txId, recv.data);
        } else if (scheme.equals(dc.Ə̍ɒȓ(2058993210))) {
            WemixUnrealPlugin.forcedConnect(recv.txId, recv.data);
        } else if (scheme.equals(dc._ƑʎǍ(-195433279))) {
            WemixUnrealPlugin.playSign(recv.txId, recv.data);
        } else if (scheme.equals(dc.Ə̍ɒȓ(2058993586))) {
            WemixPlayUnrealPlugin.signMessageHash(recv.txId, recv.data);
        } else if (scheme.equals(dc._͏ʌȍˏ(689598815))) {
            WemixUnrealPlugin.connect(recv.txId, recv.data);
        } else if (scheme.equals(dc.Ǎ̏̎ɏ(1408286485))) {
            WemixConnectUnrealPlugin.signTransaction(recv.txId, recv.data);
        } else if (scheme.equals(dc.ʔɌɑ͔(2111693931))) {
            WemixConnectUnrealPlugin.forcedConnect(recv.txId, recv.data);
        } else if (scheme.equals(dc.Ǎ̏̎ɏ(1408270685))) {
            WemixUnrealPlugin.signTransaction(recv.txId, recv.data);
        } else if (scheme.equals(dc.Ə̍ɒȓ(2058978218))) {
            WemixConnectUnrealPlugin.disconnect(recv.txId);
        } else if (scheme.equals(dc.ʏƓɎ͌(-1447603620))) {
            WemixUnrealPlugin.signMessage(recv.txId, recv.data);
        }
    }

    /**
     * Handles requests that need an immediate answer: the selected plugin method's string is
     * returned directly to the caller. Only NotInitializedException is declared, so none of these
     * plugin calls can raise another checked exception.
     */
    public static String recvMessageSync(String message) throws NotInitializedException {
        System.out.println(dc._͏ʌȍˏ(689601903) + message);
        // Starts as the empty string, which is what the caller gets back for a null parse result
        // or an unknown scheme.
        String result = "";
        RecvMessage recv = (new Gson()).fromJson(message, RecvMessage.class);
        // As in the async path, empty input makes Gson return null, and the empty result is
        // returned without any dispatch.
        if (recv == null) {
            return result;
        }
        String scheme = recv.scheme;
        // Most branches call argument-free getters. Only the two switchChain branches receive txId
        // and data, and getIsWalletInstalled receives data alone.
        if (scheme.equals(dc.ʔɌɑ͔(2111686419))) {
            result = WemixConnectUnrealPlugin.switchChain(recv.txId, recv.data);
        } else if (scheme.equals(dc._ƑʎǍ(-195431431))) {
            result = WemixPlayUnrealPlugin.getUserId();
        } else if (scheme.equals(dc.Ə̍ɒȓ(2058987218))) {
            result = WemixConnectUnrealPlugin.getChainId();
        } else if (scheme.equals(dc.Ǎ̏̎ɏ(1408279893))) {
            result = WemixUnrealPlugin.getIsConnected();
        } else if (scheme.equals(dc._͏ʌȍˏ(689597063))) {
            result = WemixUnrealPlugin.getAddress();
        } else if (scheme.equals(dc._̔ɑƓʑ(419847616))) {
            result = WemixPlayUnrealPlugin.getIsConnected();
        } else if (scheme.equals(dc.ʔɌɑ͔(2111685395))) {
            result = WemixUnrealPlugin.switchChain(recv.txId, recv.data);
        } else if (scheme.equals(dc._̔ɑƓʑ(419845072))) {
            result = WemixUnrealPlugin.getIsAlwaysFinishActivitiesEnabled();
        } else if (scheme.equals(dc.ʔɌɑ͔(2111688051))) {
            // Only data is passed here, without a txId.
            result = WemixUnrealPlugin.getIsWalletInstalled(recv.data);
        } else if (scheme.equals(dc._̔ɑƓʑ(419844720))) {
            result = WemixUnrealPlugin.getChainId();
        } else if (scheme.equals(dc.Ə̍ɒȓ(2058987738))) {
            result = WemixConnectUnrealPlugin.getAddress();
        } else if (scheme.equals(dc._ƑʎǍ(-195429455))) {
            result = WemixConnectUnrealPlugin.getConnectedWallet();
        } else if (scheme.equals(dc.ʏƓɎ͌(-1447592788))) {
            result = WemixUnrealPlugin.getConnectedWallet();
        } else if (scheme.equals(dc._͏ʌȍˏ(689594887))) {
            result = WemixConnectUnrealPlugin.getIsConnected();
        } else if (scheme.equals(dc._̔ɑƓʑ(419845728))) {
            result = WemixPlayUnrealPlugin.getAddress();
        } else if (scheme.equals(dc.Ǎ̏̎ɏ(1408282349))) {
            result = WemixUnrealPlugin.getIsInitialized();
        } else if (scheme.equals(dc._͏ʌȍˏ(689594463))) {
            result = WemixPlayUnrealPlugin.getIsInitialized();
        } else if (scheme.equals(dc._̔ɑƓʑ(419843040))) {
            result = WemixConnectUnrealPlugin.getIsInitialized();
        } else if (scheme.equals(dc._͏ʌȍˏ(689602519))) {
            result = WemixUnrealPlugin.getSDKInfoJson();
        }
        // Whatever string the chosen plugin method returned is handed back unchanged.
        return result;
    }
}
