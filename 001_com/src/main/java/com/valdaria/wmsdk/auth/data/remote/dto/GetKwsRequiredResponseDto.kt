/*
 * Maps a reply holding the kws_consent_status string and a URL read from the JSON url field.
 */
package com.valdaria.wmsdk.auth.data.remote.dto

import com.google.gson.annotations.SerializedName

internal data class GetKwsRequiredResponseDto(
    @SerializedName("kws_consent_status")
    val kwsConsentStatus: String,
    @SerializedName("url")
    val kwsUrl: String,
)
