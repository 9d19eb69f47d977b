/*
 * Outcome of a registration status query: a failure with code and message, or a success with a
 * status and limits.
 */
package com.valdaria.wmsdk.auth.data.model.device

import com.valdaria.wmsdk.auth.data.remote.dto.device.AddDeviceRegistrationStatusTypeDto

sealed class AddDeviceRegistrationStatusResult {
    data class Failure(val errorCode: Int, val message: String) : AddDeviceRegistrationStatusResult()
    data class Success(
        val status: AddDeviceRegistrationStatusTypeDto,
        val regDeviceCount: Int = -1,
        val deviceLimit: Int = -1,
        val smsCertLimit: Int = -1,
        val endDate: Long = -1,
    ) : AddDeviceRegistrationStatusResult()
}
