package com.valdaria.wmsdk.auth.view.device.dialog.verification

import com.valdaria.wmsdk.auth.view.device.flow.InitialDeviceRegisterEvent

/**
 * Device registration account verification presenter.
 */
internal class AccountVerificationPresenter(private val onNextEvent: (event: InitialDeviceRegisterEvent) -> Unit) {
    /**
     * Click close button event callback
     */
    fun onClickCancel() {
        // Cancelling ends the registration flow rather than going back a step.
        onNextEvent(InitialDeviceRegisterEvent.Complete)
    }

    /**
     * Carry out account verification
     * @param onDone Verification loading progress complete callback
     */
    fun onClickVerifyAccount(onDone: () -> Unit) {
        // onDone runs right after the event is sent, so the caller's loading state ends as soon as
        // the request is dispatched.
        onNextEvent(InitialDeviceRegisterEvent.ShowTelecomPassRequested)
        onDone()
    }
}
