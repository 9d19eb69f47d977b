/*
 * Runs a Facebook sign-in through LoginManager, then sends the access token it returns to the
 * backend, either as a login or as a link to a guest account. Every outcome reaches the caller as
 * one SdkResult through completion. login and link each log out, start a read-permission login and
 * register a callback on the shared callbackManager. The hosting Activity must forward its results
 * to onActivityResult, or none of those callbacks fire. A successful server login also updates the
 * current user and a private preferences entry, while failures turn server codes into WMSDKAuth
 * error codes.
 */
package com.valdaria.wmsdk.auth.entity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.facebook.login.LoginManager
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.data.model.LinkResult
import com.valdaria.wmsdk.auth.data.model.SdkResult
import com.valdaria.wmsdk.auth.data.repository.AuthRepository
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

class AuthFacebook : AuthBase {
    /**
     * The same value goes with the token to the server login and to linkGuest, and its name is
     * stored on the user after a successful login.
     */
    override val provider: WMSDKAuth.PlatformType = WMSDKAuth.PlatformType.Facebook
    /**
     * login and link both pass this one object to registerCallback(...), and onActivityResult feeds it every
     * result. It must stay a single field for results to reach the callbacks registered there.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * This is built when the instance is first created, so AuthManager.instance.applicationContext
     * must already be usable before the companion's instance is first read.
     */
    private val authRepository = AuthPlatform(AuthManager.instance.applicationContext)

