package com.valdaria.wmsdk.auth.data.remote.dto.device

import H2.c_2

/**
 * Same shape as RemainDeviceInfo, kept separate so each maps on its own.
 */
data class RenameDeviceInfo(
    @c_2("mid_name")
    val midName: String = "",
    @c_2("mid")
    val mid: String = "",
    @c_2("reg_date")
    val regDate: Long = -1
)
