package com.valdaria.wemixsdk.common.network

import H2.c_2
import androidx.annotation.Keep

/**
 * actionType carries c_2 with "type"; both fields are required, with no defaults.
 */
@Keep
data class PrepareAppRequestRequestBody(
    @c_2("client_id")
    val clientId: String,
    @c_2("type")
    val actionType: String
)
