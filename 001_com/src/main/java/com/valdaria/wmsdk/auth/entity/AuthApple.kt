/*
 * Signs in with Apple through Firebase's OAuthProvider, then hands the Firebase ID token to
 * AuthPlatform to either log in to the server or link it to a guest account. Both link and login
 * run through loginApple, which either resumes a pending Firebase sign-in or starts a new provider
 * activity, and turns Firebase failures into SdkResult codes. After a successful server login,
 * requestServerLogin fills in the shared user object from AuthManager and caches the provider in
 * SharedPreferences before it reports success. The Firebase session is signed out on a failed
 * link, on login result -2001, and on logout, so Firebase and server state do not drift apart.
 */
package com.valdaria.wmsdk.auth.entity

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.auth
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.data.model.LinkResult
import com.valdaria.wmsdk.auth.data.model.SdkResult
import com.valdaria.wmsdk.auth.data.repository.AuthRepository
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

/**
 * Each public method reports its outcome once through its callback as an SdkResult. The logout
 * method has no callback.
 */
class AuthApple : AuthBase {
    /**
     * This value is sent as the target platform when linking, and its name is stored in the user's
     * provider field after login.
     */
    override val provider: WMSDKAuth.PlatformType = WMSDKAuth.PlatformType.Apple
    /**
     * This is an AuthPlatform despite the field's name, and it is built from AuthManager's
     * applicationContext when AuthApple is constructed.
     */
    private val authRepository: AuthPlatform = AuthPlatform(AuthManager.instance.applicationContext)

