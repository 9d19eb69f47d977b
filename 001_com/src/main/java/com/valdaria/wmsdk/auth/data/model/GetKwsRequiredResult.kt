/*
 * Either a consent status with its URL, or an error code with a message.
 */
package com.valdaria.wmsdk.auth.data.model

sealed class GetKwsRequiredResult {
    data class Success(
        val kwsConsentStatus: GetKwsRequiredTypeDto,
        val kwsUrl: String
    ) : GetKwsRequiredResult()

    data class Failure(
        val errorCode: Int,
        val message: String
    ) : GetKwsRequiredResult()
}
