package com.valdaria.wmsdk.auth.view.device.dialog.verification

import com.valdaria.wmsdk.auth.base.getFormattedTimeZone
import com.valdaria.wmsdk.auth.base.toDateString
import com.valdaria.wmsdk.auth.base.toTimeString
import com.valdaria.wmsdk.auth.view.device.flow.AddDeviceEvent

/**
 * Presenter for error screen exceeding the certification attempt count.
 */
internal class VerificationAttemptExceededPresenter(
    private val view: VerificationAttemptExceededView,
    private val remainTimeSeconds: Long,
    private val smsCertLimit: Int,
    private val onNextEvent: (AddDeviceEvent) -> Unit
) {
    /**
     * Cancel button callback.
     * exit the flow
     */
    fun onCancelClicked() {
        // Cancel and confirm both finish the flow with the same Complete event.
        onNextEvent.invoke(AddDeviceEvent.Complete)
    }

    /**
     * Confirm button callback.
     * exit the flow
     */
    fun onConfirmClicked() {
        onNextEvent.invoke(AddDeviceEvent.Complete)
    }

    /**
     * Set error screen remaining time.
     */
    fun setView() {
        // The date and time strings both come from remainTimeSeconds. The time zone is fetched
        // separately and shown alongside them.
        val date = toDateString(remainTimeSeconds)
        val time = toTimeString(remainTimeSeconds)
        val timeZone = getFormattedTimeZone()
        view.setData(date, time, timeZone, smsCertLimit)
    }
}
