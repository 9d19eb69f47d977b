package com.valdaria.wemixsdk.common.network

import H2.c_2
import androidx.annotation.Keep

/**
 * Only requestId carries a c_2 annotation; status and result have none.
 */
@Keep
data class AppRequestResultResponse(
    @c_2("request_id")
    val requestId: String,
    val status: String,
    val result: String,
)
