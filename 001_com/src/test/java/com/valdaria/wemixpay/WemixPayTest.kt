/*
 * Robolectric tests of the pay flow on a plain activity. setUp initializes WemixPay for the stage
 * environment, and open starts a flow for user-1 that collects its results. CoreKitEngine plays
 * the sign-in and pay pages by posting to the web view's JS interface. A flow moves from the sauth
 * page to the pay page after sign-in and ends in one result on the callback. tearDown closes the
 * flow so that the next test can open one.
 */
package com.valdaria.wemixpay

import android.app.Activity
import android.content.Context
import android.widget.ImageButton
import com.valdaria.wemixcorekit.CoreKitEngine
import com.valdaria.wemixpay.data.WemixPayBillingRequest
import com.valdaria.wemixpay.data.WemixPayResult
import com.valdaria.wemixpay.data.WemixPayState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** P1: the pay web flow, with the sign-in and pay pages played through their JS interface. */
@RunWith(RobolectricTestRunner::class)
class WemixPayTest {
    private lateinit var activity: Activity
    private val results = mutableListOf<WemixPayResult>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        WemixPay.initialize(activity, WemixPayConfig(WemixPayEnv.STAGE, WemixPayLanguage.EN, WemixPayTheme.LIGHT))
    }

    @After
    fun tearDown() {
        WemixPay.closeWemixPay(activity)
    }

    private fun open(uuid: String = "order-1") =
        WemixPay.openWemixPay(activity, "user-1", WemixPayBillingRequest(uuid, "en", "stage")) { results.add(it) }

    private fun page() = CoreKitEngine.page(activity)

    private fun signIn() = CoreKitEngine.signIn(activity)

    private fun complete(status: Int, errorCode: String = "") = CoreKitEngine.complete(activity, status, errorCode = errorCode)

    /**
     * wemixPayData holds the saved user id and tokens; the tests read it to see what the flow
     * stored or wiped.
     */
    private fun prefs() = activity.getSharedPreferences("wemixPayData", Context.MODE_PRIVATE)

    @Test
    fun savedAccountGoesToSignInThenThePayPageSucceeds() {
        // commit writes synchronously, so open already sees the saved account.
        prefs().edit().putString("userGameId", "user-1").putString("accessToken", "a")
            .putString("refreshToken", "r").commit()
        open()
        assertTrue(page()!!.url!!.contains("/pay/stage/sauth/en"))
        // The saved tokens are wiped on open even though the user id matches. The tokens from
        // sign-in, such as at-1, are not written back.
        assertTrue(prefs().all.isEmpty())

        signIn()
        assertTrue(page()!!.url!!.contains("/pay/stage/pay"))
        assertFalse(prefs().all.values.contains("at-1"))

        complete(WemixPayState.Success.value)
        assertEquals(listOf(WemixPayResult(WemixPayState.Success, 0, "order-1")), results)
    }

    @Test
    fun pageErrorsAndTheCloseButtonReachTheCallbackWithTheirCodes() {
        open()
        signIn()
        complete(WemixPayState.Error.value, "ERR777")
        // Each flow is closed before the next open; otherwise that open would be refused, as the
        // last-but-one test shows.
        WemixPay.closeWemixPay(activity)
        open()
        CoreKitEngine.post(activity, "not json")
        WemixPay.closeWemixPay(activity)
        open()
        // The last ImageButton on screen is taken to be the close button; clicking it gives 1001.
        CoreKitEngine.views(activity.window.decorView).filterIsInstance<ImageButton>().last().performClick()
        // An empty uuid is refused with 1002 and opens no page, so page() is null at the end.
        open("")

        // Worked mapping: ERR777 gives 777, a post that is not JSON gives 1004, the close button
        // gives 1001 and the empty uuid gives 1002.
        assertEquals(listOf(777, 1004, 1001, 1002), results.map { it.errorCode })
        assertTrue(results.all { it.status == WemixPayState.Error })
        assertNull(page())
    }

    @Test
    fun tokenExpiryRetriesTheSignInOnce() {
        open()
        signIn()
        // The first ERR503 sends the user back to sign-in with no result. The second is reported
        // as 503, so the sign-in is retried only once.
        complete(WemixPayState.Error.value, "ERR503")
        assertTrue(page()!!.url!!.contains("/sauth/"))
        assertTrue(results.isEmpty())

        signIn()
        assertTrue(page()!!.url!!.contains("/pay/stage/pay"))
        complete(WemixPayState.Error.value, "ERR503")
        assertEquals(listOf(WemixPayResult(WemixPayState.Error, 503, "order-1")), results)
    }

    @Test
    fun aSecondOpenWhileOneRunsIsRefusedAndCloseEndsTheFlow() {
        open()
        val first = page()
        // A second open while a page is showing leaves that page in place and reaches neither
        // callback.
        WemixPay.openWemixPay(activity, "user-2", WemixPayBillingRequest("order-2", "en", "stage")) {
            results.add(it)
        }
        assertEquals(first, page())
        assertTrue(results.isEmpty())

        // closeWemixPay returns Success while a flow runs, and Error with code 1000 when none is
        // running.
        assertEquals(WemixPayState.Success, WemixPay.closeWemixPay(activity).status)
        assertNull(page())
        assertEquals(WemixPayResult(WemixPayState.Error, 1000), WemixPay.closeWemixPay(activity))

        open()
        assertTrue(page()!!.url!!.contains("/sauth/"))
    }

    @Test
    fun clearTokenSetLanguageAndSetThemeDoWhatTheySay() {
        prefs().edit().putString("accessToken", "old").commit()
        WemixPay.clearToken(activity)
        assertTrue(prefs().all.isEmpty())

        // Both settings apply to the next open: the language appears in the sauth path and the
        // theme at the end of the URL.
        WemixPay.setLanguage(WemixPayLanguage.ZH_HANT)
        WemixPay.setTheme(WemixPayTheme.DARK)
        open()
        assertTrue(page()!!.url!!.contains("/sauth/zh-Hant"))
        assertTrue(page()!!.url!!.endsWith("dark"))
    }
}
