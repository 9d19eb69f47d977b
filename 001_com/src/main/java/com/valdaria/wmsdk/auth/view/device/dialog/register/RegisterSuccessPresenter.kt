/*
 * Builds the registration-success text for RegisterSuccessView and ends the flow on either button.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.register

import com.valdaria.wmsdk.auth.base.getFormattedTimeZone
import com.valdaria.wmsdk.auth.base.toDateString
import com.valdaria.wmsdk.auth.view.device.flow.InitialDeviceRegisterEvent
import com.lanririo.dc

class RegisterSuccessPresenter(
    private val view: RegisterSuccessView,
    private val deviceName: String,
    private val regDate: Long,
    private val onNextEvent: (Any) -> Unit
) {

    fun setView() {
        val formattedRegDate = toDateString(regDate)
        val timeZone = getFormattedTimeZone()
        // Joins the formatted registration date, a separator string from dc and the device time
        // zone, followed by a literal closing parenthesis, into the single string shown as the
        // registration date.
        view.setDeviceInfo(deviceName, "$formattedRegDate${dc.`ʔɌɑ͔`(2111788747)}$timeZone)")
    }

    fun onConfirmClicked() {
        onNextEvent(InitialDeviceRegisterEvent.Complete)
    }

    fun onCancelClicked() {
        onNextEvent(InitialDeviceRegisterEvent.Complete)
    }
}
