/*
 * Handles the intro dialog's buttons: cancel ends the initial registration flow, while confirm
 * asks the repository for the membership status and maps the result to the next flow event. A
 * success of type NEED_REG_SERVICE stores certUrl in the shared FlowState and asks for account
 * verification, DENY_REG_SERVICE passes endDate to the exceeded-service screen, and a failure
 * opens the common error dialog.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.intro

import com.valdaria.wmsdk.auth.data.model.device.DeviceRegistrationMembershipStatusResult
import com.valdaria.wmsdk.auth.data.remote.dto.device.DeviceRegistrationMembershipStatusTypeDto
import com.valdaria.wmsdk.auth.data.repository.DeviceRegistrationRepository
import com.valdaria.wmsdk.auth.view.device.flow.DeviceRegistrationFlowController
import com.valdaria.wmsdk.auth.view.device.flow.ErrorEvent
import com.valdaria.wmsdk.auth.view.device.flow.FlowEvent
import com.valdaria.wmsdk.auth.view.device.flow.InitialDeviceRegisterEvent

internal class ServiceIntroPresenter(
    private val flow: DeviceRegistrationFlowController.FlowState,
    private val repository: DeviceRegistrationRepository,
    private val onNextEvent: (FlowEvent) -> Unit
) {

    fun onCancelClicked() {
        onNextEvent(InitialDeviceRegisterEvent.Complete)
    }

    fun onConfirmClicked(onDone: () -> Unit) {
        repository.getDeviceRegistrationMembershipStatus {
            // Runs first on every result, success or failure, so the caller can reset its loading
            // state before any next event is sent.
            onDone()
            when (it) {
                is DeviceRegistrationMembershipStatusResult.Success -> {
                    if (it.type == DeviceRegistrationMembershipStatusTypeDto.NEED_REG_SERVICE) {
                        // Written before the event is sent, so whatever handles
                        // ShowAccountVerification can read it from the shared FlowState.
                        flow.certUrl = it.certUrl
                        onNextEvent(InitialDeviceRegisterEvent.ShowAccountVerification)
                    } else if (it.type == DeviceRegistrationMembershipStatusTypeDto.DENY_REG_SERVICE) {
                        onNextEvent(InitialDeviceRegisterEvent.ShowSecurityServiceExceeded(it.endDate))
                    }
                }
                is DeviceRegistrationMembershipStatusResult.Failure -> {
                    onNextEvent(ErrorEvent.ShowCommonErrorDialog(it.errorCode, it.message))
                }
            }
        }
    }
}
