/*
 * Keeps the stored access and refresh tokens current and tells callers when a usable token is
 * available. Callers enter through refreshTokenIfNeeded, which checks the stored expiry while
 * holding a mutex. If the token has expired, the callback is queued, and executeRefreshCycle
 * starts a refresh unless one is already running. That cycle runs performTokenRefreshSuspend,
 * which posts the stored tokens to the auth endpoint, saves any new ones through saveTokenInfo and
 * returns a code and text. The mutex guards both the queue and the isRefreshing flag, so only one
 * refresh request runs at a time.
 */
package com.valdaria.wmsdk.auth.manager

import android.content.Context
import androidx.core.content.edit
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.data.remote.RemoteApi.ApiEndpoints
import com.valdaria.wmsdk.auth.data.remote.RemoteApi.WeplatService
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore.ResultCode
import com.valdaria.wmsdk.core.base.WMSDKCore.ServerStatusCode
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.core.network.NetworkManager
import com.valdaria.wmsdk.core.network.NetworkManager.HttpMethod
import com.valdaria.wmsdk.core.network.NetworkManager.NetworkRequestResult
import com.valdaria.wmsdk.core.network.RequestInfo
import com.lanririo.dc
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import utils.IntStringCallback

/**
 * An internal singleton to manage the lifecycle of the Auth Token.
 * It handles token validation, automatic refreshing, and storage.
 *
 * Access to this class is restricted to internal SDK use.
 */
internal class AuthTokenManager private constructor() {
    companion object {
        const val SHARED_PREFERENCE_KEY = "com.valdaria.wmsdk"

        /**
         * Server error codes that are kept out of retries; performTokenRefreshSuspend also reports
         * both as InvalidRefreshToken.
         */
        const val BAD_REQUEST = -1
        const val NOT_NEWEST_ACCESS_TOKEN = -4002

        /**
         * Lazily created singleton instance, exposed to Java as a static `getInstance()` via @JvmStatic.
         */
        @JvmStatic
        val instance: AuthTokenManager by lazy { AuthTokenManager() }
    }

    private object StorageKeys {
        const val ACCESS_TOKEN = "accesstoken"
        const val REFRESH_TOKEN = "refreshtoken"
        const val TOKEN_EXPIRY = "expire_in_token"
    }

    /**
     * The preferences are opened on first use, not at construction. AuthManager must therefore
     * have its application context before any token call reaches this property.
     */
    private val prefs by lazy {
        AuthManager.instance.applicationContext.getSharedPreferences(
            dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE
        )
    }

    /**
     * Work starts on the main thread. SupervisorJob stops one failed launch from cancelling the
     * other refresh coroutines in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Every read and write of isRefreshing and pendingCompletions happens while this mutex is
     * held.
     */
    private val refreshMutex = Mutex()
    private var isRefreshing = false

    /**
     * Callbacks waiting for the refresh that is in flight, in arrival order. The retry path
     * answers the front entry first.
     */
    private val pendingCompletions = mutableListOf<IntStringCallback>()

    /**
     * A refresh that ends with one of these codes, or with success, answers every queued callback
     * at once. Any other code counts as a transient failure.
     */
    private val nonRetryableErrors = setOf(
        ErrorCodeAuth.InvalidAccessToken.code,
        ErrorCodeAuth.InvalidRefreshToken.code,
        NOT_NEWEST_ACCESS_TOKEN,
        BAD_REQUEST
    )

    /**
     * [refreshTokenIfNeeded] 에 대한 작업을 백그라운드에서 실행하고,
     * 결과를 퍼블릭 API [refreshTokenIfNeeded] 에 콜백으로 반환한다.
     * - 실패하더라도 콜백을 통해서 결과를 반환한다.
     */
    fun refreshTokenIfNeeded(completion: IntStringCallback) {
        // The mutex is held only for the expiry check and the enqueue. It is released before the
        // network call, so later callers can join the queue during a refresh.
        scope.launch {
            refreshMutex.withLock {
                if (!isTokenExpired()) {
                    withContext(Dispatchers.Main) {
                        // With an unexpired token, the callback is answered at once and no request
                        // is made.
                        completion(ResultCode.Success.code, dc.`ʔɌɑ͔`(2111737267))
                    }
                } else {
                    pendingCompletions.add(completion)

                    if (isRefreshing) {
                        LogManager.instance.pushLog("[ensureValidRefreshTokenAsync] 토큰 갱신 중. 콜백을 대기열에 추가")
                    } else {
                        isRefreshing = true
                        // Only the caller that flips the flag starts a cycle. Callers that arrive
                        // later wait in the queue for the same result.
                        executeRefreshCycle()
                    }
                }
            }
        }
    }


