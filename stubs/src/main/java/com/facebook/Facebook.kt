package com.facebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import signin.SignIn

/**
 * Stand-in for the Facebook SDK's core types (Facebook's service is not here): the access token,
 * the callbacks, the callback manager that hands a sign-in's activity result to them, and the
 * sign-in page. The page answers with the account given to [SignIn] under "facebook", or is closed
 * by the user when none is given.
 */
class AccessToken(val token: String)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

open class FacebookException(message: String?) : RuntimeException(message)

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = CallbackManagerImpl()
    }
}

/** Hands each activity result to the callback registered for its request code. */
class CallbackManagerImpl : CallbackManager {
    private val callbacks = mutableMapOf<Int, (Int, Intent?) -> Boolean>()

    fun registerCallback(requestCode: Int, callback: (Int, Intent?) -> Boolean) {
        callbacks[requestCode] = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        callbacks[requestCode]?.invoke(resultCode, data) ?: false
}

/** The sign-in page: answers at once for the account given, as its user would. */
class FacebookActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK's activity shows a sign-in page, but this one shows nothing and finishes within
        // onCreate.
        val account = SignIn.account("facebook")
        if (account == null) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_TOKEN, SignIn.idToken("facebook", account)))
        }
        finish()
    }

    companion object {
        const val EXTRA_TOKEN = "com.facebook.token"
    }
}
