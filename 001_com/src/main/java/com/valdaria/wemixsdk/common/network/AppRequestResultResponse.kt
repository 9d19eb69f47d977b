/*
 * Status of an app request as parsed by Gson; only request_id is renamed, and status and result
 * keep their field names.
 */
package com.valdaria.wemixsdk.common.network

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class AppRequestResultResponse(
    @SerializedName("request_id")
    val requestId: String,
    val status: String,
    val result: String,
)
