/*
 * Routes the three choices on the device-limit dialog to flow events, and pushes the limit to its
 * view when asked. RegisterLimitExceededView.bind calls setView, which writes to the view given at
 * construction.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.register

import com.valdaria.wmsdk.auth.view.device.flow.DeleteDeviceEvent
import com.valdaria.wmsdk.auth.view.device.flow.InitialDeviceRegisterEvent

class RegisterLimitExceededPresenter(
    private val view: RegisterLimitExceededView,
    private val deviceLimit: Int,
    private val onNextEvent: (Any) -> Unit
) {

    fun setView() {
        view.setDeviceInfo(deviceLimit)
    }

    fun onCancelClicked() {
        onNextEvent(InitialDeviceRegisterEvent.Complete)
    }

    fun onMyPageClicked() {
        onNextEvent(InitialDeviceRegisterEvent.RedirectToMyPage)
    }

    fun onShowDeviceInfoClicked() {
        onNextEvent(DeleteDeviceEvent.ShowDeviceList)
    }
}
