/*
 * Defines the events an initial device registration flow can emit: objects are bare signals, and
 * data classes carry the value their step needs, such as a URL, a certificate id or a limit.
 */
package com.valdaria.wmsdk.auth.view.device.flow

/**
 * Because this interface is sealed, a when over its subtypes needs no else branch, and adding a
 * subtype makes every exhaustive when fail to compile until it handles the new case.
 */
sealed interface InitialDeviceRegisterEvent : DeviceRegistrationFlowEvent {

    object ShowAccountVerification : InitialDeviceRegisterEvent

    object ShowServiceIntro : InitialDeviceRegisterEvent

    object ShowTelecomPassRequested : InitialDeviceRegisterEvent

    data class ShowTelecomPassView(val certUrl: String) : InitialDeviceRegisterEvent

    data class ShowDeviceNameInput(val certId: Long) : InitialDeviceRegisterEvent

    object RedirectToMyPage : InitialDeviceRegisterEvent

    data class DeviceRegisterSuccess(val deviceName: String, val regDate: Long) :
        InitialDeviceRegisterEvent

    object Complete : InitialDeviceRegisterEvent

    data class ShowSecurityServiceExceeded(val remainTimeSeconds: Long) :
        InitialDeviceRegisterEvent

    data class DeviceRegisterLimitExceeded(val deviceLimit: Int) : InitialDeviceRegisterEvent
}
