/*
 * One registered device: its id, name, registration date kept as text, and whether it is the
 * current device.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.delete

data class RegisteredDevice(
    val deviceId: Long,
    val deviceName: String,
    val registeredDate: String,
    val currentDevice: Boolean
)
