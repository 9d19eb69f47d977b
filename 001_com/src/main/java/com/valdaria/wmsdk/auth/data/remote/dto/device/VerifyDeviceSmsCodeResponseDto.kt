package com.valdaria.wmsdk.auth.data.remote.dto.device

import H2.c_2

/**
 * isCert has no default and must always be given; the rest default to -1.
 */
data class VerifyDeviceSmsCodeResponseDto(
    @c_2("is_cert")
    val isCert: Boolean,
    @c_2("cert_id")
    val certId: Long = -1,
    @c_2("sms_cert_limit")
    val smsCertLimit: Int = -1,
    @c_2("try_count")
    val tryCount: Int = -1,
    @c_2("end_date")
    val endDate: Long = -1
)
