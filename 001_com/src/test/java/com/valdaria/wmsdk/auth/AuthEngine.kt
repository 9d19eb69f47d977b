/*
 * Gives the tests one synchronous way to drive asynchronous SDK calls. launch and initCore bring
 * up the game and the core SDK and reset the platform server; start adds the login SDK. Every wait
 * goes through pumpUntil, which pumps EngineConsole in 10 ms steps until a condition holds or the
 * time runs out. engine watches EngineConsole.output for a new line holding some text, while
 * result and first watch a list that a callback fills. console and page turn steps into engine
 * console lines, and words and data read what the screen or a callback line carries.
 */
package com.valdaria.wmsdk.auth

import android.app.Activity
import com.evrivel.unreal.Engine
import com.evrivel.unreal.EngineConsole
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanririo.dc
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import com.valdaria.wmsdk.core.base.WMSDKCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import server.PlatformServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The engine's side of the tests (login's, and the other parts' that start core, perform console
 * lines, wait or read what came back): starts the game and the core SDK as the engine does, waits
 * for the callbacks that reach the engine and for the SDK's own callbacks, pumping the main thread
 * as the engine's loop does, and asks the platform server whether it still takes an access token.
 * Each test class runs in a JVM of its own, so its first test starts the SDK from nothing.
 */
internal object AuthEngine {
    /** Starts the game, the core SDK and the login SDK. */
    fun start(buildType: WMSDKCore.BuildType = WMSDKCore.BuildType.Dev): Activity {
        val activity = launch(buildType = buildType)
        // The assert message is the last initSdk line itself, so a failure shows what core
        // answered in place of code=0.
        assertTrue(last("callback initSdk"), last("callback initSdk")!!.contains("code=0"))
        // The login SDK's success line must appear, or engine throws once pumpUntil's 20 s have
        // passed.
        engine("callback auth OnSdkInitSuccess") { PluginWrapper.initSdk(activity) }
        return activity
    }

    /** Starts the game and the core SDK; an empty client id leaves core uninitialized. */
    @JvmStatic
    @JvmOverloads
    fun launch(clientId: String = "client-1", buildType: WMSDKCore.BuildType = WMSDKCore.BuildType.Dev): Activity {
        val activity = Engine.launch()
        // The server is reset after the game launches and before core starts, so core's init talks
        // to a fresh server.
        PlatformServer.reset()
        initCore(clientId, buildType)
        return activity
    }

    /** Core's initSdk from the engine, waited for; what came back before is forgotten. */
    @JvmStatic
    @JvmOverloads
    fun initCore(clientId: String, buildType: WMSDKCore.BuildType = WMSDKCore.BuildType.Dev) {
        // Clearing the output keeps last("callback initSdk") and the await line from matching a
        // line left by an earlier init.
        EngineConsole.output.clear()
        console("com.valdaria.wmsdk.core.base.CoreManager.initSdk(activity, \"$clientId\", BuildType.$buildType, false,"
            + " \"app-1\", \"1.0.0\", \"live\", StoreType.Google, ScreenOrientation.Auto, callback)", "await callback initSdk")
    }

    /** Runs action and returns the first line that came back to the engine, after it, that holds text. */
    @JvmStatic
    fun engine(text: String, action: Runnable): String {
        // since is taken before action runs, so a callback that action fires at once still counts,
        // and older lines never do.
        val since = EngineConsole.output.size
        action.run()
        var line: String? = null
        // Reads under the output list's own lock, as last does.
        pumpUntil { line = synchronized(EngineConsole.output) { EngineConsole.output.drop(since).firstOrNull { it.contains(text) } }; line != null }
        return line ?: throw AssertionError("no callback with $text: " + EngineConsole.output.drop(since))
    }

    /** The last line that came back to the engine that starts with prefix, or null. */
    @JvmStatic
    fun last(prefix: String): String? = synchronized(EngineConsole.output) { EngineConsole.output.lastOrNull { it.startsWith(prefix) } }

