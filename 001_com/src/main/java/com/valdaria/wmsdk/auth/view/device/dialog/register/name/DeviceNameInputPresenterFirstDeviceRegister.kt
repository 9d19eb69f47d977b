package com.valdaria.wmsdk.auth.view.device.dialog.register.name

import com.valdaria.wmsdk.auth.data.model.device.AddDeviceRegistrationResult
import com.valdaria.wmsdk.auth.data.remote.dto.device.AddDeviceRegistrationTypeDto
import com.valdaria.wmsdk.auth.data.repository.DeviceRegistrationRepository
import com.valdaria.wmsdk.auth.view.device.flow.ErrorEvent
import com.valdaria.wmsdk.auth.view.device.flow.InitialDeviceRegisterEvent

internal class DeviceNameInputPresenterFirstDeviceRegister(
    private val repository: DeviceRegistrationRepository,
    private val certId: Long,
    private val onNextEvent: (Any) -> Unit
) : DeviceNameInputPresenter {
    private var midName: String = ""

    override fun onCancelClicked() {
        // Cancelling ends the initial registration flow.
        onNextEvent(InitialDeviceRegisterEvent.Complete)
    }

    /**
     * onResponseComplete runs after every result, including statuses that send no event.
     */
    override fun onConfirmClicked(onResponseComplete: () -> Unit) {
        repository.addDeviceFirstRegistration(
            midName = midName,
            certCode = certId
        ) { result ->
            when (result) {
                is AddDeviceRegistrationResult.Success -> {
                    // Only COMPLETE_ADD and EXCEED_REG_DEVICE produce an event. Any other status
                    // just stops the loading indicator.
                    when (result.status) {
                        AddDeviceRegistrationTypeDto.COMPLETE_ADD -> {
                            onNextEvent(
                                InitialDeviceRegisterEvent.DeviceRegisterSuccess(result.midName, result.regDate)
                            )
                        }
                        AddDeviceRegistrationTypeDto.EXCEED_REG_DEVICE -> {
                            onNextEvent(InitialDeviceRegisterEvent.DeviceRegisterLimitExceeded(result.deviceLimit))
                        }
                        else -> {}
                    }
                }
                is AddDeviceRegistrationResult.Failure -> {
                    // The server error code and message are forwarded unchanged to the shared
                    // error dialog.
                    onNextEvent(ErrorEvent.ShowCommonErrorDialog(result.errorCode, result.message))
                }
            }
            onResponseComplete()
        }
    }

    /**
     * Must be called before onConfirmClicked, or the request sends an empty name.
     */
    override fun setDeviceName(midName: String) {
        this.midName = midName
    }
}