    /**
     * 'refresh' 작업을 실질적으로 수행한다.
     * - 실패하면 대기 중인 첫 콜백에 결과를 반환하고, 남은 콜백이 있으면 다시 시도한다.
     */
    private fun executeRefreshCycle() {
        scope.launch {
            // This suspends outside the lock, so the mutex is free while the request is out.
            val (resultCode, resultData) = performTokenRefreshSuspend()

            refreshMutex.withLock {
                if (resultCode == ResultCode.Success.code || nonRetryableErrors.contains(resultCode)) {
                    // The queue is copied and cleared before callbacks run. A callback that calls
                    // refreshTokenIfNeeded again therefore lands in a fresh queue.
                    val currentCompletions = pendingCompletions.toList()
                    pendingCompletions.clear()
                    isRefreshing = false

                    withContext(Dispatchers.Main) {
                        for (completion in currentCompletions) {
                            // A null result text is passed on as an empty string.
                            completion(resultCode, resultData ?: "")
                        }
                    }

                } else {
                    if (pendingCompletions.isNotEmpty()) {
                        // On a retryable failure, only the oldest caller gets the error. For
                        // example, with three callers queued and a network error, the first is
                        // answered and a new cycle runs for the other two.
                        val failedCompletion = pendingCompletions.removeAt(0)
                        withContext(Dispatchers.Main) {
                            failedCompletion(resultCode, resultData ?: "")
                        }
                    }
                    if (pendingCompletions.isNotEmpty()) {
                        // This launches a separate coroutine, which waits for this lock to be
                        // released before it touches the queue.
                        executeRefreshCycle()
                    } else {
                        isRefreshing = false
                    }
                }
            }
        }
    }

