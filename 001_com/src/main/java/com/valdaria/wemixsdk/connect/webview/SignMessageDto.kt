/*
 * Carries the one message string of a sign-message payload.
 */
package com.valdaria.wemixsdk.connect.webview

import androidx.annotation.Keep

@Keep
data class SignMessageDto(
    val message: String,
)
