package com.evrivel.unreal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's native side (the engine is not here): Robolectric shadows of the
 * SDK's native methods, listed in robolectric.properties. Each callback is printed and kept in
 * {@link EngineConsole#output} for the caller.
 */
public final class EngineNatives {
    private EngineNatives() {
    }

    @Implements(className = "com.valdaria.wmsdk.auth.plugin.PluginWrapper", isInAndroidSdk = false)
    public static class AuthPluginWrapper {
        @Implementation
        protected static void callbackMessageUnreal(String event, String data) {
            // The native method hands event and data to the engine unchanged, but this shadow only
            // records them, and it puts the module's name before the event because all three
            // wrappers' callbacks share one name.
            EngineConsole.callback("auth " + event, data);
        }
    }

    @Implements(className = "com.valdaria.wmsdk.billing.plugin.PluginWrapper", isInAndroidSdk = false)
    public static class BillingPluginWrapper {
        @Implementation
        protected static void callbackMessageUnreal(String event, String data) {
            EngineConsole.callback("billing " + event, data);
        }
    }

    @Implements(className = "com.valdaria.wmsdk.push.plugin.PluginWrapper", isInAndroidSdk = false)
    public static class PushPluginWrapper {
        @Implementation
        protected static void callbackMessageUnreal(String event, String data) {
            EngineConsole.callback("push " + event, data);
        }
    }

    @Implements(className = "com.valdaria.wemixsdk.plugin.unreal.communicator.NativeSender",
            isInAndroidSdk = false)
    public static class NativeSender {
        @Implementation
        protected void nativeRecvMessage(String txId, String message, String error) {
            EngineConsole.callback("wallet " + txId, message, error);
        }
    }

    @Implements(className = "com.valdaria.wemixcorekit.bridge.UnrealNativeBridge", isInAndroidSdk = false)
    public static class UnrealNativeBridge {
        @Implementation
        protected static void nativeCallback(String type, String message) {
            EngineConsole.callback("bridge " + type, message);
        }
    }
}
