/*
 * Holds the two strings of a signing result, sig and raw.
 */
package com.valdaria.wemixsdk.connect.webview

import androidx.annotation.Keep

@Keep
data class SignResultDto(
    val sig: String,
    val raw: String,
)
