/*
 * Names two event codes, 1 and 2, and fromValue returns the constant whose code matches, or null
 * otherwise.
 */
package com.valdaria.wemixpay.data

enum class WemixReceiveNativeEvent (val value: Int) {
    COMPLETE(0x01),
    AUTHRESULT(0x02);

    companion object {
        fun fromValue(value: Int): WemixReceiveNativeEvent? {
            return values().find { it.value == value }
        }
    }
}
