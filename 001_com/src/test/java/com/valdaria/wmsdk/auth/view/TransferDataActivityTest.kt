/*
 * Uses the transfer screen that a Staging build adds to the picker. A code with a dash is refused
 * at once with a dialog. An unknown code goes to the server and is refused when the answer
 * returns, which is why the test pumps for that dialog. A code issued by AuthRoutes logs in, and
 * its result reaches the engine as onActivityResult with request 100003.
 */
package com.valdaria.wmsdk.auth.view

import com.evrivel.unreal.EngineConsole
import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AuthRoutes

/**
 * A3 data transfer (Staging builds): the picker's last button opens the transfer screen, which
 * refuses a malformed code and one the server doesn't know, and logs in with a code it issued.
 */
@RunWith(RobolectricTestRunner::class)
class TransferDataActivityTest {
    @Test
    fun aMalformedOrUnknownCodeIsRefusedAndAnIssuedCodeLogsIn() {
        val activity = AuthEngine.start(buildType = WMSDKCore.BuildType.Staging)
        AuthEngine.loginOn(activity, null, "LoginActivity")
        // In Staging the picker ends with Transfer data after Play as guest, which puts it at
        // index 4.
        assertTrue(AuthEngine.words().endsWith("[Play as guest] [Transfer data]"))
        AuthEngine.console("click recyclerView 4")
        AuthEngine.showing("TransferDataActivity")
        // only letters and digits are taken
        AuthEngine.console("type login_transfer_data_edit AB-12", "click login_transfer_data_confirm_btn")
        // AB-12 contains a dash, so it is refused before anything reaches the server.
        assertEquals("dialog [Enter the transfer code.] [OK]", AuthEngine.last("dialog "))
        AuthEngine.console("dialog positive", "type login_transfer_data_edit NOSUCHCODE", "click login_transfer_data_confirm_btn")
        AuthEngine.pumpUntil { AuthEngine.last("dialog ")!!.contains("not valid") }
        AuthEngine.console("dialog positive")
        // Both refusals leave the transfer screen open for another try.
        assertTrue(EngineConsole.top() is TransferDataActivity)

        val code = AuthRoutes.issueTransferCode()
        val line = AuthEngine.engine("onActivityResult(100003") {
            AuthEngine.console("type login_transfer_data_edit $code", "click login_transfer_data_confirm_btn")
        }
        // A result code of 0 in the onActivityResult line marks success.
        assertTrue(line, line.contains("=0"))
        // The issued code ends up as the user's idToken.
        assertEquals(code, AuthManager.instance.getUser().idToken)
        assertTrue(AuthEngine.serverAccepts(AuthEngine.accessToken()))
    }
}
