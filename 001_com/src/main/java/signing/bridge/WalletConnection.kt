/*
 * Keeps the play wallet's session in process-wide state that every caller of this object shares.
 * connect stores the host in OAuthConfig and marks the session logged in. register then asks the
 * wallet app for its account, and stores the account only when no error came back. isConnected
 * follows the stored account, so release ends the connection, while isLoggedIn keeps the value
 * connect set.
 */
package signing.bridge

import api.AuthType
import auth.error.ErrorCode
import com.valdaria.wemixsdk.common.app.AppRequestManager
import logging.AppInfo
import logging.LoggerFactory
import logging.OAuthConfig
import result.AddressResult

/**
 * The play wallet's session: the host that its requests go to, set once by connect, and the
 * account that the wallet app gave to register, until release.
 */
internal object WalletConnection {
    private val logger = LoggerFactory.getLogger(WalletConnection::class.java)
    private var loggedIn = false
    private var account = ""

    fun connect(wemixHost: String, flag: Boolean, callback: (ErrorCode?) -> Unit) {
        logger.debug("play wallet host $wemixHost, debug $flag")
        OAuthConfig.setBaseUrl(wemixHost)
        loggedIn = true
        callback(null)
    }

    /** Asks the wallet app for its account (an AuthType.AUTH request). */
    fun register(callback: (ErrorCode?, AddressResult) -> Unit) {
        // AppInfo's context must be set before register is called, because the !! throws if it is
        // null.
        AppRequestManager(OAuthConfig.getToken()).request(AppInfo.getAppContext()!!, AuthType.AUTH, "") { address, error ->
            if (error == null) {
                account = address
            }
            // The callback always receives an AddressResult, on error too, holding whatever
            // address the SDK passed back.
            callback(error?.let { ErrorCode.mapFromSdkError(it) }, AddressResult(address))
        }
    }

    fun release() {
        account = ""
    }

    fun getAccount(): String = account

    fun getHost(): String = OAuthConfig.getBaseUrl()

    fun isConnected(): Boolean = account.isNotEmpty()

    fun isLoggedIn(): Boolean = loggedIn
}
