/*
 * Drives the delete-confirmation dialog. It shows the device name, and on confirm asks the
 * repository to delete the registration with the given id. Success becomes a DeleteCompleted event
 * and failure becomes a common error dialog event. onDone runs afterwards in both cases so the
 * view can stop its loading state.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.delete

import android.view.View
import com.valdaria.wmsdk.auth.data.model.device.DeleteDeviceRegistrationResult
import com.valdaria.wmsdk.auth.data.repository.DeviceRegistrationRepository
import com.valdaria.wmsdk.auth.view.device.flow.DeleteDeviceEvent
import com.valdaria.wmsdk.auth.view.device.flow.ErrorEvent
import com.valdaria.wmsdk.core.base.CoreManager

class DeleteConfirmPresenter(
    view: DeleteConfirmView,
    private val id: Long,
    private val mid: String,
    private val midName: String,
    private val repository: DeviceRegistrationRepository,
    private val onNextEvent: (DeleteDeviceEvent) -> Unit,
) {
    init {
        view.binding.deviceInfoRegisteredName.visibility = View.VISIBLE
        view.binding.deviceInfoRegisteredName.text = midName
    }

    fun onCancelClicked() {
        onNextEvent(DeleteDeviceEvent.Complete)
    }

    fun onConfirmClicked(onDone: () -> Unit) {
        repository.deleteDeviceRegistration(id) {
            when (it) {
                is DeleteDeviceRegistrationResult.Success -> {
                    val coreDeviceInfo = CoreManager.instance.deviceInfo
                    // When deviceInfo is null the comparison with the non-null mid is false, so
                    // the deleted device counts as another device.
                    val isCurrentDevice = coreDeviceInfo?.uuid == mid
                    onNextEvent(DeleteDeviceEvent.DeleteCompleted(midName, isCurrentDevice))
                }

                is DeleteDeviceRegistrationResult.Failure -> {
                    onNextEvent(ErrorEvent.ShowCommonErrorDialog(it.errorCode, it.message))
                }
            }
            onDone()
        }
    }
}
