package com.valdaria.wmsdk.auth.data.remote.dto.device

import H2.c_2

/**
 * certId defaults to -1 when not given, a value kept apart from real ids.
 */
data class SendVerificationSmsResponseDto(
    @c_2("cert_id")
    val certId: Long = -1
)
