package com.valdaria.wmsdk.auth.data.remote.dto.device

import H2.c_2

/**
 * 기기 정보 Dto
 *
 * @property midName 기기 Name
 * @property mid 기기 키 = Device Id
 * @property regDate 기기 등록 시간
 */
data class DeviceInfo(
    @c_2("id") val id: Long = -1,
    @c_2("mid_name") val midName: String = "",
    @c_2("mid") val mid: String = "",
    @c_2("reg_date") val regDate: Long = -1,
)
