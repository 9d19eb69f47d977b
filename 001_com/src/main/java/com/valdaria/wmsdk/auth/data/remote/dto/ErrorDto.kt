/*
 * Maps a server error body by Gson field names; built with no arguments, it carries the SDK's
 * InvalidResponseData code and empty text fields.
 */
package com.valdaria.wmsdk.auth.data.remote.dto

import com.google.gson.annotations.SerializedName
import com.valdaria.wmsdk.auth.base.WMSDKAuth

data class ErrorDto(
    @SerializedName("errorCode")
    val errorCode: Int = WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code,
    @SerializedName("errorType")
    val errorType: String = "",
    @SerializedName("errorDescription")
    val errorDescription: String = ""
)
