package com.valdaria.wmsdk.auth.view.device.dialog.register.name

import com.valdaria.wmsdk.auth.view.device.flow.AddDeviceEvent

internal class DeviceNameInputPresenterAddDeviceRegister(
    private val view: DeviceNameInputView,
    private val onNextEvent: (AddDeviceEvent) -> Unit
): DeviceNameInputPresenter {
    private var deviceName: String = ""

    /**
     * Cancelling ends the whole add-device flow.
     */
    override fun onCancelClicked() {
        onNextEvent(AddDeviceEvent.Complete)
    }

    /**
     * No network call is made here. The name is carried to the phone number step and loading is
     * ended at once.
     */
    override fun onConfirmClicked(onResponseComplete: () -> Unit) {
        onNextEvent(AddDeviceEvent.ShowPhoneNumInput(deviceName))
        onResponseComplete()
    }

    override fun setDeviceName(deviceName: String) {
        this.deviceName = deviceName
    }
}