    /**
     * (SUSPENDING) 실제 갱신 로직을 수행한다.
     */
    private suspend fun performTokenRefreshSuspend(): Pair<Int, String?> =
        suspendCancellableCoroutine { continuation ->
            val logTag = "performTokenRefreshSuspend"
            val keyRefreshToken = dc.`_ƑʎǍ`(-195490039)
            // The grant type value is the same string as the refresh token key.
            val grantType = keyRefreshToken
            val keyAccessToken = "access_token"
            val status = "status"

            try {
                val authHost = AuthManager.instance.getHostUrl(WeplatService.Auth)
                val apiUri = ApiEndpoints.ApiUriAuthToken.uri
                // Both stored tokens must be present. If either is missing, the call returns
                // before any request is built.
                val currentAccessToken = getStoredAccessToken()
                LogManager.instance.pushLog("[$logTag] getStoredAccessToken : ${maskToken(currentAccessToken)}")
                if (currentAccessToken.isEmpty()) {
                    continuation.resume(ErrorCodeAuth.InvalidAccessToken.code to "AccessToken is empty")
                    return@suspendCancellableCoroutine
                }
                val refreshToken = getStoredRefreshToken()
                LogManager.instance.pushLog("[$logTag] getStoredRefreshToken : ${maskToken(refreshToken)}")
                if (refreshToken.isEmpty()) {
                    continuation.resume(ErrorCodeAuth.InvalidRefreshToken.code to "RefreshToken is empty")
                    return@suspendCancellableCoroutine
                }
                val gameId = AuthManager.instance.appId
                val gameEnv = AuthManager.instance.gameEnv
                val billingType = CoreManager.instance.storeType.code

                val jsonBody = JSONObject().apply {
                    put("grant_type", grantType)
                    put(keyAccessToken, currentAccessToken)
                    put(keyRefreshToken, refreshToken)
                    put("app_id", gameId)
                    put("game_env", gameEnv)
                    put("billing_type", billingType)
                }
                val body = jsonBody.toString()
                val headers = getHeaders()
                val requestInfo = RequestInfo(
                    httpMethod = HttpMethod.POST, baseUrl = authHost + apiUri, body = body, headers = headers.toMutableMap()
                )
                LogManager.instance.pushLog("[$logTag] [request] $requestInfo")
                val loggedBody = JSONObject(body).apply {
                    put(keyAccessToken, maskToken(currentAccessToken))
                    put(keyRefreshToken, maskToken(refreshToken))
                }
                LogManager.instance.pushLog("[$logTag] body: $loggedBody")
                // Each exit path resumes the continuation exactly once. The isCompleted check
                // stops a second resume if this callback is invoked again.
                NetworkManager().request(requestInfo) { result ->
                    if (continuation.isCompleted) {
                        return@request
                    }
                    LogManager.instance.pushLog("${dc.`_̍Ǔ͍ƌ`(1827218662)}$result")

                    when (result) {
                        is NetworkRequestResult.Success -> {
                            val bodyResponse = result.body
                            if (bodyResponse == null) {
                                continuation.resume(
                                    ErrorCodeAuth.InvalidResponseData.code to dc.`_ƑʎǍ`(-195380711)
                                )
                            } else {
                                val bodyJson = try {
                                    JSONObject(bodyResponse)
                                } catch (e: Exception) {
                                    // A body that fails to parse as JSON ends the refresh with
                                    // InvalidResponseData and the parser's message.
                                    continuation.resume(ErrorCodeAuth.InvalidResponseData.code to (e.message ?: ""))
                                    return@request
                                }
                                val responseStatus = bodyJson.optInt(status)

                                if (responseStatus == ServerStatusCode.StatusSuccess.code) {
                                    val data = bodyJson.optJSONObject(dc.`Ǎ̏̎ɏ`(1408899117))
                                    val tokenInfo = data?.optJSONObject(dc.`Ə̍ɒȓ`(2059006834))
                                    // Missing fields become empty strings and an expiry of -1.
                                    // These are still saved, so the next isTokenExpired call
                                    // reports the token as expired.
                                    val newAccessToken = tokenInfo?.optString(keyAccessToken, "") ?: ""
                                    val newRefreshToken = tokenInfo?.optString("refresh_token", "") ?: ""
                                    val newExpiresIn = tokenInfo?.optLong(dc.`Ə̍ɒȓ`(2058431634), -1L) ?: -1L

                                    saveTokenInfo(newAccessToken, newRefreshToken, newExpiresIn)
                                    LogManager.instance.pushLog(
                                    "${dc.`Ǎ̏̎ɏ`(1408494845)}${maskToken(newAccessToken)}" +
                                            "${dc.`_̍Ǔ͍ƌ`(1827218390)}${maskToken(newRefreshToken)}" +
                                            "${dc.`_̔ɑƓʑ`(419762480)}$newExpiresIn")
                                    // The raw response body, not the parsed tokens, is what
                                    // callers receive on success.
                                    continuation.resume(ResultCode.Success.code to bodyResponse)
                                } else {
                                    val error = bodyJson.optJSONObject("error")
                                    // A failure response with no error object gives code 0, which
                                    // is neither success nor non-retryable.
                                    val errorCode = error?.optInt("errorCode") ?: 0
                                    // For example, a server error of -4002 becomes
                                    // InvalidRefreshToken. That code is in nonRetryableErrors, so
                                    // all waiting callers get it.
                                    val resultCode = if (errorCode == NOT_NEWEST_ACCESS_TOKEN || errorCode == BAD_REQUEST) {
                                        ErrorCodeAuth.InvalidRefreshToken.code
                                    } else {
                                        errorCode
                                    }
                                    continuation.resume(resultCode to bodyResponse)
                                }
                            }
                        }

                        is NetworkRequestResult.Error -> {
                            // Transport failures keep the network layer's own code. Unless that
                            // code is in nonRetryableErrors, the cycle retries for the next
                            // caller.
                            continuation.resume(result.errorCode.code to result.message)
                        }
                    }
                }
            } catch (e: Exception) {
                // The catch covers failures while the request is being set up, such as reading the
                // host URL or building the body.
                if (continuation.isCompleted) return@suspendCancellableCoroutine
                continuation.resume(ErrorCodeAuth.AuthSdkError.code to (e.message ?: dc.`Ǎ̏̎ɏ`(1408493053)))
            }
        }

    private fun getHeaders(): Map<String, String> {
        val coreManager = CoreManager.instance

        val deviceInfo = coreManager.deviceInfo
        // When device info is absent, this value is the text null rather than an empty string.
        val deviceParams = deviceInfo?.toParameters().toString()
        val deviceId = deviceInfo?.uuid ?: ""
        val sdkVersion = AuthManager.instance.version
        val deviceModel = deviceInfo?.deviceModel ?: ""

        val headers = mapOf(
            dc.`_̔ɑƓʑ`(419829376) to deviceParams,
            dc.`_͏ʌȍˏ`(689092943) to dc.`_̔ɑƓʑ`(420297360),
            "Accept-Charset" to dc.`_̔ɑƓʑ`(419829608),
            dc.`_̍Ǔ͍ƌ`(1827284398) to deviceId,
            dc.`Ə̍ɒȓ`(2059070314) to dc.`ʔɌɑ͔`(2111681859),
            dc.`_ƑʎǍ`(-195445735) to sdkVersion,
            dc.`_ƑʎǍ`(-195445943) to deviceId,
            dc.`ʏƓɎ͌`(-1447806884) to dc.`Ǎ̏̎ɏ`(1408835349),
            "weplat-device-model" to deviceModel
        )
        return headers
    }

