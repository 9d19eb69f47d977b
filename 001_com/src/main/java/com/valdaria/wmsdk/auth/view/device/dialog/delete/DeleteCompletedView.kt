/*
 * Inflates the delete-success layout into itself and exposes the binding so
 * DeleteCompletedPresenter can set the device name in its init block. bind fills the fixed title,
 * warning and button texts from string resources and routes the cancel and confirm taps to the
 * presenter.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.delete

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valdaria.wmsdk.auth.R
import com.valdaria.wmsdk.auth.databinding.DialogDeviceDeleteSuccessBinding

class DeleteCompletedView(context: Context) : FrameLayout(context) {
    val binding: DialogDeviceDeleteSuccessBinding =
        DialogDeviceDeleteSuccessBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(presenter: DeleteCompletedPresenter) {
        with(binding) {
            deviceDeleteSuccessTitleMain.text =
                context.getString(R.string.device_delete_success_title_main)
            deviceDeleteSuccessTitleSub.text =
                context.getString(R.string.device_delete_success_title_sub)
            deviceDeleteSuccessWarningTv.text =
                context.getString(R.string.device_delete_success_warning)
            deviceDeleteSuccessBtn.text =
                context.getString(R.string.device_button_ok)

            // The presenter takes this view in its constructor, so bind can only run after that
            // presenter exists.
            deviceDeleteSuccessCancelBtn.setOnClickListener { presenter.onCancelClicked() }
            deviceDeleteSuccessBtn.setOnClickListener { presenter.onConfirmClicked() }
        }
    }
}
