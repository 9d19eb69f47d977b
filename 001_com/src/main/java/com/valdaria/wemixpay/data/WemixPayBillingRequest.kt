/*
 * Carries a uuid, a language and a host as plain strings.
 */
package com.valdaria.wemixpay.data

data class WemixPayBillingRequest(
    val uuid: String,
    val language: String,
    val host: String
)
