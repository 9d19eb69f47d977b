package com.valdaria.wmsdk.auth.data.remote.dto.device

import com.google.gson.annotations.SerializedName

/**
 * 사용자의 서비스 가입 정보 응답 Dto
 *
 * @property status 회원 가입 state
 * @property certUrl 회원 가입 URL
 * @property endDate 서비스 이용기간 end date
 */
data class DeviceRegistrationMembershipStatusResponseDto(
    @SerializedName("status") val status: String,
    @SerializedName("cert_url") val certUrl: String,
    @SerializedName("end_date") val endDate: Long,
)
