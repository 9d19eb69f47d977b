/*
 * Static entry point for Unreal callers that runs the shared WemixCoreBridge prepare step.
 */
package com.valdaria.wemixcorekit.bridge;

public class WemixCoreUnrealBridge {
    public static void prepare() {
        WemixCoreBridge.INSTANCE.prepare();
    }
}
