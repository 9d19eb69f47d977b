/*
 * Signs users in with Kakao for the SDK's auth layer. Both link and login use KakaoTalk app login
 * when the device supports it and Kakao account login otherwise, and both send the resulting ID
 * token to a server call through authRepository. Login also fetches the Kakao profile first. On
 * server success it fills the shared AuthManager user and records the provider in shared
 * preferences. Link instead maps server failure codes to SDK error codes. Outcomes are reported
 * through the SdkResult callback, mostly from inside SDK or repository callbacks rather than on
 * return, and logout clears both the Kakao SDK session and the repository state.
 */
package com.valdaria.wmsdk.auth.entity

import android.app.Activity
import android.content.Intent
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.User
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.data.model.LinkResult
import com.valdaria.wmsdk.auth.data.model.SdkResult
import com.valdaria.wmsdk.auth.data.repository.AuthRepository
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

internal class AuthKakao : AuthBase {
    override val provider: PlatformType = PlatformType.Kakao
    /**
     * Built when the instance is created, so AuthManager.instance must already hold an application
     * context at that point.
     */
    private val authRepository = AuthPlatform(AuthManager.instance.applicationContext);

    /**
     * Adds no Kakao-specific handling and only defers to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Linking turns the current account into a Kakao-linked one. Unlike login, it sends the ID
     * token straight to the server and never fetches the Kakao profile.
     */
    override fun link(activity: Activity, l: (SdkResult) -> Unit) {
        try {
            // 카카오톡 앱 설치 유무에 따라 로그인 방식을 정함.
            val isAvailableKakaoTalk = UserApiClient.instance.isKakaoTalkLoginAvailable(activity)

            // The login method is chosen per call, so installing or removing KakaoTalk between
            // calls changes which flow runs.
            LogManager.instance.pushLog("linkGuest: isAvailableKakaoTalk: $isAvailableKakaoTalk")
            if (isAvailableKakaoTalk == true) {
                loginWithKakaoTalk(activity, { idToken ->
                    LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111714803))

                    // The same server link request follows either login method, so the failure
                    // mapping in requestServerLinkGuest applies to both.
                    requestServerLinkGuest(idToken, l)

                }, { result ->
                    l(result)
                })
            } else {
                loginWithKakaoAccount(activity, { idToken ->
                    LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447788396))

                    requestServerLinkGuest(idToken, l)

                }, {
                    // Only the account-login path logs the failure before forwarding it; the
                    // KakaoTalk path forwards the result unchanged.
                    LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408448989) + it)
                    l(it)
                })
            }

        } catch (ex: Exception) {
            // Only exceptions thrown synchronously while starting the flow land here. Failures
            // inside SDK callbacks are reported through onResult instead. The message falls back
            // to the exception's own text when message is null.
            l(SdkResult(ErrorCodeAuth.NotPrepared.code, (ex.message ?: ex).toString()))
        }
    }

    override fun login(
        activity: Activity,
        l: (SdkResult) -> Unit
    ) {
        try {
            // 카카오톡 앱 설치 유무에 따라 로그인 방식을 정함.
            val isAvailableKakaoTalk = UserApiClient.instance.isKakaoTalkLoginAvailable(activity)

            LogManager.instance.pushLog("login(): isAvailableKakaoTalk() -> $isAvailableKakaoTalk")
            if (isAvailableKakaoTalk == true) {
                loginWithKakaoTalk(activity, { idToken ->
                    LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689537487))

                    // After KakaoTalk login, the profile lookup runs before the server login,
                    // because requestServerLogin needs the Kakao User to fill local fields.
                    getKakaoProfileAndRequestServerLogin(idToken, l)
                }, { result ->
                    l(result)
                })
            } else {
                loginWithKakaoAccount(activity, { idToken ->
                    LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408454109))

                    getKakaoProfileAndRequestServerLogin(idToken, l)
                }, {
                    l(it)
                })
            }

        } catch (ex: Exception) {
            l(SdkResult(ErrorCodeAuth.NotPrepared.code, (ex.message ?: ex).toString()))
        }
    }

    /**
     * kakaoSignOut only starts an asynchronous SDK logout, so repository logout runs without
     * waiting for the Kakao result.
     */
    override fun logout() {
        kakaoSignOut()
        authRepository.logout()
    }

    /**
     * Errors are only logged and never reach a caller, so logout cannot report failure.
     */
    private fun kakaoSignOut() {
        try {
            UserApiClient.instance.logout { error ->
                if (error != null) {
                    LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419803024) + error)
                } else {
                    LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059030682))
                }
            }
        } catch (ex: Exception) {
            LogManager.instance.pushLog(
                SdkResult(ErrorCodeAuth.NotPrepared.code, (ex.message ?: ex).toString()).toJson()
            )
        }
    }

    /**
     * 카카오 SDK로 카카오 프로파일 요청 -> 서버에 로그인 요청하는 콤보
     */
    private fun getKakaoProfileAndRequestServerLogin(idToken: String, l: (SdkResult) -> Unit) {
        // 서버에 전달할 사용자 프로파일 받도록 처리
        UserApiClient.instance.me { user, error ->
            if (user != null) {
                // The profile is passed along only so it can be copied into the AuthManager user
                // after the server accepts the token.
                requestServerLogin(idToken, user, l)
            } else if (error != null) {
                // A profile failure is reported as InvalidIdToken even though the token itself was
                // obtained.
                l(SdkResult(ErrorCodeAuth.InvalidIdToken.code, (error.message ?: error).toString()))
            } else {
                l(SdkResult(ErrorCodeAuth.InvalidIdToken.code, "Kakao User is null"))
            }
        }
    }

    private fun requestServerLogin(
        idToken: String,
        user: User,
        l: (SdkResult) -> Unit
    ) {
        // An empty token is rejected before any server request, and the caller gets
        // InvalidIdToken.
        if (idToken.isNotEmpty() == true) {
            authRepository.login(idToken, PlatformType.Kakao) { code, rawJson ->
                if (code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                    // On a success code, a missing AuthManager context still fails the login,
                    // because preferences cannot be written without it.
                    val context = AuthManager.instance.context
                    if (context == null) {
                        l(
                            SdkResult(
                                ErrorCodeAuth.LoginError.code,
                                "AuthManager.getContext() is null"
                            )
                        )
                        // Returns from the repository callback only, which skips the user update
                        // and the preferences write.
                        return@login
                    }

                    // Updates the user object from AuthManager in place. A missing kakaoAccount
                    // leaves name and email as empty strings instead of null.
                    with(AuthManager.instance.getUser()) {
                        uid = user.id.toString()
                        name = user.kakaoAccount?.name ?: ""
                        email = user.kakaoAccount?.email ?: ""
                        // The label is required because inside with() the bare name provider
                        // refers to the user's field. Here the enum name is written, so Kakao
                        // gives "Kakao".
                        this@AuthKakao.provider.let {
                            provider = it.name
                        }
                    }

                    // Mode 0 is Context.MODE_PRIVATE. apply() writes in the background, so the
                    // callback below can run before the value is on disk.
                    val sp = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), 0)
                    sp.edit().putString(AuthRepository.CachedKey.KeyProvider.key, "Kakao").apply()

                    l(SdkResult(code, "Success Kakao Login"))
                } else {
                    // For server code -2001 the Kakao session is also cleared before the raw
                    // server response is passed on. Other failure codes leave it signed in.
                    if (code == -2001) {
                        kakaoSignOut()
                    }
                    l(SdkResult(code, rawJson))
                }
            }

        } else {
            l(SdkResult(ErrorCodeAuth.InvalidIdToken.code, dc.`Ə̍ɒȓ`(2059029050)))
        }
    }

    /**
     * Maps the repository link outcome to SDK codes. Success carries the serialized result with
     * the SDK success code, and failures keep the serialized failure as their message.
     */
    private fun requestServerLinkGuest(idToken: String, l: (SdkResult) -> Unit) {
        authRepository.linkGuest(provider, idToken) { result ->
            when (result) {
                is LinkResult.Success -> {
                    val resultData = result.toJson()

                    l(SdkResult(Define.INSTANCE.getSDK_RESULT_SUCCESS(), resultData))
                }
                is LinkResult.Failure -> {
                    val resultData = result.toJson()

                    // Codes -149 and -142 both become AlreadyLinkedAccount, and -99 becomes
                    // LinkGuestPartialFailure. In these cases the Kakao session is kept.
                    when (result.code) {
                        -149, -142 -> {
                            l(
                                SdkResult(
                                    ErrorCodeAuth.AlreadyLinkedAccount.code,
                                    resultData
                                )
                            )
                        }

                        -99 ->
                        {
                            l(
                                SdkResult(
                                    ErrorCodeAuth.LinkGuestPartialFailure.code,
                                    resultData
                                )
                            )
                        }

                        else -> {
                            // Any other failure code signs out of Kakao and is reported as
                            // LinkGuestError.
                            kakaoSignOut()
                            l(SdkResult(ErrorCodeAuth.LinkGuestError.code, resultData))
                        }
                    }

                }
            }
        }
    }

    /**
     * Splits the SDK callback into two outcomes: onIdToken receives the token string, and onResult
     * receives an error result. Each SDK callback invocation calls exactly one of them.
     */
    private fun loginWithKakaoTalk(
        activity: Activity,
        onIdToken: (String) -> Unit,
        onResult: (SdkResult) -> Unit
    ) {
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419803560))
        UserApiClient.instance.loginWithKakaoTalk(activity) { token, error ->
            if (error != null) {
                LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419803864) + error)

                // Cancellation is detected by a substring of the error message. A null message
                // falls through to InvalidIdToken.
                if (error.message?.contains(dc.`_̔ɑƓʑ`(419803600)) == true) {
                    onResult(SdkResult(ErrorCodeAuth.CancelLogin.code, "Kakao Login Cancelled"))
                } else {
                    onResult(
                        SdkResult(
                            ErrorCodeAuth.InvalidIdToken.code,
                            error.message ?: "error message is null"
                        )
                    )
                }
            } else if (token != null) {
                onIdToken(token.idToken.toString())
            } else {
                onResult(SdkResult(ErrorCodeAuth.InvalidIdToken.code, "token is null"))
            }
        }
    }

    /**
     * Mirrors loginWithKakaoTalk but uses the account login page, and a cancellation here reports
     * an empty message.
     */
    private fun loginWithKakaoAccount(
        activity: Activity,
        onIdToken: (String) -> Unit,
        onResult: (SdkResult) -> Unit
    ) {
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419805064))
        UserApiClient.instance.loginWithKakaoAccount(activity) { token, error ->
            if (error != null) {
                LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447781492) + error)

                if (error.message?.contains(dc.`_̔ɑƓʑ`(419803600)) == true) {
                    onResult(SdkResult(ErrorCodeAuth.CancelLogin.code, ""))
                } else {
                    onResult(
                        SdkResult(
                            ErrorCodeAuth.InvalidIdToken.code,
                            error.message ?: "error message is null"
                        )
                    )
                }
            } else if (token != null) {
                onIdToken(token.idToken.toString())
            } else {
                onResult(SdkResult(ErrorCodeAuth.InvalidIdToken.code, "token is null"))
            }
        }
    }

    companion object {
        const val KAKAO_LOGIN_CANCELLED_MESSAGE = "cancelled"
    }

}
