/*
 * Turns the raw integer settings into a typed WemixPayConfig. Each unknown integer falls back to
 * that enum's default instead of failing.
 */
package com.valdaria.wemixpay

import com.valdaria.wemixpay.data.WemixPayConfigRaw

object ConfigMapper {
    @JvmStatic
    fun toConfig(raw: WemixPayConfigRaw): WemixPayConfig {
        val env = WemixPayEnv.fromValue(raw.wemixPayEnv)
        val language = WemixPayLanguage.fromValue(raw.language)
        val theme = WemixPayTheme.fromValue(raw.theme)
        return WemixPayConfig(env, language, theme)
    }
}
