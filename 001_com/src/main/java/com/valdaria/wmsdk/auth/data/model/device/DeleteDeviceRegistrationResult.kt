/*
 * Outcome of deleting a device registration: failure with code and message, or success listing
 * remaining devices.
 */
package com.valdaria.wmsdk.auth.data.model.device

sealed class DeleteDeviceRegistrationResult {
    data class Failure(val errorCode: Int, val message: String) : DeleteDeviceRegistrationResult()
    /**
     * Counts default to -1 and the device list to empty.
     */
    data class Success(val regCount: Int = -1, val maxLimit: Int = -1, val devices: List<RemainDeviceInfo> = emptyList()) : DeleteDeviceRegistrationResult()
}
