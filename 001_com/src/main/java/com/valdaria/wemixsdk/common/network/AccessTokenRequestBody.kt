package com.valdaria.wemixsdk.common.network

import H2.c_2
import androidx.annotation.Keep

/**
 * Kept through code shrinking; grantType defaults to "code" and code has no c_2.
 */
@Keep
data class AccessTokenRequestBody(
    @c_2("client_id")
    val clientId: String,

    @c_2("client_secret")
    val clientSecret: String = "",

    @c_2("grant_type")
    val grantType: String = "code",

    val code: String
)
