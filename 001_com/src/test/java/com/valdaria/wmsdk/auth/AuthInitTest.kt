/*
 * Checks that PluginWrapper's initSdk fails while the core SDK is down and succeeds once
 * AuthEngine.start has run.
 */
package com.valdaria.wmsdk.auth

import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A1: the login SDK starts only after the core SDK. */
@RunWith(RobolectricTestRunner::class)
class AuthInitTest {
    @Test
    fun initSdkFailsBeforeTheCoreSdkAndSucceedsAfter() {
        // Launching the game alone leaves core uninitialized, so initSdk answers OnSdkInitFail
        // with 1000.
        val activity = com.evrivel.unreal.Engine.launch()
        assertEquals("callback auth OnSdkInitFail[1000]", AuthEngine.engine("OnSdkInit") { PluginWrapper.initSdk(activity) })
        // before it is ready, the profile is refused, not read from a user that isn't there
        assertEquals("callback auth OnGetMyProfileFail[]", AuthEngine.engine("OnGetMyProfile") { PluginWrapper.getMyProfile() })
        assertFalse(PluginWrapper.isLoggined())

        // start runs core init and initSdk again, so the last OnSdkInit line is now the success
        // line.
        AuthEngine.start()
        assertEquals("callback auth OnSdkInitSuccess[" + com.lanririo.dc.`_ƑʎǍ`(-195659903) + "]",
            AuthEngine.last("callback auth OnSdkInit"))
    }
}
