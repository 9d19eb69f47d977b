package com.valdaria.wmsdk.auth.data.remote.dto.device

import H2.c_2

/**
 * status stays a raw String; DeviceRegistrationStatusTypeDto.safeValueOf yields null for unknown
 * names.
 */
data class DeviceRegistrationStatusResponseDto(
    @c_2("status")
    val status: String,
    @c_2("mypage_url")
    val mypageUrl: String = ""
)
