/*
 * Shows the error screen for too many certification attempts. bind first calls presenter.setView,
 * which calls back setData with the formatted date, time, time zone and SMS limit. bind then sets
 * the main title and routes both buttons to the presenter.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.verification

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valdaria.wmsdk.auth.R
import com.valdaria.wmsdk.auth.databinding.DialogDeviceErrorBinding

/**
 * Error screen view for exceeding the number of times certification is attempted
 */
internal class VerificationAttemptExceededView(context: Context) : FrameLayout(context) {
    val binding = DialogDeviceErrorBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(presenter: VerificationAttemptExceededPresenter) {
        presenter.setView()
        binding.deviceErrorTitleMain.text = context.getString(R.string.device_registration_blocked_info_title_main)

        binding.deviceErrorCancelBtn.setOnClickListener {
            presenter.onCancelClicked()
        }

        binding.deviceErrorBtn.setOnClickListener {
            presenter.onConfirmClicked()
        }
    }

    /**
     * The subtitle is formatted with smsCertLimit, and the time text takes date, time and timeZone
     * in that order.
     */
    fun setData(date: String, time: String, timeZone: String, smsCertLimit: Int) {
        binding.deviceErrorTitleSub.text = context.getString(R.string.device_auth_failure_info_title_sub, smsCertLimit)
        binding.deviceErrorTimeTv.text = context.getString(R.string.device_signup_blocked_info_time, date, time, timeZone)
    }
}
