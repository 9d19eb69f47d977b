/*
 * Handles the delete-success dialog. It writes the deleted device name into the view when
 * constructed and turns button taps into flow events.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.delete

import com.valdaria.wmsdk.auth.view.device.flow.DeleteDeviceEvent

class DeleteCompletedPresenter(
    view: DeleteCompletedView,
    deviceName: String,
    private val isMyMid: Boolean,
    private val onNextEvent: (DeleteDeviceEvent) -> Unit,
) {

    init {
        view.binding.deviceDeleteSuccessRegisteredName.text = deviceName
    }

    fun onCancelClicked() {
        onNextEvent(DeleteDeviceEvent.Complete)
    }

    fun onConfirmClicked() {
        // Deleting this device leads to CurrentDeviceDeleted, and deleting any other device
        // returns to the device list.
        if (isMyMid) {
            onNextEvent(DeleteDeviceEvent.CurrentDeviceDeleted)
        } else {
            onNextEvent(DeleteDeviceEvent.ShowDeviceList)
        }
    }
}
