/*
 * User info reply; Gson maps userid to userId, and address keeps its name.
 */
package com.valdaria.wemixsdk.common.network

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class UserInfoResponse(
    @SerializedName("userid")
    val userId: String,

    val address: String
)
