/*
 * Gson model of a device registration status reply: a raw status string and a my-page URL, empty
 * by default.
 */
package com.valdaria.wmsdk.auth.data.remote.dto.device

import com.google.gson.annotations.SerializedName

data class DeviceRegistrationStatusResponseDto(
    @SerializedName("status")
    val status: String,
    @SerializedName("mypage_url")
    val mypageUrl: String = ""
)
