package com.valdaria.wmsdk.auth.data.remote.dto

import H2.c_2

// 서버 response base
internal data class BaseResponseDto<T> (
    @c_2("status")
    val status: Int = 0,

    @c_2("result")
    val result: T? = null,

    @c_2("error")
    val error: ErrorDto = ErrorDto(),
)
