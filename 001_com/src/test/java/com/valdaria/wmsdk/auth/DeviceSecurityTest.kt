/*
 * Logs in as a guest, reads the device security status twice and, between the two reads, opens the
 * device info screen through DeviceEngine and joins under a device name. Only the signed-in
 * session and what the server records for the device connect the steps. As a result, the second
 * status read has to show the join.
 */
package com.valdaria.wmsdk.auth

import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A11: a new user's device is not under device security; the engine opens the popup, the user
 * joins the service (intro, consent, telecom pass page, device name) and the engine hears of it.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSecurityTest {
    @Test
    fun newUserJoinsDeviceSecurityFromTheEnginesPopup() {
        val activity = AuthEngine.start()
        AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, PlatformType.Guest) }
        // Before the join, the status comes back as 1010. The same call at the end has to answer
        // 1012.
        assertEquals("callback auth OnGetDeviceSecurityStatusSuccess[1010]",
            AuthEngine.engine("OnGetDeviceSecurityStatus") { PluginWrapper.getDeviceSecurityStatus() })

        assertTrue(DeviceEngine.open(activity, "device_info_btn").startsWith("[Device security]"))
        assertTrue(DeviceEngine.join("My phone").contains("OnShowDeviceSecurityPopupSuccess"))
        assertEquals("callback auth OnGetDeviceSecurityStatusSuccess[1012]",
            AuthEngine.engine("OnGetDeviceSecurityStatus") { PluginWrapper.getDeviceSecurityStatus() })
    }
}
