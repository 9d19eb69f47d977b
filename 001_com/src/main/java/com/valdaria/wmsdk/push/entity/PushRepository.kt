/*
 * Registers the device for Firebase push. registerPushToken, which initPush simply calls, runs a
 * runtime permission check, fetches the FCM token and hands it to PushPlatform.sendPushToken, then
 * passes that result code and the token to the caller. An empty token ends the flow with
 * InvalidPushToken and an empty string. Topic subscription and unsubscription call
 * FirebaseMessaging directly and only log the outcome. All results arrive through nested callbacks
 * rather than return values.
 */
package com.valdaria.wmsdk.push.entity

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.push.base.WMSDKPush
import com.valdaria.wmsdk.push.manager.PushManager
import com.lanririo.dc

class PushRepository : PushBase {

    companion object {
        /**
         * Passed to requestPermissions; the user's answer goes to the activity's
         * onRequestPermissionsResult under this code, not to this class.
         */
        private const val PERMISSION_POPUP_REQUEST_CODE = 2000
    }

    /**
     * 런타임 푸시 권한이 필요한 경우 권한 요청 호출
     */
    private fun checkRuntimePermission(callback: (Int) -> Unit) {
        // Every branch reports Success. On Android 13+ with no activity, no request can be made
        // and the flow continues without it.
        val activity = PushManager.instance.activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (activity == null) {
                callback(WMSDKCore.ResultCode.Success.ordinal)
                return
            }

            val permission = dc.`Ə̍ɒȓ`(2057666050)
            val permissionStatus = ContextCompat.checkSelfPermission(activity, permission)
            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421167264))
                callback(WMSDKCore.ResultCode.Success.ordinal)
                return
            } else {
                // After an earlier denial this is true, and the flow continues without asking
                // again or showing a rationale here.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408006365))
                    callback(WMSDKCore.ResultCode.Success.ordinal)
                    return
                }

                LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421170560))
                // requestPermissions only shows the system dialog and returns, so the callback
                // below runs before the user answers, and the token is fetched whatever they
                // choose.
                ActivityCompat.requestPermissions(activity, arrayOf(permission), PERMISSION_POPUP_REQUEST_CODE)
                callback(WMSDKCore.ResultCode.Success.ordinal)
            }
        } else {
            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057664050))
            callback(WMSDKCore.ResultCode.Success.ordinal)
        }
    }

    override fun initPush(callback: (Int, String) -> Unit) {
        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408000669))
        registerPushToken(callback)
    }

    /**
     * The callback gets a result code and the token. The failure paths here pass an empty token,
     * while a server result passes the token whatever its code.
     */
    override fun registerPushToken(callback: (Int, String) -> Unit) {
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421173664))
        checkRuntimePermission { resultCode ->
            if (resultCode != WMSDKCore.ResultCode.Success.ordinal) {
                LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057662666) + resultCode + " FAIL")
                callback(WMSDKPush.ErrorCodePush.NotAllowPermission.code, "")
                return@checkRuntimePermission
            }

            requestPushToken { token ->
                LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057663122) + token)
                if (token.isEmpty()) {
                    LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057661770))
                    callback(WMSDKPush.ErrorCodePush.InvalidPushToken.code, "")
                    return@requestPushToken
                } else {
                    val pushPlatform = PushPlatform()
                    pushPlatform.sendPushToken(token) { resultCode ->
                        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688300935) + resultCode)
                        callback(resultCode, token)
                    }
                }
            }
        }
    }

    /**
     * A failed task is reported as an empty string, which registerPushToken treats as
     * InvalidPushToken; the exception itself is not passed on.
     */
    override fun requestPushToken(callback: (String) -> Unit) {
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688303679))
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful.not()) {
                callback("")
                return@addOnCompleteListener
            }

            LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421171576))
            val token = task.result
            callback(token)
        }
    }

    /**
     * Fire and forget: the caller gets no result, and success or failure is only logged.
     */
    fun subscribeTopic(topic: String) {
        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448365828) + topic)
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener { task ->
            val msg = if (task.isSuccessful) dc.`Ə̍ɒȓ`(2057660994) + topic.toString()
            else dc.`_͏ʌȍˏ`(688302591) + topic.toString()
            LogManager.instance.pushLog(msg)
        }
    }

    /**
     * Mirrors subscribeTopic but logs only the outcome, not the request.
     */
    fun unsubscribeTopic(topic: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener { task ->
            val msg = if (task.isSuccessful) dc.`_ƑʎǍ`(-196790863) + topic.toString()
            else dc.`_̍Ǔ͍ƌ`(1828105478) + topic.toString()
            LogManager.instance.pushLog(msg)
        }
    }
}
