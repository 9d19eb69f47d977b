/*
 * Static entry point for Unreal callers that runs the shared WemixPayBridge prepare step.
 */
package com.valdaria.wemixpay.gamebridge;

public class WemixPayUnrealBridge {
    public static void prepare() {
        WemixPayBridge.INSTANCE.prepare();
    }
}
