/*
 * Callback through which bridge messages arrive as a type string plus the message text.
 */
package com.valdaria.wemixcorekit.bridge;

public interface NativeBridgeCallback {
    void onReceive(String type, String message);
}
