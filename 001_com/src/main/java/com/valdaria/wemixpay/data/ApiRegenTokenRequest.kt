/*
 * Carries the current access token and refresh token together as one request object.
 */
package com.valdaria.wemixpay.data

data class ApiRegenTokenRequest(
    val accessToken: String,
    val refreshToken: String
)
