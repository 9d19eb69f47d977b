/*
 * Maps the blocked dialog's two buttons to flow events: cancel completes the flow and my page
 * requests a redirect.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.delete

import com.valdaria.wmsdk.auth.view.device.flow.DeleteDeviceEvent

internal class LastDeviceDeleteBlockedPresenter(
    private val onNextEvent: (DeleteDeviceEvent) -> Unit
) {

    fun onCancelClicked() {
        onNextEvent(DeleteDeviceEvent.Complete)
    }

    fun onMyPageClicked() {
        onNextEvent(DeleteDeviceEvent.RedirectToMyPage)
    }
}
