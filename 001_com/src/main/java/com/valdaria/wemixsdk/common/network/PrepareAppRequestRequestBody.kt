/*
 * Body that prepares an app request; Gson sends actionType under the JSON key type.
 */
package com.valdaria.wemixsdk.common.network

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class PrepareAppRequestRequestBody(
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("type")
    val actionType: String
)
