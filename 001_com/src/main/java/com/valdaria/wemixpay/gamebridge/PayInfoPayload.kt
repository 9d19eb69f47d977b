/*
 * Carries the SDK's mobile version string as the reply to a version query.
 */
package com.valdaria.wemixpay.gamebridge

internal data class PayInfoPayload(
    val version: String,
)
