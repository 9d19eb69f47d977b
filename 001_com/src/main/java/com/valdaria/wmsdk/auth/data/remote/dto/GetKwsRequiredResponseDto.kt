package com.valdaria.wmsdk.auth.data.remote.dto

import H2.c_2

/**
 * Neither field has a default, so both must be supplied when one is constructed.
 */
internal data class GetKwsRequiredResponseDto(
    @c_2("kws_consent_status")
    val kwsConsentStatus: String,
    @c_2("url")
    val kwsUrl: String,
)
