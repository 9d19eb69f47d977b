/*
 * Body for refreshing tokens: like the code exchange, client_secret defaults to empty, but
 * grant_type defaults to refresh_token and refresh_token replaces code.
 */
package com.valdaria.wemixsdk.common.network

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class RefreshAccessTokenRequestBody(
    @SerializedName("client_id")
    val clientId: String,

    @SerializedName("client_secret")
    val clientSecret: String = "",

    @SerializedName("grant_type")
    val grantType: String = "refresh_token",

    @SerializedName("refresh_token")
    val refreshToken: String
)
