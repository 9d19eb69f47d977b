/*
 * Holds an access and refresh token pair, nested under Data in ApiRegenTokenResponse.
 */
package com.valdaria.wemixpay.data

data class ApiTokenData(
    val accessToken: String,
    val refreshToken: String
)
