/*
 * Carries env, language and theme as plain integers, and nothing here checks or maps their values.
 */
package com.valdaria.wemixpay.data

import com.lanririo.dc

data class WemixPayMobileInitConfig(
    val env: Int,
    val language: Int,
    val theme: Int
) {

    override fun toString(): String {
        return dc.`Ǎ̏̎ɏ`(1408261109) + env + dc.`ʔɌɑ͔`(2111653555) + language + dc.`Ə̍ɒȓ`(2058953346) + theme + ")"
    }
}
