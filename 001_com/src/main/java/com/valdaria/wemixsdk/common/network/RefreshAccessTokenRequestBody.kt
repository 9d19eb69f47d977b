package com.valdaria.wemixsdk.common.network

import H2.c_2
import androidx.annotation.Keep

/**
 * Same shape as AccessTokenRequestBody, but grantType defaults to "refresh_token".
 */
@Keep
data class RefreshAccessTokenRequestBody(
    @c_2("client_id")
    val clientId: String,

    @c_2("client_secret")
    val clientSecret: String = "",

    @c_2("grant_type")
    val grantType: String = "refresh_token",

    @c_2("refresh_token")
    val refreshToken: String
)
