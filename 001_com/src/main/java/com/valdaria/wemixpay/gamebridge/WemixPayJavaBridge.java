/*
 * Static entry point that runs the prepare step of the shared WemixPayBridge instance.
 */
package com.valdaria.wemixpay.gamebridge;

public class WemixPayJavaBridge {
    public static void prepare() {
        WemixPayBridge.INSTANCE.prepare();
    }
}
