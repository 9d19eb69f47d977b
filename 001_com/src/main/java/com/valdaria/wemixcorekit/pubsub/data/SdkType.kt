/*
 * Maps each SDK kind to the integer used in JSON.
 */
package com.valdaria.wemixcorekit.pubsub.data

enum class SdkType(val value: Int) {
    Native(0), Game(1),
    ;

    companion object {
        /**
         * An unmatched value throws NullPointerException at the !! operator.
         */
        fun fromInt(value: Int): SdkType {
            return values()
                .firstOrNull { it.value == value }!!
        }
    }
}
