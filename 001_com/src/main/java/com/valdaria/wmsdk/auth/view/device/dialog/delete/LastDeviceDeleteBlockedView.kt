/*
 * Blocked-delete dialog view. It inflates its layout attached to itself. bind fills the title,
 * subtitle and my-page label from AuthResources strings and forwards cancel and my-page taps to
 * the presenter. It holds no state beyond its binding.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.delete

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valdaria.wmsdk.auth.AuthResources
import com.valdaria.wmsdk.auth.databinding.DialogDeviceDeleteBlockedBinding

internal class LastDeviceDeleteBlockedView(context: Context) : FrameLayout(context) {
    val binding = DialogDeviceDeleteBlockedBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(presenter: LastDeviceDeleteBlockedPresenter) {
        binding.deviceDeleteBlockedTitleMain.text = context.getString(AuthResources.string.device_delete_blocked_title_main)
        binding.deviceDeleteBlockedTitleSub.text = context.getString(AuthResources.string.device_delete_blocked_title_sub)
        binding.deviceDeleteBlockedMypageTv.text = context.getString(AuthResources.string.device_registration_mypage)
        binding.deviceDeleteBlockedCancelBtn.setOnClickListener {
            presenter.onCancelClicked()
        }
        // The whole my-page layout is the tap target, not only its text view.
        binding.deviceDeleteBlockedMypageLayout.setOnClickListener {
            presenter.onMyPageClicked()
        }
    }
}
