/*
 * Gson maps the capitalized JSON keys onto these status fields; unlike ApiRegenTokenResponse, it
 * has no Data payload.
 */
package com.valdaria.wemixpay.data

import com.google.gson.annotations.SerializedName

data class ApiValidateTokenResponse(
    @SerializedName("Result") val result: Int,
    @SerializedName("ResultString") val resultString: String,
    @SerializedName("Desc") val desc: String,
    @SerializedName("RequestId") val requestId: String
)
