package com.valdaria.wmsdk.auth.data.remote.dto.device

import com.google.gson.annotations.SerializedName

/**
 * 기기 정보 Dto
 *
 * @property midName 기기 Name
 * @property mid 기기 키 = Device Id
 * @property regDate 기기 등록 시간
 */
data class DeviceInfo(
    @SerializedName("id") val id: Long = -1,
    @SerializedName("mid_name") val midName: String = "",
    @SerializedName("mid") val mid: String = "",
    @SerializedName("reg_date") val regDate: Long = -1,
)
