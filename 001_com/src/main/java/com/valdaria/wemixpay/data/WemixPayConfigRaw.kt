/*
 * Holds the environment, language and theme as raw Int values, with no defaults.
 */
package com.valdaria.wemixpay.data

data class WemixPayConfigRaw(
    val wemixPayEnv: Int,
    val language: Int,
    val theme: Int
)