    /** The value that call hands its callback, once it came. */
    fun <T> result(call: ((T) -> Unit) -> Unit): T {
        // If call completes at once, results already holds the value and first returns without
        // pumping. Any later values are ignored.
        val results = mutableListOf<T>()
        call { results.add(it) }
        return first(results)
    }

    /** A code and message that call hands its callback. */
    fun codeAndMessage(call: ((Int, String) -> Unit) -> Unit): Pair<Int, String> =
        result { done -> call { code, message -> done(code to message) } }

    /** The first value that a callback put in results, once it came. */
    fun <T> first(results: List<T>): T {
        // pumpUntil returns quietly on timeout, so this assert turns a missing answer into a
        // failure.
        pumpUntil { results.isNotEmpty() }
        assertTrue("no answer", results.isNotEmpty())
        return results[0]
    }

    /** Lets the main thread run until done holds, or ms passed. */
    @JvmStatic
    @JvmOverloads
    fun pumpUntil(ms: Long = 20000, done: () -> Boolean) {
        // The deadline is fixed once. done is checked before each pump, so a condition that
        // already holds costs no pump. With the default 20000 ms and 10 ms sleeps, there are at
        // most about 2000 rounds.
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            EngineConsole.pump()
            Thread.sleep(10)
        }
    }

    /** Waits until the screen in front is the activity named screen. */
    fun showing(screen: String) {
        // Waits on the simple class name of the front activity. If the wait timed out, the assert
        // then reports the expected and actual names.
        pumpUntil { EngineConsole.top().javaClass.simpleName == screen }
        assertEquals(screen, EngineConsole.top().javaClass.simpleName)
    }

    /**
     * Starts a login (with the picker when type is null) and returns the list that its completion
     * fills, once screen is in front.
     */
    fun loginOn(activity: Activity, type: WMSDKAuth.PlatformType?, screen: String): List<Pair<Int, String>> {
        // Returns as soon as screen is in front, usually before login completes; the list fills
        // later, when the callback runs.
        val results = mutableListOf<Pair<Int, String>>()
        if (type == null) AuthManager.instance.login(activity) { c, m -> results.add(c to m) }
        else AuthManager.instance.login(activity, type) { c, m -> results.add(c to m) }
        showing(screen)
        return results
    }

    /** Performs engine console lines (calls, clicks, typing, a page's JavaScript calls) on the screen in front. */
    @JvmStatic
    fun console(vararg lines: String) = EngineConsole.run(lines.toList())

    /** The page's part: calls method of the JavaScript interface that the screen registers. */
    fun page(method: String, message: String) =
        console("js " + dc.`Ǎ̏̎ɏ`(1408835349) + ".$method(\"" + message.replace("\"", "\\\"") + "\")")

    /** The words on the screen in front. */
    @JvmStatic
    fun words(): String = EngineConsole.texts(EngineConsole.top().window.decorView)

    /** The JSON object that a callback line carries: "...name[{...}]". */
    fun data(line: String): JsonObject = JsonParser.parseString(line.substringAfter("[").dropLast(1)).asJsonObject

    /** The signed-in user's profile, as getMyProfile hands it to the engine. */
    fun profile(): JsonObject = data(engine(dc.`ʔɌɑ͔`(2111797907)) { PluginWrapper.getMyProfile() })

    /** The access token the SDK holds. */
    fun accessToken(): String = AuthManager.instance.getUser().accessToken

    /** Whether the platform server takes accessToken for the user's infos. */
    fun serverAccepts(accessToken: String): Boolean {
        val connection = URL(PlatformServer.URL + "/auth/user/infos").openConnection() as HttpURLConnection
        // The header value ends in "client-1:$accessToken:::", which matches launch's default
        // client id. The header name and its prefix come from dc.
        connection.setRequestProperty(dc.`Ǎ̏̎ɏ`(1408298445), dc.`_͏ʌȍˏ`(689578703) + "client-1:$accessToken:::")
        // Acceptance is read from the body holding "status":1. An HTTP error status makes
        // inputStream throw rather than return false.
        return connection.inputStream.bufferedReader().readText().contains("\"status\":1")
    }
}
