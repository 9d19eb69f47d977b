/*
 * Lists four states with the integer codes 1 to 4, and fromValue maps a code back to its state.
 */
package com.valdaria.wemixpay.data

enum class WemixPayState (val value: Int) {
    Exit(1),
    Success(2),
    Error(3),
    Close(4);

    companion object {
        /**
         * Scans every constant in turn, so a null code or one with no match, such as 0 or 5,
         * returns null.
         */
        fun fromValue(integer: Int?): WemixPayState? {
            for (state in values()) {
                if (integer != null && state.value == integer) {
                    return state
                }
            }

            return null
        }
    }

}
