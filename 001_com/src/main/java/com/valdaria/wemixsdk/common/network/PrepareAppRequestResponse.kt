package com.valdaria.wemixsdk.common.network

import H2.c_2
import androidx.annotation.Keep

/**
 * Kept through code shrinking; both fields are non-null and expiresIn is Int.
 */
@Keep
data class PrepareAppRequestResponse(
    @c_2("request_id")
    val requestId: String,
    @c_2("expires_in")
    val expiresIn: Int
)
