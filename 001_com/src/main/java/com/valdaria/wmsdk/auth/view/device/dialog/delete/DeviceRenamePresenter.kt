/*
 * Drives the rename dialog. On construction it writes the current name, its length and the button
 * state straight into the view's binding, so the view must be built first. Back returns to the
 * device list and cancel completes the flow. Confirm sends the new name to the repository and
 * turns the result into the next flow event: success returns to the list and failure shows the
 * common error dialog.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.delete

import com.valdaria.wmsdk.auth.data.model.device.RenameDeviceRegistrationResult
import com.valdaria.wmsdk.auth.data.repository.DeviceRegistrationRepository
import com.valdaria.wmsdk.auth.view.device.flow.DeleteDeviceEvent
import com.valdaria.wmsdk.auth.view.device.flow.ErrorEvent

internal class DeviceRenamePresenter(
    view: DeviceRenameView,
    private val deviceId: Long,
    deviceName: String,
    private val repository: DeviceRegistrationRepository,
    private val onNextEvent: (DeleteDeviceEvent) -> Unit
) {
    init {
        view.binding.deviceRenameEdit.setText(deviceName)
        view.binding.deviceRenameFieldCountLength.text = deviceName.length.toString()
        // Same rule as the view's text watcher: the button is enabled only for a non-empty name.
        view.binding.deviceRenameBtn.isEnabled = deviceName.isNotEmpty()
    }

    fun onBackClicked() {
        onNextEvent(DeleteDeviceEvent.ShowDeviceList)
    }

    fun onCancelClicked() {
        onNextEvent(DeleteDeviceEvent.Complete)
    }

    fun onConfirmClicked(newDeviceName: String, onDone: () -> Unit) {
        repository.renameDeviceRegistration(
            deviceId,
            newDeviceName
        ) { renameDeviceRegistrationResult ->
            when (renameDeviceRegistrationResult) {
                is RenameDeviceRegistrationResult.Success -> {
                    onNextEvent(DeleteDeviceEvent.ShowDeviceList)
                }

                is RenameDeviceRegistrationResult.Failure -> {
                    // The error code and message from the failure are passed on unchanged.
                    onNextEvent(
                        ErrorEvent.ShowCommonErrorDialog(
                            errorCode = renameDeviceRegistrationResult.errorCode,
                            message = renameDeviceRegistrationResult.message,
                        )
                    )
                }
            }
            // Runs after either branch, once the success or failure event has been sent, so the
            // view can stop its spinner.
            onDone()
        }
    }
}
