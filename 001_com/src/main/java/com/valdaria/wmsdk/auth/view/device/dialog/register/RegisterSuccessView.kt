/*
 * Success dialog. On bind, it has the presenter push the device name and date into its two text
 * fields, then routes both buttons to the presenter.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.register

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valdaria.wmsdk.auth.databinding.DialogDeviceSuccessBinding

class RegisterSuccessView(context: Context) : FrameLayout(context) {

    private val binding = DialogDeviceSuccessBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(presenter: RegisterSuccessPresenter) {
        presenter.setView()
        binding.deviceSuccessBtn.setOnClickListener { presenter.onConfirmClicked() }
        binding.deviceSuccessCancelBtn.setOnClickListener { presenter.onConfirmClicked() }
    }

    /**
     * Writes both strings as given, with no formatting of its own;
     * RegisterSuccessPresenter.setView builds the date text.
     */
    fun setDeviceInfo(deviceName: String, registrationDate: String) {
        binding.deviceSuccessDeviceName.text = deviceName
        binding.deviceSuccessRegistrationDate.text = registrationDate
    }
}
