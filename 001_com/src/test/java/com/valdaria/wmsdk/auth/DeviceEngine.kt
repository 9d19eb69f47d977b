/*
 * Wraps the popup's screen steps for the device tests. act and shows run console lines, then pump
 * until a named view is found or some text appears, and return the screen's words. open, join,
 * toSmsCode and add chain those calls screen by screen. passPage hands the screen a pass result
 * through its JavaScript interface.
 */
package com.valdaria.wmsdk.auth

import android.app.Activity
import com.evrivel.unreal.EngineConsole
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import server.DeviceRoutes

/**
 * The user's side of the device security tests: acts on the popup's screens with the engine
 * console's lines and plays the telecom pass page, which is not served here.
 */
internal object DeviceEngine {
    /** Performs the console's lines on the screen in front, waits until the view named shown is on it and returns its words. */
    fun act(shown: String, vararg lines: String): String {
        AuthEngine.console(*lines)
        // A view counts as shown once find stops throwing. On timeout the words are returned
        // anyway, so the caller's assert reports the screen that was actually there.
        AuthEngine.pumpUntil { runCatching { EngineConsole.find(shown) }.isSuccess }
        return AuthEngine.words()
    }

    /** Performs the console's lines on the screen in front and waits until its words hold text; returns them. */
    fun shows(text: String, vararg lines: String): String {
        AuthEngine.console(*lines)
        // The words are read again after the wait, the same way whether or not it timed out.
        AuthEngine.pumpUntil { AuthEngine.words().contains(text) }
        return AuthEngine.words()
    }

    /** Opens the popup as the engine does and returns the words of its first screen, which holds shown. */
    fun open(activity: Activity, shown: String): String {
        // No callback is awaited here; act with no lines only waits for shown.
        PluginWrapper.showDeviceSecurityPopup(activity)
        return act(shown)
    }

    /** The telecom pass page hands its result to the screen, as the page does; returns the words once the view named shown is on it. */
    fun passPage(result: String, shown: String): String {
        AuthEngine.page("onResultForCertificationResist", result)
        return act(shown)
    }

    /** A new member joins on this device from the intro in front: consent, pass page, name, success; returns the engine's callback. */
    fun join(name: String): String {
        act("device_account_verification_checkbox", "click device_info_btn")
        act("device_telecom_pass_webview", "click device_account_verification_checkbox", "click device_account_verification_btn")
        // A code of 1 with a cert_id lets the screen go on to the name field.
        passPage("""{"code":1,"cert_id":7}""", "device_input_edit")
        return succeed("type device_input_edit $name", "click device_input_btn")
    }

    /** Performs the lines that lead to the success screen and closes it; returns the engine's callback. */
    private fun succeed(vararg lines: String): String {
        act("device_success_btn", *lines)
        // Clicking the success button ends the popup, and engine waits for its
        // OnShowDeviceSecurityPopup line.
        return AuthEngine.engine("OnShowDeviceSecurityPopup") { AuthEngine.console("click device_success_btn") }
    }

    /** Goes from the add notice to the SMS code screen of phone. */
    fun toSmsCode(activity: Activity, name: String, phone: String) {
        open(activity, "device_info_btn")
        act("device_input_edit", "click device_info_btn")
        act("device_input_phone_num_edit", "type device_input_edit $name", "click device_input_btn")
        // Each act types or clicks on one screen and waits for the next: notice, name, phone
        // number, then SMS code.
        act("device_input_verification_code_edit", "type device_input_phone_num_edit $phone", "click device_input_btn")
    }

    /** Adds this device to the member's devices with the SMS code the server sent; returns the engine's callback. */
    fun add(activity: Activity, name: String): String {
        // The same fixed number is used again to read back the code the server stored for it.
        toSmsCode(activity, name, "01012345678")
        return succeed("type device_input_verification_code_edit ${DeviceRoutes.smsCode("01012345678")}", "click device_input_verification_code_btn")
    }
}
