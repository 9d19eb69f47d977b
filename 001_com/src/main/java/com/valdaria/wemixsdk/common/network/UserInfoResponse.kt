package com.valdaria.wemixsdk.common.network

import H2.c_2
import androidx.annotation.Keep

/**
 * userId carries c_2 with "userid"; address has no annotation.
 */
@Keep
data class UserInfoResponse(
    @c_2("userid")
    val userId: String,

    val address: String
)
