/*
 * Runs the join flow through AuthManager's registration popup, whose callback appends the code and
 * message to results. result performs the closing console lines, waits for the first entry and
 * clears the list, so the next call reads a fresh one. DeviceRoutes and PlatformServer are changed
 * between the three parts to produce a pass failure, a recent leave and an unknown token.
 */
package com.valdaria.wmsdk.auth

import com.evrivel.unreal.EngineConsole
import com.lanririo.dc
import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.PlatformServer
import server.DeviceRoutes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A11 join service: account verification waits for the user's consent; a failed pass page and a
 * refused request end in the common error dialog, whose code and message reach the caller; a
 * user who left the service lately is told when joining opens again.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceJoinTest {
    private val results = mutableListOf<Pair<Int, String>>()

    private fun popup(activity: android.app.Activity, shown: String) {
        AuthManager.instance.showDeviceRegistrationPopup(activity) { code, message -> results += code to message }
        DeviceEngine.act(shown)
    }

    private fun result(vararg lines: String): Pair<Int, String> {
        AuthEngine.console(*lines)
        return AuthEngine.first(results).also { results.clear() }
    }

    @Test
    fun joinWaitsForConsentEndsInErrorsAndIsDeniedAfterLeaving() {
        val activity = AuthEngine.start()
        AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, PlatformType.Guest) }
        popup(activity, "device_info_btn")
        DeviceEngine.act("device_account_verification_checkbox", "click device_info_btn")
        // The verification button stays disabled until the consent box is ticked.
        assertFalse(EngineConsole.find("device_account_verification_btn").isEnabled)
        DeviceEngine.act("device_telecom_pass_webview", "click device_account_verification_checkbox", "click device_account_verification_btn")
        val failed = """{"code":-7,"${dc.`ʏƓɎ͌`(-1447334244)}":"cancelled"}"""
        assertTrue(DeviceEngine.passPage(failed, "device_error_btn").contains("[Error code: -7]"))
        // The caller receives the pass page's code and message, with " ErrorEvent.Complete"
        // appended to the message.
        assertEquals(-7 to "cancelled ErrorEvent.Complete", result("click device_error_btn"))

        // joined, then left on My Page: joining again is denied for 30 days
        DeviceEngine.open(activity, "device_info_btn")
        DeviceEngine.join("Phone")
        // The server marks the account as left, so the next popup leads to the block screen.
        DeviceRoutes.leave(AuthManager.instance.getUser().platformUid)
        popup(activity, "device_info_btn")
        // 30 * 86400_000L is 2,592,000,000 ms, beyond the range of Int, so the L makes the product
        // a Long. The date is formatted as yyyy-MM-dd in the default locale.
        val until = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis() + 30 * 86400_000L))
        val blocked = DeviceEngine.act("device_error_time_tv", "click device_info_btn")
        assertTrue(blocked, blocked.startsWith("[Service temporarily blocked]") && blocked.contains("[Try again after $until "))
        // Closing the block screen reports 0 to the caller.
        assertEquals(0, result("click device_error_btn").first)

        // a token the platform no longer knows: the status request is refused, and the error ends the popup
        PlatformServer.reset()
        popup(activity, "device_error_btn")
        // After the reset the server refuses the token, so the popup opens on the error screen,
        // and cancelling it hands the caller -4001.
        assertEquals(-4001, result("click device_error_cancel_btn").first)
    }
}
