/*
 * Success is a single object with no data; Failure carries an error code and message.
 */
package com.valdaria.wmsdk.auth.data.model

sealed class PostKwsBirthdateResult {

    object Success : PostKwsBirthdateResult()

    data class Failure(
        val errorCode: Int,
        val message: String
    ) : PostKwsBirthdateResult()
}
