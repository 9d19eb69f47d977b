/*
 * Holds the code and message for a device error dialog and turns either button press into an
 * ErrorEvent.Complete carrying both back through onNextEvent.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.error

import com.valdaria.wmsdk.auth.view.device.flow.ErrorEvent
import com.valdaria.wmsdk.auth.view.device.flow.FlowEvent

internal class CommonErrorPresenter(
    view: CommonErrorView,
    val errorCode: Int,
    val message: String,
    private val onNextEvent: (FlowEvent) -> Unit
) {
    private var error: Int = -1

    init {
        // CommonErrorView.bind later replaces this plain number with the formatted
        // device_error_code string.
        view.binding.deviceErrorTimeTv.text = errorCode.toString()
    }

    fun setErrorCode(): Int {
        error = errorCode
        return error
    }

    fun onCancelClicked() {
        onNextEvent(ErrorEvent.Complete(errorCode, message))
    }
    fun onConfirmClicked() {
        onNextEvent(ErrorEvent.Complete(errorCode, message))
    }

}
