package com.valdaria.wmsdk.auth

import android.app.Activity
import com.evrivel.unreal.EngineConsole
import com.lanririo.dc
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import server.DeviceRoutes

/**
 * The user's side of the device security tests: acts on the popup's screens with the engine
 * console's lines and plays the telecom pass page, which is not served here.
 */
internal object DeviceEngine {
    /** Performs the console's lines on the screen in front, waits until the view named shown is on it and returns its words. */
    fun act(shown: String, vararg lines: String): String {
        EngineConsole.run(lines.toList())
        AuthEngine.pumpUntil { runCatching { EngineConsole.find(shown) }.isSuccess }
        return EngineConsole.texts(EngineConsole.top().window.decorView)
    }

    /** Performs the console's lines on the screen in front and waits until its words hold text; returns them. */
    fun shows(text: String, vararg lines: String): String {
        EngineConsole.run(lines.toList())
        AuthEngine.pumpUntil { EngineConsole.texts(EngineConsole.top().window.decorView).contains(text) }
        return EngineConsole.texts(EngineConsole.top().window.decorView)
    }

    /** Opens the popup as the engine does and returns the words of its first screen, which holds shown. */
    fun open(activity: Activity, shown: String): String {
        PluginWrapper.showDeviceSecurityPopup(activity)
        return act(shown)
    }

    /** The telecom pass page's answer, as the page hands it to the interface that the screen registers. */
    fun passPage(result: String) =
        "js ${dc.`Ǎ̏̎ɏ`(1408835349)}.onResultForCertificationResist(\"${result.replace("\"", "\\\"")}\")"

    /** Goes from the intro in front to the telecom pass page, consenting on the way. */
    fun toPassPage() {
        act("device_account_verification_checkbox", "click device_info_btn")
        act("device_telecom_pass_webview", "click device_account_verification_checkbox", "click device_account_verification_btn")
    }

    /** A new member joins on this device from the intro in front: consent, pass page, name, success; returns the engine's callback. */
    fun join(name: String): String {
        toPassPage()
        act("device_input_edit", passPage("""{"code":1,"cert_id":7}"""))
        act("device_success_btn", "type device_input_edit $name", "click device_input_btn")
        return AuthEngine.engine("OnShowDeviceSecurityPopup") { EngineConsole.run(listOf("click device_success_btn")) }
    }

    /** Goes from the add notice to the SMS code screen of phone. */
    fun toSmsCode(activity: Activity, name: String, phone: String) {
        open(activity, "device_info_btn")
        act("device_input_edit", "click device_info_btn")
        act("device_input_phone_num_edit", "type device_input_edit $name", "click device_input_btn")
        act("device_input_verification_code_edit", "type device_input_phone_num_edit $phone", "click device_input_btn")
    }

    /** Adds this device to the member's devices with the SMS code the server sent; returns the engine's callback. */
    fun add(activity: Activity, name: String, phone: String = "01012345678"): String {
        toSmsCode(activity, name, phone)
        act("device_success_btn", "type device_input_verification_code_edit ${DeviceRoutes.smsCode(phone)}",
            "click device_input_verification_code_btn")
        return AuthEngine.engine("OnShowDeviceSecurityPopup") { EngineConsole.run(listOf("click device_success_btn")) }
    }
}
