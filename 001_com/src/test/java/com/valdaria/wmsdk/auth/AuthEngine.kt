package com.valdaria.wmsdk.auth

import android.app.Activity
import com.evrivel.unreal.Engine
import com.evrivel.unreal.EngineConsole
import com.lanririo.dc
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import server.PlatformServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The engine's side of the login tests: starts the game and the core SDK as the engine does, waits
 * for the callbacks that reach the engine and for the SDK's own callbacks, pumping the main thread
 * as the engine's loop does, and asks the platform server whether it still takes an access token.
 * Each test class runs in a JVM of its own, so its one test starts the SDK from nothing.
 */
internal object AuthEngine {
    /** Starts the game and the core SDK; with auth, the login SDK too. */
    fun start(auth: Boolean = true, buildType: WMSDKCore.BuildType = WMSDKCore.BuildType.Dev): Activity {
        val activity = Engine.launch()
        PlatformServer.reset()
        val core = result<Any> {
            CoreManager.instance.initSdk(activity, "client-1", buildType, false, "app-1", "1.0.0",
                "live", WMSDKCore.StoreType.Google, WMSDKCore.ScreenOrientation.Auto, it)
        }
        assertTrue(core.toString(), core.toString().contains("code=0"))
        if (auth) {
            engine("callback auth OnSdkInitSuccess") { PluginWrapper.initSdk(activity) }
        }
        return activity
    }

    /** Runs action and returns the first callback to the engine, after it, that holds text. */
    fun engine(text: String, action: () -> Unit): String {
        val since = EngineConsole.output.size
        action()
        var line: String? = null
        pumpUntil { line = synchronized(EngineConsole.output) { EngineConsole.output.drop(since).firstOrNull { it.contains(text) } }; line != null }
        return line ?: throw AssertionError("no callback with $text: " + EngineConsole.output.drop(since))
    }

    /** The value that call hands its callback, once it came. */
    @Suppress("UNCHECKED_CAST")
    fun <T> result(call: ((T) -> Unit) -> Unit): T {
        val results = mutableListOf<Any?>()
        call { results.add(it) }
        pumpUntil { results.isNotEmpty() }
        assertTrue("no answer", results.isNotEmpty())
        return results[0] as T
    }

    /** A code and message that call hands its callback. */
    fun codeAndMessage(call: ((Int, String) -> Unit) -> Unit): Pair<Int, String> =
        result { done -> call { code, message -> done(code to message) } }

    fun pumpUntil(ms: Long = 20000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            EngineConsole.pump()
            Thread.sleep(10)
        }
    }

    /**
     * Starts a login (with the picker when type is null) and returns the list that its completion
     * fills, once screen is in front.
     */
    fun loginOn(activity: Activity, type: WMSDKAuth.PlatformType?, screen: String): List<Pair<Int, String>> {
        val results = mutableListOf<Pair<Int, String>>()
        if (type == null) AuthManager.instance.login(activity) { c, m -> results.add(c to m) }
        else AuthManager.instance.login(activity, type) { c, m -> results.add(c to m) }
        pumpUntil { EngineConsole.top().javaClass.simpleName == screen }
        assertEquals(screen, EngineConsole.top().javaClass.simpleName)
        return results
    }

    /** Performs engine console lines (clicks, typing, a page's JavaScript calls) on the screen in front. */
    fun console(vararg lines: String) = EngineConsole.run(lines.toList())

    /** The page's part: calls method of the JavaScript interface that the screen registers. */
    fun page(method: String, message: String) =
        console("js " + dc.`Ǎ̏̎ɏ`(1408835349) + ".$method(\"" + message.replace("\"", "\\\"") + "\")")

    /** The words on the screen (its dialog first) in front. */
    fun words(): String = EngineConsole.texts(EngineConsole.top().window.decorView)

    /** The first code and message that a completion filled in results. */
    fun first(results: List<Pair<Int, String>>): Pair<Int, String> {
        pumpUntil { results.isNotEmpty() }
        return results.first()
    }

    /** The access token the SDK holds. */
    fun accessToken(): String = AuthManager.instance.getUser().accessToken

    /** Whether the platform server takes accessToken for the user's infos. */
    fun serverAccepts(accessToken: String): Boolean {
        val connection = URL(PlatformServer.URL + "/auth/user/infos").openConnection() as HttpURLConnection
        connection.setRequestProperty(dc.`Ǎ̏̎ɏ`(1408298445), dc.`_͏ʌȍˏ`(689578703) + "client-1:$accessToken:::")
        return connection.inputStream.bufferedReader().readText().contains("\"status\":1")
    }
}
