/*
 * Routes messages between an Unreal engine and a GameRelay: send and sendSync go out through the
 * relay, and everything the relay delivers to its callback is handed to the native nativeCallback
 * method. The activity is set statically on the shared ContextManager, apart from any instance.
 */
package com.valdaria.wemixcorekit.bridge;

import android.app.Activity;

public class UnrealNativeBridge {
    public static void setActivity(Activity activity) {
        ContextManager.INSTANCE.setActivity(activity);
    }

    GameRelay gameRelay = new GameRelay(new NativeBridgeCallback() {
        @Override
        public void onReceive(String type, String message) {
            nativeCallback(type, message);
        }
    });

    public void send(String type, String message) {
        gameRelay.send(type, message);
    }

    public String sendSync(String type, String message) {
        return gameRelay.sendSync(type, message);
    }

    public static native void nativeCallback(String type, String message);
}
