/*
 * Wraps a SAuthNativeCalls instance and builds a new one by default when the caller passes none.
 */
package com.valdaria.wemixpay.data

import com.lanririo.dc

data class WemixSAuthInitData(
    val nativeCalls : SAuthNativeCalls = SAuthNativeCalls()
) {
    override fun toString(): String {
        return dc.`ʔɌɑ͔`(2111650891) + nativeCalls + ")"
    }
}
