package com.kakao.sdk.common

import android.content.Context

/**
 * Stand-in for the Kakao SDK's set-up (Kakao's service is not here): the app key that init gives
 * is kept, and the user API refuses to sign in before it is set.
 */
object KakaoSdk {
    var appKey: String? = null
        private set

    /**
     * The context and customScheme are ignored.
     */
    fun init(context: Context, appKey: String, customScheme: String? = null) {
        this.appKey = appKey
    }
}
