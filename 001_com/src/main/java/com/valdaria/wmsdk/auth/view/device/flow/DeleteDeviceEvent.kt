/*
 * Events of the delete-device flow, covering the device list, renaming, delete confirmation and
 * outcomes. ErrorEvent also implements this interface, so handlers must cover its cases too.
 */
package com.valdaria.wmsdk.auth.view.device.flow

sealed interface DeleteDeviceEvent : DeviceRegistrationFlowEvent {
    object ShowDeviceList : DeleteDeviceEvent

    data class ShowRenameDevice(val deviceId: Long, val deviceName: String) : DeleteDeviceEvent

    data class ConfirmDelete(val id: Long, val mid: String, val deviceName: String) : DeleteDeviceEvent

    data class DeleteCompleted(val deviceName: String, val isMyMid: Boolean) : DeleteDeviceEvent

    object LastDeviceDeleteBlocked : DeleteDeviceEvent

    object RedirectToMyPage : DeleteDeviceEvent

    object CurrentDeviceDeleted : DeleteDeviceEvent

    object Complete : DeleteDeviceEvent
}
