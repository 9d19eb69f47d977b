package com.valdaria.wmsdk.auth.data.remote.dto.device

import com.google.gson.annotations.SerializedName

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
    @SerializedName("status") val status: String,
    @SerializedName("reg_device_count") val regDeviceCount: Int = -1,
    @SerializedName("device_limit") val deviceLimit: Int = -1,
    @SerializedName("sms_cert_limit") val smsCertLimit: Int = -1,
    @SerializedName("end_date") val endDate: Long = -1,
)
