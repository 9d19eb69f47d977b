package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.user.model.Account
import com.kakao.sdk.user.model.User
import com.lanririo.dc
import signin.SignIn

/**
 * Stand-in for the Kakao user API (Kakao's service and the KakaoTalk app are not here). The
 * KakaoTalk app is not installed; a Kakao account sign-in answers with the account given to
 * [SignIn] under "kakao", or fails as cancelled by the user when none is given. Its cancel
 * message is a text the SDK hides, so it carries the protector stand-in's token for it. Until
 * KakaoSdk.init has run, every call fails.
 */
class UserApiClient private constructor() {
    private var signedIn: String? = null

    fun isKakaoTalkLoginAvailable(context: Context): Boolean = false

    fun loginWithKakaoTalk(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        callback(null, IllegalStateException("KakaoTalk is not installed"))
    }

    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        checkNotNull(KakaoSdk.appKey) { "KakaoSdk is not initialized" }
        val account = SignIn.account("kakao")
        signedIn = account
        if (account == null) {
            callback(null, IllegalStateException("user " + dc.`_̔ɑƓʑ`(419803600)))
        } else {
            callback(OAuthToken(SignIn.idToken("kakao", account)), null)
        }
    }

    fun me(callback: (user: User?, error: Throwable?) -> Unit) {
        val account = signedIn
        if (account == null) {
            callback(null, IllegalStateException("not signed in"))
        } else {
            // This id is not Kakao's: it is the account's hashCode read as unsigned, from 0 to
            // 4294967295, so the same account always gets the same id.
            callback(User(account.hashCode().toLong() and 0xffffffffL, Account(account, account)), null)
        }
    }

    fun logout(callback: (error: Throwable?) -> Unit) {
        val wasSignedIn = signedIn != null
        signedIn = null
        callback(if (wasSignedIn) null else IllegalStateException("not signed in"))
    }

    companion object {
        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
