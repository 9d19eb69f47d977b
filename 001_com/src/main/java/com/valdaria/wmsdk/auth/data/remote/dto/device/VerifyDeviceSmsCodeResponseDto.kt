/*
 * Gson model of the SMS code verification reply: whether verification passed, the cert_id, the SMS
 * attempt limit, the tries so far and an end time.
 */
package com.valdaria.wmsdk.auth.data.remote.dto.device

import com.google.gson.annotations.SerializedName

/**
 * Every field except isCert has a constructor default.
 */
data class VerifyDeviceSmsCodeResponseDto(
    @SerializedName("is_cert")
    val isCert: Boolean,
    @SerializedName("cert_id")
    val certId: Long = -1,
    @SerializedName("sms_cert_limit")
    val smsCertLimit: Int = -1,
    @SerializedName("try_count")
    val tryCount: Int = -1,
    @SerializedName("end_date")
    val endDate: Long = -1
)
