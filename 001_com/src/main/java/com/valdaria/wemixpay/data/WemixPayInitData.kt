/*
 * Pairs a NativeCalls instance with a WemixPayEnv, and toString embeds the text of both objects.
 */
package com.valdaria.wemixpay.data

import com.lanririo.dc

data class WemixPayInitData (
    val nativeCalls: NativeCalls,
    val env : WemixPayEnv
) {
    override fun toString(): String {
        return dc.`_̔ɑƓʑ`(419866488) + nativeCalls + dc.`ʔɌɑ͔`(2111651835) + env + ")"
    }
}
