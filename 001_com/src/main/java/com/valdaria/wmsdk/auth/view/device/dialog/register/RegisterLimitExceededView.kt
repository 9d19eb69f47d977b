/*
 * Device-limit warning dialog. bind first has the presenter write the limit warning, then sets the
 * titles and button labels, and wires the cancel, my-page and device-list taps to the presenter.
 * The binding is public here, while the other dialog views keep theirs private.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.register

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valdaria.wmsdk.auth.AuthResources
import com.valdaria.wmsdk.auth.databinding.DialogDeviceWarningInfoBinding

class RegisterLimitExceededView(context: Context) : FrameLayout(context) {

    val binding = DialogDeviceWarningInfoBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(presenter: RegisterLimitExceededPresenter) {
        presenter.setView()
        binding.deviceWarningInfoTitleMain.setText(context.getString(AuthResources.string.device_registration_blocked_info_title_main))
        binding.deviceWarningInfoTitleSub.setText(context.getString(AuthResources.string.device_registration_blocked_info_title_sub))
        binding.deviceWarningInfoBtn.setText(context.getString(AuthResources.string.device_button_register_info))
        binding.deviceWarningInfoMypageTv.setText(context.getString(AuthResources.string.device_registration_mypage))

        binding.deviceWarningInfoCancelBtn.setOnClickListener { presenter.onCancelClicked() }
        binding.deviceWarningInfoMypageLayout.setOnClickListener { presenter.onMyPageClicked() }
        binding.deviceWarningInfoBtn.setOnClickListener { presenter.onShowDeviceInfoClicked() }
    }

    /**
     * Formats the warning string resource with the limit as its argument, so a limit of 3 appears
     * wherever the resource's placeholder sits.
     */
    fun setDeviceInfo(deviceLimit: Int) {
        binding.deviceWarningInfoWarningTv.setText(context.getString(AuthResources.string.device_registration_blocked_info_warning, deviceLimit))
    }
}