    internal fun saveTokenInfo(accessToken: String?, refreshToken: String?, expiresIn: Long) {
        // Writing a null token through putString removes that key. The getters then return an
        // empty string.
        prefs.edit {
            putString(dc.`ʔɌɑ͔`(2111734075), accessToken)
            putString(dc.`_̔ɑƓʑ`(419766040), refreshToken)
            putString(dc.`_͏ʌȍˏ`(689514671), expiresIn.toString())
        }
        // The in-memory user object is updated to match the preferences, with null turned into an
        // empty string.
        AuthManager.instance.getUser().let {
            it.accessToken = accessToken.orEmpty()
            it.refreshToken = refreshToken.orEmpty()
        }
        LogManager.instance.pushLog("${dc.`ʏƓɎ͌`(-1447807796)}${maskToken(accessToken)}, refreshToken: ${maskToken(refreshToken)}, expiresIn: $expiresIn")
    }

    /** Keeps token values out of the logs, reporting only whether one is present. */
    private fun maskToken(token: String?): String = if (token.isNullOrEmpty()) "(empty)" else "(hidden)"

    /**
     * This reads the same preference key that saveTokenInfo writes, and returns an empty string
     * when no token is stored.
     */
    fun getStoredAccessToken(): String = prefs.getString(dc.`ʔɌɑ͔`(2111734075), "") ?: ""
    fun getStoredRefreshToken(): String = prefs.getString(dc.`_̔ɑƓʑ`(419766040), "") ?: ""

    /**
     * Any missing, unparsable, zero or negative expiry counts as expired, which makes the caller
     * attempt a refresh.
     */
    private fun isTokenExpired(): Boolean {
        val expiresAt = try {
            val expiresAtStr = prefs.getString(dc.`_͏ʌȍˏ`(689514671), "")

            if (expiresAtStr == null) {
                LogManager.instance.pushLog("[isTokenValid] 만료 시간 데이터 없음")
                return true
            }

            // For example, a stored "0" or "-1" fails takeIf, and the method returns true at once.
            expiresAtStr.toLongOrNull()?.takeIf { it > 0 } ?: kotlin.run {
                LogManager.instance.pushLog("[isTokenValid] 만료 시간 데이터 없음")
                return true
            }
        } catch (e: ClassCastException) {
            // This branch reads the key again with a null default and, unlike the main path, does
            // not reject values of zero or below.
            val expiresAtStr = prefs.getString(dc.`_͏ʌȍˏ`(689514671), null)

            if (expiresAtStr == null) {
                LogManager.instance.pushLog("[isTokenValid] 만료 시간 포맷 변환 실패")
                return true
            }

            expiresAtStr.toLongOrNull() ?: run {
                LogManager.instance.pushLog("[isTokenValid] 만료 시간 포맷 변환 실패")
                return true
            }
        }
        // The stored expiry is in seconds; the token counts as expired 300 seconds early.
        val marginSec = 300L
        // Worked example: a stored 1,000,000 gives (1,000,000 − 300) × 1000 = 999,700,000 ms. The
        // token counts as expired once the clock reaches that value.
        val expiresAtMillis = (expiresAt - marginSec) * 1000
        val currentTimeMillis = System.currentTimeMillis()
        LogManager.instance.pushLog("[isTokenExpired] 토큰 시간 확인 (expiresAt:$expiresAt${dc.`ʔɌɑ͔`(2111734563)}${currentTimeMillis}${dc.`Ə̍ɒȓ`(2059068666)}${expiresAtMillis})")

        return if (currentTimeMillis >= expiresAtMillis) {
            LogManager.instance.pushLog("[isTokenExpired] 토큰 만료 임박 또는 만료됨. (Current: $currentTimeMillis${dc.`Ǎ̏̎ɏ`(1408493093)}$expiresAtMillis${dc.`_̍Ǔ͍ƌ`(1827220686)}")
            true
        } else {
            LogManager.instance.pushLog("[isTokenExpired] 토큰 만료 되지 않음")
            false
        }
    }
}
