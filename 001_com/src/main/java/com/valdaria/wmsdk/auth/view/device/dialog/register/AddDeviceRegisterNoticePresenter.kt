/*
 * Turns the user's confirm or cancel choice on the add-device notice into flow events. Confirm
 * asks the repository for the registration status and maps the result to one event inside the
 * callback, then calls the caller's completion hook. Cancel emits Complete directly, with no
 * repository call.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.register

import com.valdaria.wmsdk.auth.data.model.device.AddDeviceRegistrationStatusResult
import com.valdaria.wmsdk.auth.data.remote.dto.device.AddDeviceRegistrationStatusTypeDto
import com.valdaria.wmsdk.auth.data.repository.DeviceRegistrationRepository
import com.valdaria.wmsdk.auth.view.device.flow.AddDeviceEvent
import com.valdaria.wmsdk.auth.view.device.flow.ErrorEvent

class AddDeviceRegisterNoticePresenter(
    private val repository: DeviceRegistrationRepository,
    private val onNextEvent: (Any) -> Unit
) {

    /**
     * A Success with NEED_ADD_DEVICE, EXCEED_REG_DEVICE or EXCEED_CERT_COUNT maps to its matching
     * event, and any other success status emits nothing. doOnDone runs after either branch inside
     * the callback, so it fires only once the repository has answered.
     */
    fun onConfirmClicked(doOnDone: () -> Unit) {
        repository.getAddDeviceRegistrationStatus {
            when (it) {
                is AddDeviceRegistrationStatusResult.Success -> {
                    if (it.status == AddDeviceRegistrationStatusTypeDto.NEED_ADD_DEVICE) {
                        onNextEvent(AddDeviceEvent.ShowDeviceNameInput)
                    } else if (it.status == AddDeviceRegistrationStatusTypeDto.EXCEED_REG_DEVICE) {
                        onNextEvent(AddDeviceEvent.DeviceRegisterLimitExceeded(it.deviceLimit))
                    } else if (it.status == AddDeviceRegistrationStatusTypeDto.EXCEED_CERT_COUNT) {
                        onNextEvent(
                            AddDeviceEvent.ShowVerificationAttemptExceeded(
                                it.endDate,
                                it.smsCertLimit
                            )
                        )
                    }
                }
                is AddDeviceRegistrationStatusResult.Failure -> {
                    onNextEvent(ErrorEvent.ShowCommonErrorDialog(it.errorCode, it.message))
                }
            }
            doOnDone()
        }
    }

    fun onCancelClicked() {
        onNextEvent(AddDeviceEvent.Complete)
    }
}
