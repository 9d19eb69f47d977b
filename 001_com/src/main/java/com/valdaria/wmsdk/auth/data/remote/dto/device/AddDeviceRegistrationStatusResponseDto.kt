package com.valdaria.wmsdk.auth.data.remote.dto.device

import H2.c_2

/**
 * 기기 추가 등록 가능 응답 Dto
 *
 * @property status 기기 등록 state 타입 ([AddDeviceRegistrationStatusTypeDto]).
 * @property regDeviceCount 등록 기기 count
 * @property deviceLimit 등록 제한 기기 count
 * @property smsCertLimit SMS 인증 limit count
 * @property endDate 서비스 이용기간
 */
data class AddDeviceRegistrationStatusResponseDto(
    @c_2("status") val status: String,
    @c_2("reg_device_count") val regDeviceCount: Int = -1,
    @c_2("device_limit") val deviceLimit: Int = -1,
    @c_2("sms_cert_limit") val smsCertLimit: Int = -1,
    @c_2("end_date") val endDate: Long = -1,
)
