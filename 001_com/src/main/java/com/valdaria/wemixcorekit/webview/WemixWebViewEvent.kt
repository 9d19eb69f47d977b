/*
 * Callback event types with integer codes; fromValue maps a code back, null if unknown.
 */
package com.valdaria.wemixcorekit.webview

enum class WemixWebViewEvent(val value: Int) {
    CANCEL(0),
    JSEVENT(1);

    companion object {
        fun fromValue(value: Int): WemixWebViewEvent? {
            return values().find { it.value == value }
        }
    }
}
