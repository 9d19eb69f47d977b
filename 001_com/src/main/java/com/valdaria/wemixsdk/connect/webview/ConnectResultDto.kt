/*
 * Holds the wallet name, address and chain id from a connect result.
 */
package com.valdaria.wemixsdk.connect.webview

import androidx.annotation.Keep

@Keep
data class ConnectResultDto(
    val wallet: String,
    val address: String,
    val chainId: Int,
)
