/*
 * Reply to preparing an app request: its request_id and an integer expires_in, both parsed by
 * Gson.
 */
package com.valdaria.wemixsdk.common.network

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class PrepareAppRequestResponse(
    @SerializedName("request_id")
    val requestId: String,
    @SerializedName("expires_in")
    val expiresIn: Int
)
