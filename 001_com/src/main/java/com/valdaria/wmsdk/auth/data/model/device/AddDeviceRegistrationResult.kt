/*
 * Outcome of adding a device registration: a failure with an error code and message, or a success
 * holding a status plus optional details.
 */
package com.valdaria.wmsdk.auth.data.model.device

import com.valdaria.wmsdk.auth.data.remote.dto.device.AddDeviceRegistrationTypeDto

sealed class AddDeviceRegistrationResult {
    data class Failure(val errorCode: Int, val message: String) : AddDeviceRegistrationResult()
    data class Success(
        val status: AddDeviceRegistrationTypeDto,
        val midName: String = "",
        val regDate: Long = -1,
        val regDeviceCount: Int = -1,
        val deviceLimit: Int = -1,
        val smsCertLimit: Int = -1,
        val endDate: Long = -1
    ) : AddDeviceRegistrationResult()
}
