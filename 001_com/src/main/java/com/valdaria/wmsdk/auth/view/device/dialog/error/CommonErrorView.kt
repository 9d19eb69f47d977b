/*
 * Inflates the device error layout into itself; bind fills the titles, code line and icon, then
 * forwards both button clicks to a CommonErrorPresenter.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.error

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valdaria.wmsdk.auth.R
import com.valdaria.wmsdk.auth.databinding.DialogDeviceErrorBinding

internal class CommonErrorView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {

    val binding: DialogDeviceErrorBinding =
        DialogDeviceErrorBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(presenter: CommonErrorPresenter) {
        // Also copies the code into the presenter's error field, which holds -1 until this call.
        val errorCode = presenter.setErrorCode()
        binding.deviceErrorTitleMain.text =
            context.getString(R.string.device_error_title_main)
        binding.deviceErrorTitleSub.text =
            context.getString(R.string.device_error_title_sub)
        // Replaces the plain number written in the presenter's init; for example code 500 becomes
        // the device_error_code text formatted with 500.
        binding.deviceErrorTimeTv.text =
            context.getString(R.string.device_error_code, errorCode)
        binding.deviceErrorCheckIv.setImageResource(R.drawable.ic_device_error)
        binding.deviceErrorCancelBtn.setOnClickListener {
            presenter.onCancelClicked()
        }
        binding.deviceErrorBtn.setOnClickListener {
            presenter.onConfirmClicked()
        }
    }
}
