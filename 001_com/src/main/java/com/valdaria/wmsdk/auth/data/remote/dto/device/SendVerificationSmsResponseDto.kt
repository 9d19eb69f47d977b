/*
 * Gson model of the SMS send reply, holding only the cert_id returned by the server, -1 by
 * default.
 */
package com.valdaria.wmsdk.auth.data.remote.dto.device

import com.google.gson.annotations.SerializedName

data class SendVerificationSmsResponseDto(
    @SerializedName("cert_id")
    val certId: Long = -1
)
