/*
 * Turns an HTTP status code and an optional JSON response body into one error constant.
 * fromResponse first reads the body's "error" field. It then chooses by status, and only 400 and
 * 401 look at that field to pick a more specific constant.
 */
package api

import org.json.JSONException
import org.json.JSONObject

enum class ErrorCode {
    INVALID_PARAMETER,

    INVALID_CREDENTIAL,

    /**
     * Invalid access token
     */
    INVALID_ACCESS_TOKEN,

    /**
     * Expired access token
     */
    ACCESS_TOKEN_EXPIRED,

    /**
     * Expired refresh token
     */
    REFRESH_TOKEN_EXPIRED,

    /**
     * Expired authorization code
     */
    AUTH_CODE_EXPIRED,

    INVALID_REQUEST,

    UNAUTHORIZED,

    PERMISSION_NOT_ALLOWED,

    /**
     * Internal server error
     */
    INTERNAL_SERVER_ERROR,

    /**
     * Send request failed
     */
    SEND_REQUEST_FAILED;

    companion object ErrorCodeParser {
        fun fromResponse(code: Int, body: String?): ErrorCode {
            // error falls back to "" when the body is null, is not a JSON object, or has no
            // "error" key. A non-string value never equals the literals below either, so each of
            // these cases reaches the nested else branch.
            val error: Any = try {
                (if (body != null) JSONObject(body).get("error") else null) ?: ""
            } catch (e: JSONException) {
                ""
            }

            return when (code) {
                400 -> {
                    // For example, 400 with {"error":"expired_access_token"} gives
                    // ACCESS_TOKEN_EXPIRED, while 400 with no body gives INVALID_PARAMETER.
                    when (error) {
                        "expired_access_token" -> ACCESS_TOKEN_EXPIRED
                        "expired_refresh_token" -> REFRESH_TOKEN_EXPIRED
                        "expired_authorization_code" -> AUTH_CODE_EXPIRED
                        else -> INVALID_PARAMETER
                    }
                }
                401 -> {
                    // A 401 falls back to UNAUTHORIZED unless the error names the client id or the
                    // access token.
                    when (error) {
                        "invalid_client_id" -> INVALID_CREDENTIAL
                        "invalid_access_token" -> INVALID_ACCESS_TOKEN
                        else -> UNAUTHORIZED
                    }
                }
                403 -> {
                    PERMISSION_NOT_ALLOWED
                }
                404 -> {
                    INVALID_REQUEST
                }
                500 -> {
                    INTERNAL_SERVER_ERROR
                }
                else -> {
                    // Every status without its own branch ends here, including 2xx, 3xx and any
                    // 5xx other than 500.
                    SEND_REQUEST_FAILED
                }
            }
        }
    }
}
