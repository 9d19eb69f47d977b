package com.valdaria.wemixsdk.common.network

import H2.c_2
import androidx.annotation.Keep

/**
 * Kept through code shrinking; all four fields are non-null with no defaults.
 */
@Keep
data class AccessTokenResponse(
    @c_2("access_token")
    val accessToken: String,

    @c_2("refresh_token")
    val refreshToken: String,

    @c_2("token_type")
    val tokenType: String,

    @c_2("expires_in")
    val expiresIn: Int
)
