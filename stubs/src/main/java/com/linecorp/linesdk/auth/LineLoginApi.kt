package com.linecorp.linesdk.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.linecorp.linesdk.LineApiError
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineIdToken
import com.linecorp.linesdk.LineProfile
import com.linecorp.linesdk.Scope
import signin.SignIn

/**
 * Stand-in for LINE Login (LINE's service is not here): the login intent opens a sign-in page that
 * answers for the account given to [SignIn] under "line" (its profile and an OpenID id token when
 * that scope is asked), or is closed by the user when none is given; the result is read back from
 * the page's answer.
 */
object LineLoginApi {
    @JvmStatic
    fun getLoginIntent(context: Context, channelId: String, params: LineAuthenticationParams): Intent =
        Intent(context, LineAuthenticationActivity::class.java)
            .putExtra(EXTRA_CHANNEL, channelId)
            .putExtra(EXTRA_OPENID, params.scopes.contains(Scope.OPENID_CONNECT))

    @JvmStatic
    fun getLoginResultFromIntent(intent: Intent?): LineLoginResult {
        val code = intent?.getStringExtra(EXTRA_CODE)
            ?: return LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, LineApiError("no result"))
        val account = intent.getStringExtra(EXTRA_ACCOUNT)
        return LineLoginResult(
            LineApiResponseCode.valueOf(code),
            account?.let { LineProfile(it, it) },
            intent.getStringExtra(EXTRA_ID_TOKEN)?.let { LineIdToken(it) },
            LineApiError(null)
        )
    }

    internal const val EXTRA_CHANNEL = "line.channel"
    internal const val EXTRA_OPENID = "line.openid"
    internal const val EXTRA_CODE = "line.code"
    internal const val EXTRA_ACCOUNT = "line.account"
    internal const val EXTRA_ID_TOKEN = "line.id_token"
}

/**
 * LINE's builder also takes a nonce, a bot prompt and a UI locale; this stub's builder keeps only
 * the scopes.
 */
class LineAuthenticationParams private constructor(val scopes: List<Scope>) {
    class Builder {
        private var scopes: List<Scope> = emptyList()

        fun scopes(scopes: List<Scope>): Builder = apply { this.scopes = scopes }

        fun build(): LineAuthenticationParams = LineAuthenticationParams(scopes)
    }
}

/**
 * LINE's result also carries the nonce, the friendship flag and the credential with the access
 * token, none of which this stub gives.
 */
class LineLoginResult(
    val responseCode: LineApiResponseCode,
    val lineProfile: LineProfile?,
    val lineIdToken: LineIdToken?,
    val errorData: LineApiError
)

/** The sign-in page: answers at once for the account given, as its user would. */
class LineAuthenticationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val account = SignIn.account("line")
        val answer = Intent()
        if (account == null || intent.getStringExtra(LineLoginApi.EXTRA_CHANNEL).isNullOrEmpty()) {
            setResult(RESULT_CANCELED, answer.putExtra(LineLoginApi.EXTRA_CODE, LineApiResponseCode.CANCEL.name))
        } else {
            answer.putExtra(LineLoginApi.EXTRA_CODE, LineApiResponseCode.SUCCESS.name).putExtra(LineLoginApi.EXTRA_ACCOUNT, account)
            if (intent.getBooleanExtra(LineLoginApi.EXTRA_OPENID, false)) {
                answer.putExtra(LineLoginApi.EXTRA_ID_TOKEN, SignIn.idToken("line", account))
            }
            setResult(RESULT_OK, answer)
        }
        finish()
    }
}
