/*
 * Error outcomes that implement all three flow event interfaces, so any of those flows can emit
 * them.
 */
package com.valdaria.wmsdk.auth.view.device.flow

sealed interface ErrorEvent : InitialDeviceRegisterEvent, AddDeviceEvent, DeleteDeviceEvent {
    data class ShowCommonErrorDialog(val errorCode: Int, val message: String) : ErrorEvent

    data class Complete(val errorCode: Int, val message: String) : ErrorEvent
}
