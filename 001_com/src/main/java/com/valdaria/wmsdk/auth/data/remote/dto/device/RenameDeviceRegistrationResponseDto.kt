/*
 * Gson model of the reply to renaming a registered device, carrying the count, limit and device
 * list in the same shape as the list reply.
 */
package com.valdaria.wmsdk.auth.data.remote.dto.device

import com.google.gson.annotations.SerializedName

data class RenameDeviceRegistrationResponseDto(
    @SerializedName("reg_count")
    val regCount: Int = -1,
    @SerializedName("max_limit")
    val maxLimit: Int = -1,
    @SerializedName("devices")
    val devices: List<RenameDeviceInfo> = listOf()
)
