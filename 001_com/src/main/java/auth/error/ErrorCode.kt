/*
 * Defines the SDK's public error enum, where each constant pairs a numeric code with readable
 * text, and translates errors from the api layer into it. Codes are grouped by range: the 100s for
 * request failures, the 190s for wallet and device state, 199 for internal errors, the 200s for
 * access tokens, the 300s for WalletConnect, and 999 for unknown. These constants reach apps as
 * the nullable error argument of the WemixSdk callbacks.
 */
package auth.error

import com.lanririo.dc

/**
 * message is a var on a singleton constant, so assigning it changes the text for every holder of
 * that constant across the process.
 */
enum class ErrorCode(val code: Int, var message: String) {
    USER_CANCELED((100), "The user has canceled the request."),
    NETWORK_ERROR(101, "A network error has occurred."),
    INVALID_REQUEST(102, "Invalid parameter included."),
    REQUEST_EXPIRED(103, "The request has expired"),
    PROCESS_CANCELED(104, "The process has been canceled while processing the request."),
    INVALID_CREDENTIAL(105, "Credentials are invalid."),

    WALLET_NOT_INSTALLED(190, "Wallet is not installed."),
    WALLET_NOT_CONNECTED(191, "Not connected to Wallet."),
    CHAIN_NOT_SUPPORTED(192, "The requested chain is not supported."),
    WALLET_LAUNCH_RESTRICTED(
        193,
        "ALWAYS_FINISH_ACTIVITIES option in device settings must be disabled."
    ),

    INTERNAL_SERVER_ERROR(199, "An internal error has occurred."),

    ACCESS_TOKEN_EXPIRED(200, "The access token has expired. You have to call connect wallet."),
    INVALID_ACCESS_TOKEN(201, "The access token is invalid."),

    WC_CONNECT_ERROR(300, "Connect wallet failed in WalletConnect."),
    WC_SIGN_ERROR(301, "Signature failed in WalletConnect."),
    WC_METHOD_NOT_SUPPORTED(302, "This method is not supported by the currently connected wallet."),
    WC_WALLET_NOT_SUPPORTED(303, "The wallet to connect is not supported."),
    WC_CANNOT_CONNECT_TO_OTHER_WALLET(304, "Not connected to the wallet selected by the user"),
    WC_NO_SESSION(305, "The session has been deleted or has expired. Please call connect()"),

    UNKNOWN(999, "Unknown error."),
    ;

    override fun toString(): String {
        // Joins two strings from dc with the code and the message.
        return dc.`_̍Ǔ͍ƌ`(1828693518) + code + dc.`ʏƓɎ͌`(-1448952276) + message
    }

    companion object {
        /**
         * Several api errors collapse into one constant. For example, api INVALID_REQUEST yields
         * REQUEST_EXPIRED (103), not INVALID_REQUEST (102), while api INVALID_PARAMETER yields
         * INVALID_REQUEST. Any api error not listed becomes INTERNAL_SERVER_ERROR (199).
         */
        fun mapFromSdkError(error: api.ErrorCode): ErrorCode {
            return when (error) {
                api.ErrorCode.INVALID_PARAMETER -> INVALID_REQUEST
                api.ErrorCode.INVALID_CREDENTIAL -> INVALID_CREDENTIAL
                api.ErrorCode.INVALID_ACCESS_TOKEN -> INVALID_ACCESS_TOKEN
                api.ErrorCode.ACCESS_TOKEN_EXPIRED -> ACCESS_TOKEN_EXPIRED
                api.ErrorCode.REFRESH_TOKEN_EXPIRED -> ACCESS_TOKEN_EXPIRED
                api.ErrorCode.AUTH_CODE_EXPIRED -> REQUEST_EXPIRED
                api.ErrorCode.INVALID_REQUEST -> REQUEST_EXPIRED
                api.ErrorCode.UNAUTHORIZED -> INVALID_CREDENTIAL

                api.ErrorCode.PERMISSION_NOT_ALLOWED -> INTERNAL_SERVER_ERROR

                api.ErrorCode.SEND_REQUEST_FAILED -> NETWORK_ERROR
                else -> INTERNAL_SERVER_ERROR
            }
        }
    }
}
