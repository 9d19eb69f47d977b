/*
 * Holds process-wide values (a token, a base URL, a list of WalletType scopes and a timeout in
 * milliseconds). Each is read and replaced through a plain getter and setter, with no validation.
 */
package logging

import java.util.concurrent.TimeUnit
import wallet.type.WalletType

internal object OAuthConfig {
    private var token = ""
    private var baseUrl = "https://oauth.provider.example"
    private var scopes: List<WalletType> = listOf()
    /**
     * Thirty minutes, which is 1,800,000 milliseconds.
     */
    private var timeoutMillis = TimeUnit.MINUTES.toMillis(30L)

    fun getToken(): String = token

    fun getBaseUrl(): String = baseUrl

    fun getScopes(): List<WalletType> = scopes

    fun getTimeoutMillis(): Long = timeoutMillis

    fun setToken(value: String) {
        token = value
    }

    fun setBaseUrl(value: String) {
        baseUrl = value
    }

    fun setScopes(value: List<WalletType>) {
        scopes = value
    }

    fun setTimeoutMillis(value: Long) {
        timeoutMillis = value
    }

}
