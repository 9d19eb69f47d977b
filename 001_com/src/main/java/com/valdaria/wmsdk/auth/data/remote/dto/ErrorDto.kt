package com.valdaria.wmsdk.auth.data.remote.dto

import H2.c_2
import com.valdaria.wmsdk.auth.base.WMSDKAuth

/**
 * With no errorCode, the code defaults to InvalidResponseData, so a default ErrorDto never reads
 * as success.
 */
internal data class ErrorDto(
    @c_2("errorCode")
    val errorCode: Int = WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code,
    @c_2("errorType")
    val errorType: String = "",
    @c_2("errorDescription")
    val errorDescription: String = ""
)
