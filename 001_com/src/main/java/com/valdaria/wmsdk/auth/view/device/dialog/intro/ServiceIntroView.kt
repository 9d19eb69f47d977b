/*
 * Builds the security-service intro dialog: bind sets the fixed texts and wires cancel straight to
 * the presenter, while confirm swaps the button for a spinning loading indicator until the
 * presenter's status request calls back.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.intro

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valdaria.wmsdk.auth.R
import com.valdaria.wmsdk.auth.base.startRotateLoading
import com.valdaria.wmsdk.auth.base.stopRotateLoading
import com.valdaria.wmsdk.auth.databinding.DialogDeviceInfoBinding

internal class ServiceIntroView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {

    private val binding: DialogDeviceInfoBinding =
        DialogDeviceInfoBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(presenter: ServiceIntroPresenter) {
        binding.deviceInfoTitleMain.setText(R.string.device_security_info_title_main)
        binding.deviceInfoTitleSub.setText(R.string.device_security_info_title_sub)
        binding.deviceInfoNoticeTitle.setText(R.string.device_security_info_title_notice)
        binding.deviceInfoNoticeContent.setText(R.string.device_security_info_notice_content)
        binding.deviceInfoBtn.setText(R.string.device_button_account_verification)

        // Cancel needs no loading state because the presenter sends its event at once without a
        // request.
        binding.deviceInfoCancelBtn.setOnClickListener {
            presenter.onCancelClicked()
        }
        // The button is hidden while the request runs, so it cannot be pressed again until onDone
        // makes it visible.
        binding.deviceInfoBtn.setOnClickListener {
            binding.deviceInfoBtn.visibility = GONE
            binding.deviceInfoLoadingBtn.visibility = VISIBLE
            binding.deviceInfoLoadingIv.visibility = VISIBLE
            startRotateLoading(binding.deviceInfoLoadingIv)
            // The callback stops the rotation and brings the button back.
            presenter.onConfirmClicked {
                // Stops the animation before hiding the image, the reverse of the order used when
                // loading starts.
                stopRotateLoading(binding.deviceInfoLoadingIv)
                binding.deviceInfoLoadingIv.visibility = GONE
                binding.deviceInfoLoadingBtn.visibility = GONE
                binding.deviceInfoBtn.visibility = VISIBLE
            }
        }
    }
}