    /**
     * Each path through this method calls completion exactly once. An empty token is rejected
     * locally, and a non-empty token is checked by the repository, whose code and data decide the
     * branch.
     */
    private fun requestServerLogin(idToken: String, completion: (SdkResult) -> Unit) {
        if (idToken.isNotEmpty()) {
            authRepository.login(idToken, provider) { code, data ->
                if (code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {

                    // With no context, the lambda reports LoginError and leaves through
                    // return@login, so neither the user record nor the preferences change.
                    val context =
                        AuthManager.instance.context ?: run {
                            completion(
                                SdkResult(
                                    WMSDKAuth.ErrorCodeAuth.LoginError.code,
                                    "AuthManager.getContext() is null"
                                )
                            )
                            return@login
                        }

                    // The user object is changed only after both the server success and the
                    // context check have passed.
                    val user = AuthManager.instance.getUser()
                    user.idToken = idToken
                    user.provider = provider.name
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background. The value stored is the fixed text "Facebook", not
                    // provider.name.
                    context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
                        .edit().putString(AuthRepository.CachedKey.KeyProvider.key, "Facebook").apply()
                    // The server's own success code goes back to the caller unchanged.
                    completion(
                        SdkResult(
                            code,
                            "Success Facebook Login"
                        )
                    )
                } else {
                    // Only server code -2001 runs logOut() before reporting. Other failure codes leave
                    // that state untouched.
                    if (code == -2001) {
                        LoginManager.getInstance().logOut()
                    }
                    // The server's code and data are passed through as they are. For example, any
                    // failing code other than -2001 reaches the caller without a logOut().
                    completion(
                        SdkResult(
                            code,
                            data
                        )
                    )
                }
            }
        } else {
            // The repository is never called on this path, so no network request is made for an
            // empty token.
            completion(
                SdkResult(
                    WMSDKAuth.ErrorCodeAuth.InvalidIdToken.code,
                    dc.`_͏ʌȍˏ`(689564943)
                )
            )
        }
    }

    override fun login(activity: Activity, completion: (SdkResult) -> Unit) {
        // logOut() runs before logInWithReadPermissions(...) and registerCallback(...) on every call. A new login never starts on top of
        // whatever state logOut() clears.
        LoginManager.getInstance().logOut()
        // A single read permission is requested. The login result arrives later, through
        // onActivityResult and the callback registered below.
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf(dc.`_̔ɑƓʑ`(420410904)))
        // Registration follows the login call, but the result is only delivered once
        // onActivityResult runs. By then this callback is attached to callbackManager.
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    // These three log entries are written before the server request, so they
                    // appear even if the server later rejects the token.
                    LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111717755) + result)
                    LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408443397) + result.accessToken.token)
                    LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059018690) + result.recentlyGrantedPermissions)
                    // The token from result.accessToken.token goes to the server. If it is empty, the user
                    // sees InvalidIdToken instead of LoginError.
                    requestServerLogin(result.accessToken.token, completion)
                }

                // A cancel never reaches the server and is always reported as CancelLogin.
                override fun onCancel() {
                    completion(
                        SdkResult(
                            WMSDKAuth.ErrorCodeAuth.CancelLogin.code,
                            dc.`_̔ɑƓʑ`(419812336)
                        )
                    )
                }

                // The exception appears only in the log. The caller gets a fixed message with
                // LoginError, while link passes error.toString() instead.
                override fun onError(error: FacebookException) {
                    LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447757948) + error)
                    completion(
                        SdkResult(
                            WMSDKAuth.ErrorCodeAuth.LoginError.code,
                            dc.`_ƑʎǍ`(-195397919)
                        )
                    )
                }
            }
        )
    }

    /**
     * The start-up sequence matches login, but the token goes to linkGuest instead of the server
     * login. The user record and preferences are not touched here.
     */
    override fun link(activity: Activity, completion: (SdkResult) -> Unit) {
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf(dc.`_̔ɑƓʑ`(420410904)))
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447756644) + result)
                    LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408445253) + result.accessToken.token)
                    LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111720907) + result.recentlyGrantedPermissions)
                    val loginCredential = result.accessToken.token
                    // Inside this lambda, result refers to the LinkResult and hides the
                    // LoginResult of the same name.
                    authRepository.linkGuest(provider, loginCredential) { result ->
                        when (result) {
                            is LinkResult.Success -> {
                                // Success is reported with the SDK success constant, not a server
                                // code, and the message is the link result as JSON.
                                val data = result.toJson()
                                completion(
                                    SdkResult(
                                        Define.INSTANCE.getSDK_RESULT_SUCCESS(),
                                        data
                                    )
                                )
                            }

                            is LinkResult.Failure -> {
                                val data = result.toJson()
                                // -149 and -142 both map to AlreadyLinkedAccount and -99 maps to
                                // LinkGuestPartialFailure. Only the remaining codes run logOut() before
                                // reporting.
                                when (result.code) {
                                    -149,
                                    -142 -> {
                                        // For example, a failure with code -142 reaches the caller
                                        // as AlreadyLinkedAccount, with the failure's JSON as the
                                        // message, and the Facebook session stays active.
                                        completion(
                                            SdkResult(
                                                WMSDKAuth.ErrorCodeAuth.AlreadyLinkedAccount.code,
                                                data
                                            )
                                        )
                                    }

                                    -99 -> {
                                        completion(
                                            SdkResult(
                                                WMSDKAuth.ErrorCodeAuth.LinkGuestPartialFailure.code,
                                                data
                                            )
                                        )
                                    }

                                    else -> {
                                        // 이외 에러들은 어떤 이유에서든 진행이 불가하므로 세션을 정리하고
                                        // ErrorCode 전달
                                        LoginManager.getInstance().logOut()
                                        // Every code not matched above ends here, for example -100
                                        // or 0. The message is still the failure's JSON.
                                        completion(
                                            SdkResult(
                                                WMSDKAuth.ErrorCodeAuth.LinkGuestError.code,
                                                data
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // Unlike login's cancel, this one sends an empty message.
                override fun onCancel() {
                    completion(
                        SdkResult(
                            WMSDKAuth.ErrorCodeAuth.CancelLogin.code,
                            ""
                        )
                    )
                }

                // The caller gets LoginError together with the exception text.
                override fun onError(error: FacebookException) {
                    LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408446077) + error)
                    completion(
                        SdkResult(
                            WMSDKAuth.ErrorCodeAuth.LoginError.code,
                            error.toString()
                        )
                    )
                }
            }
        )
    }

    override fun logout() {
        // logOut() runs before the repository logout.
        LoginManager.getInstance().logOut()
        authRepository.logout()
    }

    /**
     * This is the only route by which Facebook results reach the callbacks of login and link. The
     * hosting Activity must call it with the arguments it received.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The lazy property builds one instance on first access, and Kotlin's default lazy is
     * synchronized. A separately constructed AuthFacebook has its own CallbackManager, so results
     * fed to it never reach callbacks registered on this one.
     */
    companion object {
        // =========================================================================
        // Singleton Instance
        // =========================================================================
        @JvmStatic
        val instance: AuthFacebook by lazy { AuthFacebook() }
    }
}
