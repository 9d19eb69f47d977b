/*
 * Handles LINE sign-in for the SDK, both as a full login and as linking a LINE identity onto a
 * guest account. login and link save the caller's callback and launch the LINE login screen with a
 * request code (10003 or 10004); the host must then pass the result into onActivityResult. That
 * method gets the ID token, sends it to AuthPlatform for login or linkGuest, and turns the outcome
 * into one SdkResult for the saved callback. Some failures also sign out of LINE in the background
 * through a coroutine scope.
 */
package com.valdaria.wmsdk.auth.entity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.content.edit
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.api.LineApiClientBuilder
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.data.model.LinkResult
import com.valdaria.wmsdk.auth.data.model.SdkResult
import com.valdaria.wmsdk.auth.data.repository.AuthRepository.CachedKey
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * channelId is the LINE channel passed both to the login intent and to the API client used for
 * sign-out.
 */
internal class AuthLine(private val channelId: String) : AuthBase {
    override val provider: PlatformType
        get() = PlatformType.Line
    /**
     * Set by login or link; onActivityResult reads it, so calling onActivityResult first throws an
     * uninitialized property exception.
     */
    private lateinit var completion: (SdkResult) -> Unit
    /**
     * Built when the object is created, so AuthManager.instance must already hold an application
     * context at that point.
     */
    private val authRepository = AuthPlatform(AuthManager.instance.applicationContext)
    /**
     * Runs the LINE logout network call off the main thread; the Job gives the scope one parent
     * that cancelAll stops.
     */
    private val scope = CoroutineScope(Dispatchers.Default + Job())

    private fun cancelAll(){
        scope.cancel()
    }

