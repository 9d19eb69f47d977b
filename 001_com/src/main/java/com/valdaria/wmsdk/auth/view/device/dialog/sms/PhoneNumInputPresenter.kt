/*
 * Turns the phone-number step's button presses into flow events. Confirm asks the repository to
 * send a verification SMS, and the callback maps the result to either the code-input event or a
 * common error dialog; cancel ends the flow.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.sms

import com.valdaria.wmsdk.auth.data.model.device.SendVerificationSmsResult
import com.valdaria.wmsdk.auth.data.repository.DeviceRegistrationRepository
import com.valdaria.wmsdk.auth.view.device.flow.AddDeviceEvent
import com.valdaria.wmsdk.auth.view.device.flow.ErrorEvent

internal class PhoneNumInputPresenter(
    private val repository: DeviceRegistrationRepository,
    private val deviceName: String,
    private val onNextEvent: (event: Any) -> Unit
) {
    fun onConfirmClicked(phoneNum: String, onDone: () -> Unit) {
        repository.sendVerificationSms(phoneNum) { result ->
            onDone()
            when (result) {
                is SendVerificationSmsResult.Success -> {
                    val certId = result.certId
                    // The certId from the send response travels with the number and deviceName,
                    // because the code-check step needs it to verify the code.
                    onNextEvent(AddDeviceEvent.ShowSmsVerificationCodeInput(phoneNum, deviceName, certId))
                }
                is SendVerificationSmsResult.Failure -> {
                    val errorCode = result.errorCode
                    val message = result.message
                    onNextEvent(ErrorEvent.ShowCommonErrorDialog(errorCode, message))
                }
            }
        }
    }

    fun onCancelClicked() {
        onNextEvent(AddDeviceEvent.Complete)
    }
}
