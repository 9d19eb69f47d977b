package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.lanririo.dc
import signin.SignIn

/**
 * Stand-in for Firebase Auth, through which the SDK signs in with Apple (neither service is here).
 * A provider sign-in answers with a Firebase user for the account given to [SignIn] under "apple",
 * whose id token names that account, or fails as cancelled by the user when none is given: the
 * cancel message is a text the SDK hides, so it carries the protector stand-in's token for it.
 */
class FirebaseAuth private constructor() {
    /** A sign-in still waiting for its web page; this stand-in's sign-ins answer at once. */
    val pendingAuthResult: Task<AuthResult>? = null

    fun startActivityForSignInWithProvider(activity: Activity, provider: FederatedAuthProvider): Task<AuthResult> {
        val account = SignIn.account("apple")
            ?: return Tasks.forException(IllegalStateException("The sign-in was cancelled: " + dc.`Ǎ̏̎ɏ`(1408447509)))
        return Tasks.forResult(AuthResult(FirebaseUser(account, account, SignIn.idToken("apple", account))))
    }

    /** Keeps no signed-in user, so there is nothing to forget. */
    fun signOut() {
    }

    companion object {
        private val auth by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = auth
    }
}

/** Firebase Auth of the default app. */
val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()

/** The outcome of a sign-in: the signed-in user. */
class AuthResult(val user: FirebaseUser?)

/** A signed-in Firebase user; its id token is the one its provider issued. */
class FirebaseUser(val displayName: String?, val email: String?, private val idToken: String) {
    // Firebase issues its own id token for a user, but this returns the provider's token unchanged
    // and ignores forceRefresh.
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult(idToken))
}

/** An id token of a Firebase user. */
class GetTokenResult(val token: String?)

/** A federated identity provider to sign in with. */
open class FederatedAuthProvider

/** An OAuth provider, built from its provider id. */
class OAuthProvider private constructor() : FederatedAuthProvider() {
    class Builder(providerId: String) {
        /**
         * The provider id is ignored, so any provider built here signs in as the "apple" account.
         */
        fun build(): OAuthProvider = OAuthProvider()
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String): Builder = Builder(providerId)
    }
}
