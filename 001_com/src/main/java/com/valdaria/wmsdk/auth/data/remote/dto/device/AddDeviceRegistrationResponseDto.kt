package com.valdaria.wmsdk.auth.data.remote.dto.device

import H2.c_2

/**
 * 기기 등록 정보 추가 응답 Dto
 */
data class AddDeviceRegistrationResponseDto(
    @c_2("status") val status: String,
    @c_2("mid_name") val midName: String = "",
    @c_2("reg_date") val regDate: Long = 0,
    @c_2("reg_device_count") val regDeviceCount: Int = -1,
    @c_2("device_limit") val deviceLimit: Int = -1,
    @c_2("sms_cert_limit") val smsCertLimit: Int = -1,
    // 사용자의 서비스 이용기간 end date
    @c_2("end_date") val endDate: Long = -1,
)
