package com.valdaria.wmsdk.auth.data.remote.dto.device

import com.google.gson.annotations.SerializedName

/**
 * 기기 등록 정보 삭제 응답 Dto
 *
 * @property regCount 등록 기기 수
 * @property maxLimit 등록 제한 기기 수
 * @property devices 기기 등록 정보
 */
data class DeleteDeviceRegistrationResponseDto(
    @SerializedName("reg_count") val regCount: Int = -1,
    @SerializedName("max_limit") val maxLimit: Int = -1,
    @SerializedName("devices") val devices: List<RemainDeviceInfo> = emptyList(),
)
