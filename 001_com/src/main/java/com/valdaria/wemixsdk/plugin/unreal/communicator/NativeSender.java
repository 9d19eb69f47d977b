/*
 * Passes replies back to native code. sendMessage parses a JSON reply into SendMessage and
 * forwards its three fields to the native method through one shared instance.
 */
package com.valdaria.wemixsdk.plugin.unreal.communicator;

import com.google.gson.Gson;
import com.lanririo.dc;

public class NativeSender {
    private static NativeSender instance;

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static NativeSender getInstance() {
        if (instance == null) {
            instance = new NativeSender();
        }
        return instance;
    }

    // Implemented in native code; hands the result back to the engine side.
    public native void nativeRecvMessage(String txId, String message, String error);

    public void sendMessage(String message) {
        System.out.println(dc.ʔɌɑ͔(2111686259) + message);
        SendMessage action = (new Gson()).fromJson(message, SendMessage.class);
        String sendData = action.data;
        // Null data or error become empty strings before the native call. txId is passed exactly
        // as parsed.
        if (sendData == null) {
            sendData = "";
        }
        String sendError = action.error;
        if (sendError == null) {
            sendError = "";
        }

        nativeRecvMessage(action.txId, sendData, sendError);
    }
}
