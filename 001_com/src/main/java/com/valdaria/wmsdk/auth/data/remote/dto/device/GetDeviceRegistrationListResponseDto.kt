package com.valdaria.wmsdk.auth.data.remote.dto.device

import H2.c_2

/**
 * Counts default to -1, which no real count takes; devices defaults empty.
 */
data class GetDeviceRegistrationListResponseDto(
    @c_2("reg_count")
    val regCount: Int = -1,
    @c_2("max_limit")
    val maxLimit: Int = -1,
    @c_2("devices")
    val devices: List<DeviceInfo> = listOf()
)
