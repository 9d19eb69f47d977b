/*
 * Gson model of one remaining device entry: its name, mid and registration time, defaulting to
 * empty strings and -1.
 */
package com.valdaria.wmsdk.auth.data.remote.dto.device

import com.google.gson.annotations.SerializedName

data class RemainDeviceInfo(
    @SerializedName("mid_name")
    val midName: String = "",
    @SerializedName("mid")
    val mid: String = "",
    @SerializedName("reg_date")
    val regDate: Long = -1
)
