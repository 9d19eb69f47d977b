/*
 * Shows the account verification dialog and sends its clicks to AccountVerificationPresenter once
 * bind wires the listeners. The verify button follows the checkbox state. Pressing verify swaps in
 * a rotating loader and then calls onClickVerifyAccount, and cancel calls onClickCancel.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.verification

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valdaria.wmsdk.auth.base.startRotateLoading
import com.valdaria.wmsdk.auth.base.stopRotateLoading
import com.valdaria.wmsdk.auth.databinding.DialogDeviceAccountVerificationBinding

/**
 * Device registration account verification view
 */
internal class AccountVerificationView(context: Context) : FrameLayout(context) {
    private val binding = DialogDeviceAccountVerificationBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(presenter: AccountVerificationPresenter) {
        /// The verification button is only activated when the checkbox is checked
        binding.deviceAccountVerificationCheckbox.setOnCheckedChangeListener { _, isChecked ->
            binding.deviceAccountVerificationBtn.isEnabled = isChecked
        }

        // The onDone callback only stops the rotation; the loading views stay visible and the
        // verify button stays gone.
        binding.deviceAccountVerificationBtn.setOnClickListener {
            binding.deviceAccountVerificationBtn.visibility = View.GONE
            binding.deviceAccountVerificationLoadingBtn.visibility = View.VISIBLE
            binding.deviceAccountVerificationLoadingIv.visibility = View.VISIBLE
            startRotateLoading(binding.deviceAccountVerificationLoadingIv)

            presenter.onClickVerifyAccount {
                stopRotateLoading(binding.deviceAccountVerificationLoadingIv)
            }
        }

        binding.deviceAccountVerificationCancelBtn.setOnClickListener {
            presenter.onClickCancel()
        }
    }
}
