package com.valdaria.wmsdk.auth.entity

import android.app.Activity
import android.content.Intent
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.data.model.SdkResult

/**
 * The contract for each sign-in provider. Only login must be implemented. The default link never
 * calls its callback.
 */
interface AuthBase {
    val provider: WMSDKAuth.PlatformType

    /**
     * 타 OAuth 연동
     *
     * @param activity 현재 활성화 액티비티
     * @param callback 콜백 리스너
     */
    fun link(activity: Activity, callback: (result: SdkResult) -> Unit) {

    }

    /**
     * 로그인
     *
     * @param activity 현재 활성화 액티비티
     * @param callback 콜백 리스너
     */
    fun login(activity: Activity, callback: (result: SdkResult) -> Unit)

    /**
     * 로그아웃
     */
    fun logout() {

    }

    /**
     * [Activity.onActivityResult] 이벤트 수신
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { }
}
