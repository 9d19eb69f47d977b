/*
 * Turns a remaining-time value into date, time and time-zone strings for the blocked-signup
 * dialog, and ends the initial registration flow when either button is pressed.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.error

import com.valdaria.wmsdk.auth.base.getFormattedTimeZone
import com.valdaria.wmsdk.auth.base.toDateString
import com.valdaria.wmsdk.auth.base.toTimeString
import com.valdaria.wmsdk.auth.view.device.flow.FlowEvent
import com.valdaria.wmsdk.auth.view.device.flow.InitialDeviceRegisterEvent

internal class SecurityServiceExceededPresenter(
    private val remainTimeSeconds: Long,
    private val onNextEvent: (FlowEvent) -> Unit
) {

    /**
     * Recomputed on every read, so the zone comes from getFormattedTimeZone at that moment; the
     * view reads it once in bind.
     */
    val dateFormat: Triple<String, String, String>
        get() {
            val date = toDateString(remainTimeSeconds)
            val time = toTimeString(remainTimeSeconds)
            val timeZone = getFormattedTimeZone()
            return Triple(date, time, timeZone)
        }

    fun onCancelClicked() {
        onNextEvent(InitialDeviceRegisterEvent.Complete)
    }

    fun onConfirmClicked() {
        onNextEvent(InitialDeviceRegisterEvent.Complete)
    }
}
