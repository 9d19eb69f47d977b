/*
 * Pairs a user game id with one WemixPayBillingRequest.
 */
package com.valdaria.wemixpay.data

data class OpenWemixPayData(
    val userGameId: String,
    val request: WemixPayBillingRequest
)
