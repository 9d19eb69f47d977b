/*
 * Plays one account through the device security popup as several devices. It joins this device,
 * then changes CoreManager's device uuid to appear as another device of the same account.
 * DeviceRoutes' server limits are changed between steps to reach each branch. DeviceEngine
 * performs the screen steps while AuthEngine waits for the popup's engine callbacks, and the main
 * looper's clock is advanced to expire an SMS code without real waiting.
 */
package com.valdaria.wmsdk.auth

import android.os.Looper
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import com.evrivel.unreal.EngineConsole
import com.lanririo.dc
import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import com.valdaria.wmsdk.core.base.CoreManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.DeviceRoutes
import server.PlatformServer
import java.time.Duration

/**
 * A11 add device: with the account's devices at the limit, or the limit lowered during the SMS
 * step, the limit screen shows, and leads to the device list and My Page; an SMS code expires
 * after three minutes and confirming waits for a new one; wrong codes count against the server's
 * limit, at which the user may add no device for a day; tapping beside a field hides the keyboard.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceAddTest {
    @Test
    fun addingWaitsForCodesCountsAttemptsAndStopsAtLimits() {
        val activity = AuthEngine.start()
        AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, PlatformType.Guest) }
        DeviceEngine.open(activity, "device_info_btn")
        // The account now has one registered device, named Phone.
        DeviceEngine.join("Phone")
        // the same account on a second phone
        CoreManager.instance.deviceInfo!!.uuid = "phone-2"
        assertEquals("callback auth OnGetDeviceSecurityStatusSuccess[1011]",
            AuthEngine.engine("OnGetDeviceSecurityStatus") { PluginWrapper.getDeviceSecurityStatus() })

        // With one device already registered, a limit of 1 means the account is full, so the add
        // notice leads to the limit screen.
        DeviceRoutes.deviceLimit = 1
        DeviceEngine.open(activity, "device_info_btn")
        assertTrue(DeviceEngine.act("device_warning_info_btn", "click device_info_btn").contains("[Up to 1 devices can be registered.]"))
        assertTrue(DeviceEngine.shows("Devices: 1 of 1", "click device_warning_info_btn").contains("[Phone]"))
        AuthEngine.console("click device_register_list_mypage_layout")
        // My Page opens in the browser, under the hidden action
        assertTrue(EngineConsole.output.last().startsWith("opened outside the app: Intent { act=${dc.`Ə̍ɒȓ`(2058721490)} dat=${PlatformServer.URL}"))
        AuthEngine.engine("OnShowDeviceSecurityPopupSuccess") { AuthEngine.console("click device_register_list_cancel_btn") }

        // the limit lowered during the SMS step: a confirmed code leads to the limit screen
        DeviceRoutes.deviceLimit = 3
        val phone = "01012345678"
        DeviceEngine.toSmsCode(activity, "Tablet", phone)
        // The limit is 3 while reaching the SMS step and 1 when the code is confirmed. The check
        // made at confirmation therefore sends the user to the limit screen.
        DeviceRoutes.deviceLimit = 1
        assertTrue(DeviceEngine.act("device_warning_info_btn", "type device_input_verification_code_edit ${DeviceRoutes.smsCode(phone)}",
            "click device_input_verification_code_btn").contains("[Up to 1 devices can be registered.]"))
        AuthEngine.engine("OnShowDeviceSecurityPopup") { AuthEngine.console("click device_warning_info_cancel_btn") }

        DeviceRoutes.deviceLimit = 3
        // With a limit of 2 failed SMS checks, two wrong codes reach the limit.
        DeviceRoutes.smsCertLimit = 2
        DeviceEngine.toSmsCode(activity, "Tablet", phone)
        val field = EngineConsole.find("device_input_verification_code_edit")
        val keyboard = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        field.requestFocus()
        activity.getSystemService(InputMethodManager::class.java).showSoftInput(field, 0)
        // A touch at (1, 1) on the layout, away from the field, must hide the keyboard that was
        // shown for the field.
        EngineConsole.find("device_input_verification_code_layout").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertFalse(keyboard.isSoftInputVisible)

        val first = DeviceRoutes.smsCode(phone)
        // Advancing the main looper's clock by three minutes expires the code without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))
        assertTrue(DeviceEngine.shows("expired", "type device_input_verification_code_edit $first").contains("[The code has expired. Send a new code.]"))
        assertFalse(EngineConsole.find("device_input_verification_code_btn").isEnabled)
        AuthEngine.console("click device_input_verification_code_resend_btn")
        // Waits until the server holds a code different from the first one and the confirm button
        // is enabled again.
        AuthEngine.pumpUntil { DeviceRoutes.smsCode(phone) != first && EngineConsole.find("device_input_verification_code_btn").isEnabled }

        // the first code is spent: it counts as a wrong one, and so does the next
        DeviceEngine.shows("Wrong code (1/2).", "click device_input_verification_code_btn")
        // 000000 is the second wrong code, so the count reaches 2 and the block screen with its
        // time appears.
        val exceeded = DeviceEngine.act("device_error_time_tv", "type device_input_verification_code_edit 000000", "click device_input_verification_code_btn")
        assertTrue(exceeded, exceeded.contains("[Verification failed 2 times.]"))
        AuthEngine.engine("OnShowDeviceSecurityPopupSuccess") { AuthEngine.console("click device_error_btn") }
        DeviceEngine.open(activity, "device_info_btn")
        // Reopening the popup goes straight to the same block screen, with the same words.
        assertEquals(exceeded, DeviceEngine.act("device_error_time_tv", "click device_info_btn"))
    }
}
