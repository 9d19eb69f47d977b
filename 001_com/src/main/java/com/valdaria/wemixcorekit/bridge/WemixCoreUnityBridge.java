/*
 * Static entry point for Unity callers that runs the shared WemixCoreBridge prepare step.
 */
package com.valdaria.wemixcorekit.bridge;

public class WemixCoreUnityBridge {
    public static void prepare() {
        WemixCoreBridge.INSTANCE.prepare();
    }
}