    /**
     * Link flow: Firebase Apple sign-in, then the ID token is read immediately from
     * getIdToken(false) and sent to linkGuest. If there is no user or no token, an empty string is
     * sent.
     */
    override fun link(activity: Activity, callback: (inResult: SdkResult) -> Unit) {
        loginApple(activity,
            callback = { authResult ->
                LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195400999) + authResult)

                val firebaseUser: FirebaseUser? = (authResult as AuthResult).user
                val idToken = ((firebaseUser?.getIdToken(false) as Task<GetTokenResult>?)?.result)?.token ?: ""
                authRepository.linkGuest(
                    targetLinkPlatformType = provider,
                    idpToken = idToken,
                    completion = { linkResult ->
                        when (linkResult) {
                            is LinkResult.Success -> {
                                val resultJson: String = linkResult.toJson()
                                // On success, the serialized LinkResult becomes the message
                                // alongside the SDK success code.
                                callback(SdkResult(Define.INSTANCE.getSDK_RESULT_SUCCESS(), resultJson))
                            }

                            is LinkResult.Failure -> {
                                // Signing out here stops a failed link from leaving an Apple
                                // session in Firebase that the server never accepted.
                                Firebase.auth.signOut() // remove firebase session
                                val resultJson: String = linkResult.toJson()
                                // Server codes are mapped to SDK codes: -149 and -142 both become
                                // AlreadyLinkedAccount, -99 becomes LinkGuestPartialFailure, and
                                // any other code becomes LinkGuestError. For example, -142 gives
                                // SdkResult(AlreadyLinkedAccount.code, json). The JSON from
                                // linkResult is kept as the message in every case.
                                when (linkResult.code) {
                                    -149,
                                    -142 -> {
                                        callback(SdkResult(WMSDKAuth.ErrorCodeAuth.AlreadyLinkedAccount.code, resultJson))
                                    }
                                    -99 -> {
                                        callback(SdkResult(WMSDKAuth.ErrorCodeAuth.LinkGuestPartialFailure.code, resultJson))
                                    }
                                    else -> {
                                        callback(SdkResult(WMSDKAuth.ErrorCodeAuth.LinkGuestError.code, resultJson))
                                    }
                                }
                            }
                        }
                    }
                )
            },
            onFailure = { inErrorResult ->
                LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408448989) + inErrorResult)
                callback(inErrorResult)
            }
        )
    }

    /**
     * Login flow: Firebase Apple sign-in, then requestServerLogin exchanges the ID token with the
     * server. Firebase failures are passed through unchanged.
     */
    override fun login(activity: Activity, callback: (result: SdkResult) -> Unit) {
        loginApple(
            activity = activity,
            callback = { authResult ->
                LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408448661) + authResult)
                val firebaseUser: FirebaseUser? = (authResult as AuthResult).user
                requestServerLogin(firebaseUser, callback)
            },
            onFailure = { error ->
                LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111722451) + error)
                callback(error)
            }
        )
    }

    /**
     * Order: the local Firebase session is cleared first, then AuthPlatform's logout runs.
     */
    override fun logout() {
        Firebase.auth.signOut()
        authRepository.logout()
    }


    /**
     * Apple 로그인
     *
     * @param activity 현재 활성화 액티비티
     * @param callback 콜백 리스너
     */
    private fun loginApple(
        activity: Activity,
        callback: (inAuthResult: Any?) -> Unit,
        onFailure: (inResult: SdkResult) -> Unit
    ) {
        var firebaseAuth: FirebaseAuth = Firebase.auth

        // Take existing instance that has session...
        var pendingAuthResultTask = firebaseAuth.pendingAuthResult
        // Firebase returns a pending result while an earlier provider sign-in is still running,
        // for example after the activity was recreated. Reusing that result avoids starting a
        // second flow.
        if (pendingAuthResultTask != null) {
            pendingAuthResultTask!!
                .addOnSuccessListener(OnSuccessListener<AuthResult> { authResult ->
                    LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408446789) + authResult)
                    // The result is passed as Any?, so each caller casts it back to AuthResult.
                    callback.invoke(authResult)
                })
                .addOnFailureListener(OnFailureListener { e ->
                    LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689569607) + e)
                    // When the resumed flow fails, the result is always LoginError with the
                    // exception text, and no check for cancellation is made.
                    onFailure.invoke(
                        SdkResult(
                            WMSDKAuth.ErrorCodeAuth.LoginError.code,
                            e.toString()
                        )
                    )
                })
        } else {
            // This builds the OAuth provider whose ID is passed to newBuilder here. It is used
            // only when no pending result exists.
            val builder = OAuthProvider.newBuilder(dc.`ʏƓɎ͌`(-1447761980))

            // Firebase launches the provider's sign-in activity from the given activity and
            // completes this task with the outcome.
            pendingAuthResultTask = firebaseAuth.startActivityForSignInWithProvider(activity, builder.build())
            pendingAuthResultTask.addOnSuccessListener(
                OnSuccessListener<AuthResult> { authResult ->
                    LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689561775) + authResult.user)
                    callback.invoke(authResult)
                })
                .addOnFailureListener(OnFailureListener { e ->
                    LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059023370) + e)
                    LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408447997) + WMSDKAuth.ErrorCodeAuth.LoginError.code)

                    // Cancellation is detected only by a substring in the exception message. A
                    // null message or a different wording falls through to LoginError.
                    if (e.message?.contains(dc.`Ǎ̏̎ɏ`(1408447509)) == true) {
                        onFailure.invoke(
                            SdkResult(
                                WMSDKAuth.ErrorCodeAuth.CancelLogin.code,
                                dc.`ʔɌɑ͔`(2111723403)
                            )
                        )
                    } else {
                        onFailure.invoke(
                            SdkResult(
                                WMSDKAuth.ErrorCodeAuth.LoginError.code,
                                dc.`Ǎ̏̎ɏ`(1408447357)
                            )
                        )
                    }
                })
        }
    }

    /**
     * 서버에 로그인 요청
     *
     * @param firebaseUser 파이어베이스 유저 정보
     * @param callback Result 콜백
     */
    private fun requestServerLogin(
        firebaseUser: FirebaseUser?,
        callback: (result: SdkResult) -> Unit
    ) {
        // The token is read at once from the result of getIdToken(false). It becomes an empty
        // string when the user or the token is null, and that is checked next.
        val idToken: String = ((firebaseUser?.getIdToken(false) as Task<GetTokenResult>?)?.result)?.token ?: ""
        // An empty token fails with InvalidIdToken and does not contact the server.
        if (idToken.isNotEmpty()) {
            authRepository.login(
                token = idToken,
                platformType = WMSDKAuth.PlatformType.Apple,
                completion = { resultCode, resultMessage ->
                    when (resultCode) {
                        // The success branch requires AuthManager's context. If it is null, the
                        // lambda returns early with LoginError, no user fields are set and nothing
                        // is cached.
                        Define.INSTANCE.getSDK_RESULT_SUCCESS() -> {
                            // 캐시 정보 초기화
                            val context: Context =
                                AuthManager.instance.context
                                    ?: return@login callback.invoke(
                                        SdkResult(
                                            WMSDKAuth.ErrorCodeAuth.LoginError.code,
                                            "AuthManager.getContext() is null"
                                        )
                                    )
                            // The user object comes from AuthManager and is changed in place. The
                            // name and email from Firebase become empty strings when they are
                            // absent.
                            val mUser: AuthUser = AuthManager.instance.getUser()
                            mUser.name = firebaseUser?.displayName ?: ""
                            mUser.email = firebaseUser?.email ?: ""
                            mUser.idToken = idToken
                            mUser.provider = provider.name

                            // Auth Provider 업데이트
                            val preference = context.getSharedPreferences(
                                dc.`Ə̍ɒȓ`(2059046082),
                                Context.MODE_PRIVATE
                            )
                            val editor = preference.edit()
                            // Caches the provider as "Apple" in the "com.valdaria.wmsdk"
                            // preferences. apply() writes asynchronously, so the callback may run
                            // before the value reaches disk.
                            editor.putString(
                                AuthRepository.CachedKey.KeyProvider.key,
                                "Apple"
                            ).apply()
                            // Success is reported only after the user fields are set and the
                            // provider write has been queued.
                            callback.invoke(
                                SdkResult(
                                    Define.INSTANCE.getSDK_RESULT_SUCCESS(),
                                    "Success Apple Login"
                                )
                            )
                        }
                        -2001 -> {
                            // Only for -2001 is the Firebase session cleared; the server's code
                            // and message are then passed on as they are.
                            Firebase.auth.signOut() // remove firebase session
                            callback.invoke(
                                SdkResult(
                                    resultCode,
                                    resultMessage
                                )
                            )
                        }
                        else -> {
                            // Any other server code is passed on as it is, and the Firebase
                            // session is kept.
                            callback.invoke(
                                SdkResult(
                                    resultCode,
                                    resultMessage
                                )
                            )
                        }
                    }
                })
        } else {
            callback.invoke(
                SdkResult(
                    WMSDKAuth.ErrorCodeAuth.InvalidIdToken.code,
                    dc.`ʔɌɑ͔`(2111720179)
                )
            )
        }
    }
}
