/*
 * Error payload with a code and message, defaulting to -1 and empty.
 */
package com.valdaria.wemixsdk.connect.webview

import androidx.annotation.Keep

@Keep
data class ResponseErrorDto(
    val code: Int = -1,
    val message: String = "",
)
