/*
 * Request body that trades an authorization code for tokens; Gson writes snake_case keys from the
 * annotations, while code keeps its own field name as key.
 */
package com.valdaria.wemixsdk.common.network

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class AccessTokenRequestBody(
    @SerializedName("client_id")
    val clientId: String,

    @SerializedName("client_secret")
    val clientSecret: String = "",

    @SerializedName("grant_type")
    val grantType: String = "code",

    val code: String
)
