/*
 * Static entry point for Unity callers that runs the shared WemixPayBridge prepare step.
 */
package com.valdaria.wemixpay.gamebridge;

public class WemixPayUnityBridge {
    public static void prepare() {
        WemixPayBridge.INSTANCE.prepare();
    }
}
