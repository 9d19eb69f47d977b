/*
 * Reuses the device error layout to show a blocked-signup notice: bind takes the date, time and
 * zone triple from the presenter, replaces the titles, button label and time line, and wires both
 * buttons to the presenter.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.error

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valdaria.wmsdk.auth.R
import com.valdaria.wmsdk.auth.databinding.DialogDeviceErrorBinding

internal class SecurityServiceExceededView @JvmOverloads constructor(context: Context)
    : FrameLayout(context) {

    val binding: DialogDeviceErrorBinding =
        DialogDeviceErrorBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(presenter: SecurityServiceExceededPresenter) {
        // Destructures the Triple in the order date, time, time zone, which matches the argument
        // order passed to device_signup_blocked_info_time below.
        val (date, time, timeZone) = presenter.dateFormat
        binding.deviceErrorTitleMain.text =
            context.getString(R.string.device_signup_blocked_info_title_main)
        binding.deviceErrorTitleSub.text =
            context.getString(R.string.device_signup_blocked_info_title_sub)
        binding.deviceErrorBtn.text =
            context.getString(R.string.device_button_ok)
        binding.deviceErrorTimeTv.text =
            context.getString(R.string.device_signup_blocked_info_time, date, time, timeZone)
        binding.deviceErrorCancelBtn.setOnClickListener {
            presenter.onCancelClicked()
        }
        binding.deviceErrorBtn.setOnClickListener {
            presenter.onConfirmClicked()
        }
    }
}
