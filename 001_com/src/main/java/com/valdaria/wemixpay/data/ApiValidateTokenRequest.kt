/*
 * Wraps a single access token, with no refresh token, as a request body.
 */
package com.valdaria.wemixpay.data

data class ApiValidateTokenRequest(
    val accessToken: String
)
