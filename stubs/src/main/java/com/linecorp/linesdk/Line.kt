package com.linecorp.linesdk

/**
 * Stand-in for the LINE SDK's common types (LINE's service is not here): scopes, response codes,
 * the profile, the id token and an error's data.
 */
class Scope private constructor() {
    companion object {
        @JvmField
        val PROFILE = Scope()

        @JvmField
        val OPENID_CONNECT = Scope()
    }
}

/**
 * LINE's SDK also has SERVER_ERROR, NETWORK_ERROR and AUTHENTICATION_AGENT_ERROR; this stub has
 * only these three.
 */
enum class LineApiResponseCode { SUCCESS, CANCEL, INTERNAL_ERROR }

class LineProfile(val userId: String, val displayName: String)

class LineIdToken(val rawString: String)

class LineApiError(val message: String?) {
    override fun toString(): String = "LineApiError{message='$message'}"
}
