/*
 * Logs in as a guest through AuthPlatform.loginGuest and logs the returned code and message. It
 * then reports the outcome as an SdkResult, passing the code through in both branches.
 */
package com.valdaria.wmsdk.auth.entity

import android.app.Activity

import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.data.model.SdkResult
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

class AuthGuest : AuthBase {
    override val provider = WMSDKAuth.PlatformType.Guest

    private val authRepository = AuthPlatform(AuthManager.instance.applicationContext)

    override fun login(activity: Activity, completion: (SdkResult) -> Unit) {
        authRepository.loginGuest { resultCode, resultMessage ->
            LogManager.instance.pushLog(
                dc.`ʔɌɑ͔`(2111713851) + resultCode + dc.`Ə̍ɒȓ`(2059032394) + resultMessage
            )

            // On success a fixed data string replaces the server message; on failure the message
            // passes through unchanged.
            if (resultCode == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                completion(SdkResult(resultCode, dc.`ʏƓɎ͌`(-1447787476)))
            } else {
                completion(SdkResult(resultCode, resultMessage))
            }
        }
    }

}
