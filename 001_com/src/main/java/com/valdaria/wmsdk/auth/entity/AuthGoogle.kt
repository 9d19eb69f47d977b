/*
 * Signs in with Google through the Android Credential Manager, then sends the ID token to the
 * backend to either link the current guest account or log in. link and login each build a
 * CoroutineExceptionHandler and call requestGoogleSignIn. That method fetches a credential on an
 * IO coroutine and passes the token, or an empty string, from handleSignIn to a callback. A
 * non-empty token goes to requestServerLink or requestServerLogin, which turn repository results
 * into SdkResult values. User cancellation and token-parsing failures reach the handler as
 * exceptions rather than through the callback.
 */
package com.valdaria.wmsdk.auth.entity

import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException

import android.app.Activity

import com.google.gson.JsonObject
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.base.sendDebugLog
import com.valdaria.wmsdk.auth.data.model.LinkResult
import com.valdaria.wmsdk.auth.data.model.SdkResult
import com.valdaria.wmsdk.auth.data.repository.AuthRepository
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthGoogle : AuthBase {
    override val provider = WMSDKAuth.PlatformType.Google

    /**
     * One AuthPlatform built from the application context, shared by link, login and logout.
     */
    private val authRepository = AuthPlatform(AuthManager.instance.applicationContext)


    /**
     * Does nothing unless AuthManager's current context is an Activity. The clear runs on its own
     * IO scope and callers do not wait for it, so a failure is only logged.
     */
    private fun googleSignOut() {
        val activity = AuthManager.instance.context as? Activity
        activity?.let {
            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447785268))
            val credentialManager = CredentialManager.create(it)

            // The handler only logs, so a failed clear never reaches a caller's completion.
            CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
                LogManager.instance.pushLog("clearCredentialState: $throwable")
            }).launch {
                credentialManager.clearCredentialState(ClearCredentialStateRequest())
            }
        }
    }

    /**
     * Reports an empty string when the credential is not a CustomCredential or its type does not
     * match, and callers turn empty into InvalidIdToken. createFrom can throw
     * GoogleIdTokenParsingException, which is not caught here and goes to the launching scope's
     * handler.
     */
    internal fun handleSignIn(response: GetCredentialResponse, completion: (String) -> Unit) {
        val credential = response.credential
        val tag = dc.`Ǎ̏̎ɏ`(1408457157)
        // The type of the rejected credential is logged before returning.
        if (credential !is CustomCredential) {
            sendErrorLog(tag,credential.type)
            LogManager.instance.pushLog(tag)
            completion("")
            return
        }

        if (credential.type != dc.`ʔɌɑ͔`(2111464707)) {
            sendErrorLog(tag,credential.type)
            LogManager.instance.pushLog(tag)
            completion("")
        } else {
            val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
            completion(googleIdTokenCredential.idToken)
        }
    }

    /**
     * The web client ID comes from AuthManager.getMetaDataValue and builds a request holding a
     * single Sign in with Google option.
     */
    private fun requestGoogleSignIn(activity: Activity, handler :  CoroutineExceptionHandler, completion: (String) -> Unit) {
        val webClientId = AuthManager.instance.getMetaDataValue(activity,dc.`_̍Ǔ͍ƌ`(1827249822))
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689543215) + webClientId)
        val credentialManager = CredentialManager.create(activity)

        val googleIdOption = GetSignInWithGoogleOption.Builder(webClientId)
            .build()
        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        // Installing the caller's handler on this scope sends every exception thrown in the launch
        // block to it, including the rethrown cancellation and parsing errors. completion is
        // therefore never called for those cases, and when it is called it runs on an IO thread.
        CoroutineScope(Dispatchers.IO  + handler).launch {
            try {
                val response = credentialManager.getCredential(
                    context = activity,
                    request = request
                )

                handleSignIn(response, completion)
            } catch (e: GetCredentialException) {
                // A user cancel is turned into GetCredentialCancellationException so the handler
                // can report CancelLogin. Every other GetCredentialException is logged and
                // reported as an empty token.
                if (e.type == "android.credentials.GetCredentialException.TYPE_USER_CANCELED") {
                    throw GetCredentialCancellationException()
                } else {
                    sendErrorLog("GetCredentialException",e.message?: e.type)
                    LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827247150))
                    completion("")
                }
            }
        }
    }

    /**
     * Success yields SDK_RESULT_SUCCESS with the result JSON. Failure code -149 or -142 maps to
     * AlreadyLinkedAccount and -99 to LinkGuestPartialFailure, both keeping the Google credential
     * state. Any other code, e.g. -1, clears that state first and then reports LinkGuestError,
     * always with the failure JSON.
     */
    private fun requestServerLink(idToken: String, completion: (SdkResult) -> Unit) {

        authRepository.linkGuest(provider, idToken) { result ->
            when (result) {
                is LinkResult.Success -> {
                    val json = result.toJson()
                    completion(SdkResult(Define.INSTANCE.getSDK_RESULT_SUCCESS(), json))
                }

                is LinkResult.Failure -> {
                    val json = result.toJson()
                    when (result.code) {
                        -149, -142 -> {
                            completion(SdkResult(
                                ErrorCodeAuth.AlreadyLinkedAccount.code, json))
                        }
                        -99 -> {
                            completion(SdkResult(
                                ErrorCodeAuth.LinkGuestPartialFailure.code, json))
                        }
                        else -> {
                            googleSignOut()
                            completion(SdkResult(ErrorCodeAuth.LinkGuestError.code, json))
                        }
                    }
                }
            }
        }
    }

    /**
     * On success the token and provider are stored only if AuthManager.context is non-null;
     * otherwise the result is LoginError. A non-success code and its data pass through unchanged,
     * and code -2001 also clears the Google credential state.
     */
    private fun requestServerLogin(idToken: String, completion: (SdkResult) -> Unit) {
        authRepository.login(idToken, WMSDKAuth.PlatformType.Google) { code, data ->
            if (code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                val context = AuthManager.instance.context

                if (context == null) {
                    completion(
                        SdkResult(
                            code = ErrorCodeAuth.LoginError.code,
                            data = "AuthManager.getContext() is null"
                        )
                    )
                    // Leaves only the repository callback, so completion is called once and
                    // nothing is stored.
                    return@login
                }

                // User fields are set before the provider is persisted. Mode 0 opens the
                // preferences file in private mode.
                AuthManager.instance.getUser().idToken = idToken
                AuthManager.instance.getUser().provider = provider.name
                context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), 0).edit()
                    .putString(AuthRepository.CachedKey.KeyProvider.key, "Google").apply()

                completion(
                    SdkResult(
                        code = code,
                        data = "Success Google Login"
                    )
                )
            } else {
                if (code == -2001) {
                    googleSignOut()
                }
                completion(SdkResult(code, data))
            }
        }
    }

    /**
     * Puts the error type and message into a JsonObject under two keys and sends it as a
     * "googleSignIn" debug log.
     */
    internal fun sendErrorLog(errorType: String, message: String) {
        val data = JsonObject()
        data.addProperty(dc.`_͏ʌȍˏ`(689543607), errorType)
        data.addProperty("message", message)
        sendDebugLog("googleSignIn", data)
    }

    /**
     * Cancellation maps to CancelLogin. A parsing error or any other throwable maps to
     * LinkGuestError, with the throwable's text appended to data. An empty token gives
     * InvalidIdToken without contacting the server.
     */
    override fun link(activity: Activity, completion: (SdkResult) -> Unit) {

        val handler = CoroutineExceptionHandler { _, throwable ->
            when (throwable) {
                is GetCredentialCancellationException -> {
                    completion(
                        SdkResult(
                            code = ErrorCodeAuth.CancelLogin.code,
                            data = dc.`_̍Ǔ͍ƌ`(1827269054)
                        )
                    )
                }

                is GoogleIdTokenParsingException -> {
                    // Falls back to toString() when the message is null, so the log always carries
                    // text.
                    throwable.message?.let {
                        sendErrorLog(dc.`Ǎ̏̎ɏ`(1408458677), it)
                    } ?: sendErrorLog(dc.`Ǎ̏̎ɏ`(1408458677), throwable.toString())
                    completion(
                        SdkResult(
                            code = ErrorCodeAuth.LinkGuestError.code,
                            data = dc.`_ƑʎǍ`(-195424535) + throwable + ")"
                        )
                    )
                }

                else -> {
                    throwable.message?.let {
                        sendErrorLog(dc.`_̔ɑƓʑ`(419800680), it)
                    } ?: sendErrorLog(dc.`_̔ɑƓʑ`(419800680), throwable.toString())
                    completion(
                        SdkResult(
                            code = ErrorCodeAuth.LinkGuestError.code,
                            data = dc.`Ə̍ɒȓ`(2059034410) + throwable + ")"
                        )
                    )
                }
            }
        }

        // Runs on the IO thread that finished the credential request.
        requestGoogleSignIn(activity, handler) { idToken: String ->
            if (idToken.isEmpty()) {
                completion(
                    SdkResult(
                        code = ErrorCodeAuth.InvalidIdToken.code,
                        data = dc.`Ə̍ɒȓ`(2059033234)
                    )
                )
            } else {
                requestServerLink(idToken, completion)
            }
        }
    }

    /**
     * Same flow as link, except parsing and other exceptions map to InvalidIdToken instead of
     * LinkGuestError. Server results are forwarded unchanged.
     */
    override fun login(activity: Activity, completion: (SdkResult) -> Unit) {

        val handler = CoroutineExceptionHandler { _, throwable ->
            when (throwable) {
                is GetCredentialCancellationException -> {
                    completion(
                        SdkResult(
                            code = ErrorCodeAuth.CancelLogin.code,
                            data = dc.`_̍Ǔ͍ƌ`(1827269054)
                        )
                    )
                }

                is GoogleIdTokenParsingException -> {
                    throwable.message?.let {
                        sendErrorLog(dc.`Ǎ̏̎ɏ`(1408458677), it)
                    } ?: sendErrorLog(dc.`Ǎ̏̎ɏ`(1408458677), throwable.toString())
                    completion(
                        SdkResult(
                            code = ErrorCodeAuth.InvalidIdToken.code,
                            data = dc.`_ƑʎǍ`(-195424535) + throwable + ")"
                        )
                    )
                }

                else -> {
                    throwable.message?.let {
                        sendErrorLog(dc.`_̔ɑƓʑ`(419800680), it)
                    } ?: sendErrorLog(dc.`_̔ɑƓʑ`(419800680), throwable.toString())
                    completion(
                        SdkResult(
                            code = ErrorCodeAuth.InvalidIdToken.code,
                            data = dc.`Ə̍ɒȓ`(2059034410) + throwable + ")"
                        )
                    )
                }
            }
        }

        requestGoogleSignIn(activity, handler) { idToken: String ->
            if (idToken.isEmpty()) {
                completion(
                    SdkResult(
                        code = ErrorCodeAuth.InvalidIdToken.code,
                        data = dc.`Ə̍ɒȓ`(2059033234)
                    )
                )
            } else {
                requestServerLogin(idToken) { result ->
                    completion(result)
                }
            }
        }
    }

    /**
     * The repository logout starts immediately and does not wait for the asynchronous,
     * Activity-only credential clear.
     */
    override fun logout() {
        googleSignOut()
        authRepository.logout()
    }
}
