/*
 * Inflates the device-info layout and uses it as the delete-confirmation dialog, filling the
 * titles, notice and button text from string resources. The delete button replaces itself with a
 * spinning loading indicator and then calls the presenter. The presenter's onDone callback stops
 * the rotation.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.delete

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valdaria.wmsdk.auth.R
import com.valdaria.wmsdk.auth.base.startRotateLoading
import com.valdaria.wmsdk.auth.base.stopRotateLoading
import com.valdaria.wmsdk.auth.databinding.DialogDeviceInfoBinding

class DeleteConfirmView(context: Context) : FrameLayout(context) {

    val binding: DialogDeviceInfoBinding =
        DialogDeviceInfoBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(presenter: DeleteConfirmPresenter) {
        with(binding) {
            deviceInfoTitleMain.text =
                context.getString(R.string.device_delete_info_title_main)
            deviceInfoTitleSub.text =
                context.getString(R.string.device_delete_info_title_sub)
            deviceInfoNoticeTitle.text =
                context.getString(R.string.device_security_info_title_notice)
            deviceInfoNoticeContent.text =
                context.getString(R.string.device_delete_info_notice_content)
            deviceInfoBtn.text = context.getString(R.string.device_button_delete)

            deviceInfoCancelBtn.setOnClickListener { presenter.onCancelClicked() }
            deviceInfoBtn.setOnClickListener {
                // The delete button is hidden before the request starts, so it cannot be tapped
                // again while the delete is running.
                deviceInfoBtn.visibility = View.GONE
                deviceInfoLoadingBtn.visibility = View.VISIBLE
                deviceInfoLoadingIv.visibility = View.VISIBLE
                startRotateLoading(deviceInfoLoadingIv)
                presenter.onConfirmClicked {
                    // Only the rotation stops here. The loading views stay visible and the delete
                    // button stays hidden after either result.
                    stopRotateLoading(deviceInfoLoadingIv)
                    // 실패 시 Error dialog
                }
            }
        }
    }
}
