/*
 * Events of the add-device flow. As a sealed subtype of DeviceRegistrationFlowEvent, any when over
 * it must also handle ErrorEvent cases.
 */
package com.valdaria.wmsdk.auth.view.device.flow

sealed interface AddDeviceEvent : DeviceRegistrationFlowEvent {
    object ShowRegisterNotice : AddDeviceEvent

    object ShowDeviceNameInput : AddDeviceEvent

    data class DeviceRegisterSuccess(val deviceName: String, val regDate: Long) : AddDeviceEvent

    data class DeviceRegisterLimitExceeded(val deviceLimit: Int) : AddDeviceEvent

    data class ShowPhoneNumInput(val deviceName: String) : AddDeviceEvent

    /**
     * Bundles the phone number, device name and certId into one event.
     */
    data class ShowSmsVerificationCodeInput(val phoneNum: String, val deviceName: String, val certId: Long) : AddDeviceEvent

    data class ShowVerificationAttemptExceeded(val remainTimeSeconds: Long, val smsCertLimit: Int) : AddDeviceEvent

    object Complete : AddDeviceEvent
}
