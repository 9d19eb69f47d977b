/*
 * Forwards an engine's messages to a GameRelay. initialize stores the activity in the shared
 * ContextManager and creates the relay, so it must run before send or sendSync.
 */
package com.valdaria.wemixcorekit.bridge;

import android.app.Activity;

public class UnityNativeBridge {
    private GameRelay gameRelay;

    public  void initialize(Activity activity, NativeBridgeCallback callback) {
        ContextManager.INSTANCE.setActivity(activity);
        gameRelay = new GameRelay(callback);
    }

    public void send(String type, String message) {
        gameRelay.send(type, message);
    }

    public String sendSync(String type, String message) {
        return gameRelay.sendSync(type, message);
    }
}