    private fun lineSignOut(){
        // Fire-and-forget: callers return before the LINE logout finishes, and any result of
        // lineApiClient.logout() is dropped.
        scope.launch {
            LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111709899))
            // A new client is built on each sign-out from the same channelId used to log in.
            val lineApiClient = LineApiClientBuilder(AuthManager.instance.applicationContext, channelId).build()
            lineApiClient.logout()
        }
    }


    override fun link(activity: Activity, completion: (SdkResult) -> Unit) {
        this.completion = completion
        // Builds the same intent as login; only the request code differs, and onActivityResult
        // uses it to pick the link path.
        val authLoginIntent = LineLoginApi.getLoginIntent(
            AuthManager.instance.applicationContext,
            channelId,
            LineAuthenticationParams.Builder().scopes(listOf(Scope.PROFILE, Scope.OPENID_CONNECT)).build()
        )
        // 10004 marks a link request; AuthLine is not an Activity, so the result only arrives here
        // if the host activity forwards it.
        activity.startActivityForResult(authLoginIntent, 10004)
    }

    override fun login(activity: Activity, completion: (SdkResult) -> Unit) {
        this.completion = completion
        val authLoginIntent = LineLoginApi.getLoginIntent(
            AuthManager.instance.applicationContext,
            channelId,
            LineAuthenticationParams.Builder().scopes(listOf(Scope.PROFILE, Scope.OPENID_CONNECT)).build()
        )
        activity.startActivityForResult(authLoginIntent, 10003)
    }

    override fun logout() {
        // The LINE sign-out runs in the background, so the repository logout below does not wait
        // for it.
        lineSignOut()
        authRepository.logout()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //LINE Login 결과 처리
        val loginResult = LineLoginApi.getLoginResultFromIntent(data)
        // SUCCESS goes on to the backend call, CANCEL and every other code end here with an error
        // result.
        when (loginResult.responseCode) {
            LineApiResponseCode.SUCCESS -> {
                // LINE Login Success
                val lineProfile = loginResult.lineProfile
                // A missing token and an empty raw string both become "", so the one check below
                // covers both.
                var idToken = loginResult.lineIdToken?.rawString ?: ""
                if (idToken.isEmpty()) {
                    val error = "Line idToken is null"
                    completion(
                        SdkResult(
                            ErrorCodeAuth.InvalidIdToken.code,
                            error
                        )
                    )
                    return
                }
                // The request code from login or link chooses the flow; the LINE result itself is
                // handled the same for both.
                when(requestCode){
                    10003 -> {
                        // Sends the LINE ID token to the SDK backend; the lambda gets a status
                        // code and a payload used as the message on failure.
                        authRepository.login(idToken, PlatformType.Line) { resultCode, data ->
                            if (resultCode == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                                // Checked before the shared user is changed, so a null context
                                // leaves the cached user as it was.
                                if (AuthManager.instance.context == null) {
                                    val error = "AuthManager.getContext() is null"
                                    completion(
                                        SdkResult(
                                            ErrorCodeAuth.LoginError.code,
                                            error
                                        )
                                    )
                                    // Leaves only the callback lambda; completion has already been
                                    // called once.
                                    return@login
                                }
                                // Fills the shared user from the LINE profile; missing profile
                                // fields become empty strings and email is always blank.
                                AuthManager.instance.getUser().apply {
                                    this.name = lineProfile?.displayName?:""
                                    this.uid = lineProfile?.userId?:""
                                    this.email = ""
                                    this.idToken = idToken
                                    this.provider = this@AuthLine.provider.name
                                }
                                // Private preferences whose name comes from dc; they hold the
                                // provider of the last login.
                                val preferences: SharedPreferences =
                                    AuthManager.instance.applicationContext.getSharedPreferences(
                                        dc.`Ə̍ɒȓ`(2059046082),
                                        Context.MODE_PRIVATE
                                    )
                                preferences.edit {
                                    // Stores "Line" so later code reading KeyProvider can tell
                                    // which platform signed in.
                                    putString(CachedKey.KeyProvider.key, "Line")
                                }
                                val userInfo = "Success Line Login"
                                // resultCode here equals the SDK success value, so callers get
                                // that code with a fixed message.
                                completion(
                                    SdkResult(
                                        resultCode,
                                        userInfo
                                    )
                                )
                            } else {
                                // Only backend code -2001 also ends the LINE session; other
                                // failures keep it.
                                if(resultCode == -2001){
                                    lineSignOut()
                                }
                                completion(
                                    SdkResult(
                                        resultCode,
                                        data
                                    )
                                )
                            }
                        }
                    }
                    10004 -> {
                        // Logs the full LINE login result before linking.
                        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447783580) + loginResult)
                        // Links the LINE identity to the current guest account instead of signing
                        // in as a new user.
                        authRepository.linkGuest(provider, idToken) { result ->
                            when (result) {
                                is LinkResult.Success -> {
                                    val userInfo = result.toJson()
                                    completion(
                                        SdkResult(
                                            Define.INSTANCE.getSDK_RESULT_SUCCESS(),
                                            userInfo
                                        )
                                    )
                                }

                                is LinkResult.Failure -> {
                                    val userInfo = result.toJson()
                                    val errorCode = result.code
                                    // -149 and -142 map to AlreadyLinkedAccount, -99 to
                                    // LinkGuestPartialFailure, and any other code signs out of
                                    // LINE and reports LinkGuestError.
                                    when (errorCode) {
                                        -149, -142 -> {
                                            completion(
                                                SdkResult(
                                                    ErrorCodeAuth.AlreadyLinkedAccount.code,
                                                    userInfo
                                                )
                                            )
                                        }

                                        -99 -> {
                                            completion(
                                                SdkResult(
                                                    ErrorCodeAuth.LinkGuestPartialFailure.code,
                                                    userInfo
                                                )
                                            )
                                        }

                                        else -> {
                                            lineSignOut()
                                            completion(
                                                SdkResult(
                                                    ErrorCodeAuth.LinkGuestError.code,
                                                    userInfo
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        val error = "Unsupported Request"
                        // A request code other than 10003 or 10004 is reported with the
                        // InvalidIdToken code.
                        completion(
                            SdkResult(
                                ErrorCodeAuth.InvalidIdToken.code,
                                error
                            )
                        )
                        return
                    }

                }
            }

            LineApiResponseCode.CANCEL -> {
                val error = "LINE Login Canceled by user."
                completion(
                    SdkResult(
                        ErrorCodeAuth.CancelLogin.code,
                        error
                    )
                )
                return
            }

            else -> {
                // Unlike CANCEL, this passes the LINE SDK's error data text to the caller as the
                // message.
                val error = loginResult.errorData.toString()
                completion(
                    SdkResult(
                        ErrorCodeAuth.InvalidIdToken.code,
                        error
                    )
                )
                return
            }
        }
    }


}
