package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.CallbackManagerImpl
import com.facebook.FacebookActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException

/**
 * Stand-in for Facebook Login (Facebook's service is not here): logging in opens the sign-in page
 * for a result, whose answer reaches the registered callback through the callback manager, as the
 * SDK hands it on from onActivityResult.
 */
class LoginManager private constructor() {
    /**
     * The permissions asked for are ignored: a successful sign-in always reports public_profile as
     * the only one granted.
     */
    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        activity.startActivityForResult(Intent(activity, FacebookActivity::class.java), REQUEST_CODE)
    }

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        (callbackManager as CallbackManagerImpl).registerCallback(REQUEST_CODE) { resultCode, data ->
            val token = data?.getStringExtra(FacebookActivity.EXTRA_TOKEN)
            when {
                resultCode != Activity.RESULT_OK -> callback.onCancel()
                token == null -> callback.onError(FacebookException("no access token"))
                else -> callback.onSuccess(LoginResult(AccessToken(token), setOf("public_profile")))
            }
            true
        }
    }

    /** The stand-in keeps no token, so there is nothing to forget. */
    fun logOut() {
    }

    companion object {
        /** The request code of the sign-in page. */
        const val REQUEST_CODE = 0xface

        private val manager by lazy { LoginManager() }

        @JvmStatic
        fun getInstance(): LoginManager = manager
    }
}

/** A sign-in's outcome: the access token and the permissions granted. */
class LoginResult(val accessToken: AccessToken, val recentlyGrantedPermissions: Set<String>)
