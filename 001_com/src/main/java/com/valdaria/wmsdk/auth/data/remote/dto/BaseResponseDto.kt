package com.valdaria.wmsdk.auth.data.remote.dto

import com.google.gson.annotations.SerializedName

// 서버 response base
internal data class BaseResponseDto<T> (
    @SerializedName("status")
    val status: Int = 0,

    @SerializedName("result")
    val result: T? = null,

    @SerializedName("error")
    val error: ErrorDto = ErrorDto(),
)
