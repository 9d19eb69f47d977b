/*
 * Static entry point that runs the prepare step of the shared WemixCoreBridge instance.
 */
package com.valdaria.wemixcorekit.bridge;

public class WemixCoreJavaBridge {
    public static void prepare() {
        WemixCoreBridge.INSTANCE.prepare();
    }
}
