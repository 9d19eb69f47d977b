/*
 * Gson maps the capitalized JSON keys onto these fields, and the nested Data object supplies a new
 * access and refresh token pair.
 */
package com.valdaria.wemixpay.data

import com.google.gson.annotations.SerializedName

data class ApiRegenTokenResponse(
    @SerializedName("Result") val result: Int,
    @SerializedName("ResultString") val resultString: String,
    @SerializedName("Desc") val desc: String,
    @SerializedName("RequestId") val requestId: String,
    @SerializedName("Data") val data: ApiTokenData
)
