/*
 * Notice dialog that fills its texts from AuthResources and forwards button taps to
 * AddDeviceRegisterNoticePresenter. It is inert until bind is called, because bind both sets the
 * labels and installs the listeners.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.register

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valdaria.wmsdk.auth.AuthResources
import com.valdaria.wmsdk.auth.base.startRotateLoading
import com.valdaria.wmsdk.auth.base.stopRotateLoading
import com.valdaria.wmsdk.auth.databinding.DialogDeviceInfoBinding

class AddDeviceRegisterNoticeView(context: Context) : FrameLayout(context) {

    private val binding = DialogDeviceInfoBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(presenter: AddDeviceRegisterNoticePresenter) {
        binding.deviceInfoTitleMain.setText(AuthResources.string.device_registration_info_title_main)
        binding.deviceInfoTitleSub.setText(AuthResources.string.device_security_info_title_sub)
        binding.deviceInfoNoticeTitle.setText(AuthResources.string.device_security_info_title_notice)
        binding.deviceInfoNoticeContent.setText(AuthResources.string.device_registration_info_notice_content)
        binding.deviceInfoBtn.setText(AuthResources.string.device_button_next)

        binding.deviceInfoCancelBtn.setOnClickListener { presenter.onCancelClicked() }
        // Hides the next button and shows a rotating loading image before the status request, so
        // that button cannot be tapped again while the request runs. The presenter's completion
        // callback stops the rotation after the status result has been dispatched.
        binding.deviceInfoBtn.setOnClickListener {
            binding.deviceInfoBtn.visibility = View.GONE
            binding.deviceInfoLoadingBtn.visibility = View.VISIBLE
            binding.deviceInfoLoadingIv.visibility = View.VISIBLE
            startRotateLoading(binding.deviceInfoLoadingIv)
            presenter.onConfirmClicked {
                stopRotateLoading(binding.deviceInfoLoadingIv)
            }
        }
    }
}
