/*
 * Keeps the access token, refresh token and expiry in shared preferences and renews them through
 * the auth server, merging overlapping requests into one refresh. Callers use
 * refreshTokenIfNeeded, which under refreshMutex either reports success at once when the stored
 * expiry is more than five minutes away, or queues the callback and starts executeRefreshCycle if
 * no refresh is running. The cycle calls performTokenRefreshSuspend, which turns the network
 * callback into a suspend result and saves new tokens through saveTokenInfo. Success or a
 * non-retryable code goes to every queued callback; any other code goes only to the oldest, and
 * the cycle repeats for the rest.
 */
package com.valdaria.wmsdk.billing.manager

import android.content.Context
import android.content.SharedPreferences
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.billing.base.WMSDKBilling.ErrorCodeBilling
import com.valdaria.wmsdk.billing.entity.BillingPlatformV1
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.base.WMSDKCore.ResultCode
import com.valdaria.wmsdk.core.base.WMSDKCore.ServerStatusCode
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.core.network.NetworkManager
import com.valdaria.wmsdk.core.network.RequestInfo
import com.lanririo.dc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import org.json.JSONObject

/**
 * 서버 API 요청에 필요한 토큰 관리 기능을 제공하는 매니저 클래스
 */
/**
 * 중복 호출 처리를 위한 코루틴 기반 인증 토큰 관리자
 */
class TokenManager private constructor()  {
    /**
     * Holds the server error codes that end a refresh cycle for every waiter, plus the lazily
     * built singleton.
     */
    companion object {
        /**
         * 토큰 최신화가 필요함.
         */
        const val NOT_NEWEST_ACCESS_TOKEN: Int     = -4002

        /**
         * Counts as non-retryable, and when the server returns it, the code is rewritten to
         * InvalidRefreshToken before callers see it.
         */
        const val BAD_REQUEST: Int     = -1
        const val SHARED_PREFERENCE_KEY: String = "com.valdaria.wmsdk"

        /**
         * The constructor is private, so this lazily created object is the only instance and all
         * callers share its queue and lock.
         */
        @JvmStatic
        val instance: TokenManager by lazy { TokenManager() }
    }

    private object StorageKeys {
        const val ACCESS_TOKEN = "accesstoken"
        const val REFRESH_TOKEN: String = "refreshtoken"
        const val TOKEN_EXPIRY: String = "expire_in_token"
    }

    /**
     * The first access needs BillingManager.instance.activity to be set. getAuthHostUrl opens the
     * same preferences file by the same name.
     */
    private val prefs: SharedPreferences by lazy {
        BillingManager.instance.activity.applicationContext.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
    }

    // 중복 호출 방지를 위한 코루틴 관련 변수들
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Guards isRefreshing and pendingCompletions. Both are read and changed only inside withLock
     * blocks in this class.
     */
    private val refreshMutex = Mutex()
    /**
     * Set by the first caller that finds the token expired. Cleared only when a cycle has no
     * callbacks left to serve.
     */
    private var isRefreshing = false
    /**
     * First in, first out: index 0 is the oldest caller, and it is the one that takes a retryable
     * failure.
     */
    private val pendingCompletions = mutableListOf<(Int, String) -> Unit>()
    
    // 재시도하지 않는 에러 코드들
    private val nonRetryableErrors = setOf(
        ErrorCodeAuth.InvalidAccessToken.code, ErrorCodeAuth.InvalidRefreshToken.code, NOT_NEWEST_ACCESS_TOKEN,
        BAD_REQUEST
    )

    /**
     * 토큰 갱신 사이클을 실행
     */
    private fun executeRefreshCycle() {
        // Runs asynchronously, so the caller inside the lock returns at once and the lock is
        // released before this coroutine needs it.
        scope.launch {
            // 비동기 토큰 갱신 수행
            val (code, message) = performTokenRefreshSuspend()

            // The network call runs outside the lock, so callers that arrive meanwhile can still
            // queue. The lock is taken only to hand out the result.
            refreshMutex.withLock {
                // For example, with callbacks A, B and C queued and InvalidRefreshToken returned,
                // all three get that code and isRefreshing goes back to false.
                if (code == WMSDKCore.ResultCode.Success.code || code in nonRetryableErrors) {
                    // 성공 또는 복구 불가능한 에러인 경우 - 모든 대기 중인 콜백에 결과 전달
                    val completions = pendingCompletions.toList()
                    // The queue is emptied before any callback runs. The callbacks run while the
                    // lock is held, but a callback that calls refreshTokenIfNeeded only launches a
                    // coroutine, which waits for the lock.
                    pendingCompletions.clear()
                    isRefreshing = false
                    
                    // Callbacks always run on a Default worker thread, never on the main thread,
                    // so UI work inside them must switch threads itself.
                    withContext(Dispatchers.Default) {
                        completions.forEach { completion ->
                            completion(code, message ?: "")
                        }
                    }
                } else {
                    // 복구 가능한 에러인 경우 - 첫 번째만 즉시 처리하고 재시도
                    if (pendingCompletions.isNotEmpty()) {
                        // For example, with A, B and C queued and a network timeout, only A gets
                        // the error, and a new cycle then tries again on behalf of B and C.
                        val firstCompletion = pendingCompletions.removeAt(0)
                        
                        withContext(Dispatchers.Default) {
                            firstCompletion(code, message ?: "")
                        }
                    }
                    
                    // 대기 중인 요청이 있으면 재시도
                    if (pendingCompletions.isNotEmpty()) {
                        // Each cycle removes one callback on a retryable error, so the retries end
                        // once the queue drains. isRefreshing stays true, so new callers keep
                        // queuing.
                        executeRefreshCycle()
                    } else {
                        // This point is reached only when the oldest caller was the last one
                        // waiting.
                        isRefreshing = false
                    }
                }
            }
        }
    }

    /**
     * 토큰 갱신 요청에 필요한 헤더 정보를 반환합니다.
     * @return 인증 헤더 맵
     */
    private fun getAuthHeaders(): Map<String, String> {
        // When deviceInfo is null, the safe call yields null and toString turns it into the text
        // "null", not an empty string.
        val deviceInfo    = CoreManager.instance.deviceInfo?.toParameters().toString()
        val deviceUuid    = CoreManager.instance.deviceInfo?.uuid ?: ""
        val sdkVersion    = BillingManager.instance.getVersion()
        val operatingSystem      = CoreManager.instance.deviceInfo?.uuid ?: ""
        val deviceModel   = CoreManager.instance.deviceInfo?.deviceModel ?: ""

        // These headers go with the refresh request. Device fields fall back to empty strings when
        // device info is missing.
        return mapOf(
            dc.`_̔ɑƓʑ`(419829376)  to deviceInfo,
            dc.`_͏ʌȍˏ`(689092943) to dc.`_̔ɑƓʑ`(420297360),
            "Accept-Charset" to dc.`_̔ɑƓʑ`(419829608),
            dc.`_̍Ǔ͍ƌ`(1827284398)  to deviceUuid,
            dc.`Ə̍ɒȓ`(2059070314)          to dc.`_̔ɑƓʑ`(419720736),
            dc.`_ƑʎǍ`(-195445735)  to sdkVersion,
            dc.`_ƑʎǍ`(-195445943)    to operatingSystem,
            dc.`ʏƓɎ͌`(-1447806884) to dc.`Ǎ̏̎ɏ`(1408835349),
            "weplat-device-model" to deviceModel,
        )
    }

    /**
     * 저장된 인증 호스트 URL을 반환합니다.
     * @return 인증 호스트 URL 또는 빈 문자열
     */
    private fun getAuthHostUrl(): String {
        // Reads from the same preferences file as prefs, through the activity's context.
        val context = BillingManager.instance.activity
        val prefs = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        // A missing host gives "", and the request URI is then apiUri alone. Core stores the
        // host under the auth service's key.
        return prefs.getString(dc.`Ə̍ɒȓ`(2058374490), "")?.takeIf { it.isNotEmpty() } ?: ""
    }

    /**
     * 토큰 만료 여부 확인 (만료 임박 시간 5분 설정)
     * @return 토큰이 만료되었으면 true, 아니면 false (만료 시간 정보가 없으면 false)
     */
    private fun isTokenExpired(): Boolean {
        // This is the same key saveTokenInfo writes the expiry under, stored as a string of epoch
        // seconds.
        val expiryKey = dc.`_͏ʌȍˏ`(689514671)

        // A value stored under this key with a non-string type makes getString throw
        // ClassCastException, which the catch branch handles.
        val expiryTimeInSeconds = try {
            val expiryTimeString = prefs.getString(expiryKey, "")
            val parsedExpiry = expiryTimeString?.toLongOrNull()?.takeIf { it > 0 }
            // A missing, unparsable, zero or negative expiry counts as not expired, so
            // refreshTokenIfNeeded reports success without calling the server.
            if (parsedExpiry == null) {
                LogManager.instance.pushLog("[isTokenValid] 만료 시간 데이터 없음")
                return false
            }
            parsedExpiry
        } catch (e: ClassCastException) {
            val expiryTimeString = prefs.getString(expiryKey, null)
            val parsedExpiry = expiryTimeString?.toLongOrNull()
            if (parsedExpiry == null) {
                LogManager.instance.pushLog("[isTokenValid] 만료 시간 포맷 변환 실패")
                return false
            }
            parsedExpiry
        }

        val safetyBufferMinimumSeconds = 300L // 5분
        // For example, an expiry of 1,700,000,000 s gives (1,700,000,000 − 300) × 1000 =
        // 1,699,999,700,000 ms. Any current time at or after that counts as expired.
        val safeExpirationTimeMillis = (expiryTimeInSeconds - safetyBufferMinimumSeconds) * 1000L // 밀리초로 변환

        val currentTimeMillis = System.currentTimeMillis()

        LogManager.instance.pushLog("[isTokenExpired] 토큰 시간 확인 (expiresAt:$expiryTimeInSeconds${dc.`ʔɌɑ͔`(2111734563)}$currentTimeMillis${dc.`Ə̍ɒȓ`(2059068666)}$safeExpirationTimeMillis)")

        return if (currentTimeMillis >= safeExpirationTimeMillis) {
            LogManager.instance.pushLog("[isTokenExpired] 토큰 만료 임박 또는 만료됨. (Current: $currentTimeMillis >= Safe: $safeExpirationTimeMillis) return false")
            true
        } else {
            LogManager.instance.pushLog("[isTokenExpired] 토큰 만료 되지 않음")
            false
        }
    }

    /**
     * 로그에 토큰 값이 남지 않도록 가립니다.
     */
    private fun maskToken(token: String): String {
        // An empty token stays empty, so the logs still show whether a token was present without
        // showing its value.
        return if (token.isEmpty()) token else "***"
    }

    /**
     * Coroutines suspendCancellableCoroutine을 사용하여 실제 리프레시 토큰 API를 호출합니다.
     * @return Pair<Int, String?> 성공 시 Pair(ResultCode.Success.code, response), 실패 시 Pair(errorCode, message)
     */
    private suspend fun performTokenRefreshSuspend(): Pair<Int, String?> {
        // The continuation must be resumed exactly once. Each path below either returns right
        // after resuming or checks isCompleted first.
        return suspendCancellableCoroutine { continuation ->
            val grantType = dc.`_ƑʎǍ`(-195490039)
            
            // An exception thrown while the request is being built becomes the Unknowned billing
            // code instead of escaping the coroutine.
            try {
                val hostUrl         = getAuthHostUrl()
                val apiUri          = BillingPlatformV1.ApiEndpoints.apiUriGetAuthToken
                val accessToken     = getAccessToken()
                
                // Both empty-token codes are in nonRetryableErrors, so every waiter gets the
                // failure at once and no request is sent.
                if (accessToken.isEmpty()) {
                    continuation.resume(Pair(ErrorCodeAuth.InvalidAccessToken.code, "AccessToken is empty"))
                    return@suspendCancellableCoroutine
                }

                val refreshToken = getRefreshToken()
                
                if (refreshToken.isEmpty()) {
                    continuation.resume(Pair(ErrorCodeAuth.InvalidRefreshToken.code,"RefreshToken is empty"))
                    return@suspendCancellableCoroutine
                }

                // under the keys that core stores them with
                val appId           = prefs.getString(dc.`_̍Ǔ͍ƌ`(1827076782), "") ?: ""
                val gamEnv          = prefs.getString(dc.`Ə̍ɒȓ`(2059074082), "") ?: ""
                val billingType     = BillingManager.instance.billingInfo.billingType

                // grantType is sent as the grant_type value and also used as the key for the
                // refresh token.
                val jsonBody = JSONObject()
                jsonBody.put("grant_type", grantType)
                jsonBody.put("access_token", accessToken)
                jsonBody.put(grantType, refreshToken)
                jsonBody.put("app_id", appId)
                jsonBody.put("game_env", gamEnv)
                jsonBody.put("billing_type", billingType)

                val body = jsonBody.toString()
                val authHeaders = getAuthHeaders()

                // 공통 요청 객체 생성
                val request = RequestInfo(
                    httpMethod = NetworkManager.HttpMethod.POST,
                    baseUrl = hostUrl + apiUri,
                    body = body,
                    headers = authHeaders.toMutableMap())

                // The masked copy is used only for logging. The request keeps the real body.
                val maskedBody = JSONObject(body).apply {
                    put("access_token", maskToken(accessToken))
                    put(grantType, maskToken(refreshToken))
                }

                LogManager.instance.pushLog("[performTokenRefreshSuspend] [request] $request")
                LogManager.instance.pushLog("[performTokenRefreshSuspend] body: $maskedBody")

                // A new NetworkManager is created for each refresh. The result arrives in this
                // callback and resumes the suspended caller.
                NetworkManager().request(request) { result ->
                    if (continuation.isCompleted) return@request

                    if (result is NetworkManager.NetworkRequestResult.Success) {
                        result.body?.let {
                            val json = JSONObject(result.body)

                            // A successful HTTP result still counts as a failure unless the JSON
                            // status field matches the server's success code.
                            if(json.optInt("status") == ServerStatusCode.StatusSuccess.code) {
                                val resultObject = json.optJSONObject(dc.`Ǎ̏̎ɏ`(1408899117))

                                val tokenObject       = resultObject?.optJSONObject(dc.`Ə̍ɒȓ`(2059006834))
                                val newAccessToken    = tokenObject?.optString("access_token", "") ?: ""
                                val newRefreshToken   = tokenObject?.optString("refresh_token", "") ?: ""
                                // With no expiry field, -1 is saved, and isTokenExpired then
                                // treats the token as having no expiry and as not expired.
                                val expiresIn         = tokenObject?.optLong(dc.`Ə̍ɒȓ`(2058431634), -1L) ?: -1L

                                // The values are saved as returned, so a response without a token
                                // object stores empty tokens, and the next refresh stops early
                                // with InvalidAccessToken.
                                saveTokenInfo(
                                    newAccessToken,
                                    newRefreshToken,
                                    expiresIn)

                                LogManager.instance.pushLog("${dc.`Ǎ̏̎ɏ`(1408494845)}${maskToken(newAccessToken)}${dc.`_̍Ǔ͍ƌ`(1827218390)}${maskToken(newRefreshToken)}${dc.`_̔ɑƓʑ`(419762480)}$expiresIn")

                                // On success the raw response body is the message every waiter
                                // receives.
                                continuation.resume(Pair(ResultCode.Success.code, result.body))

                            } else {
                                // 서버에서 에러가 발생한 경우

                                val error = json.optJSONObject("error")

                                // With no error object the code becomes 0. That is not in
                                // nonRetryableErrors, so only the oldest waiter gets it and the
                                // cycle retries.
                                var errorCode = error?.optInt("errorCode") ?: 0

                                // 토큰 최신화 필요 또는 잘못된 요청은 리프레시 토큰 오류로 처리
                                if(errorCode == NOT_NEWEST_ACCESS_TOKEN || errorCode == BAD_REQUEST) {
                                    // Callers see InvalidRefreshToken here. It is non-retryable,
                                    // so all waiters get it together.
                                    errorCode = ErrorCodeAuth.InvalidRefreshToken.code;
                                }

                                continuation.resume(
                                    Pair(errorCode, result.body))
                            }

                        } ?: continuation.resume(
                            Pair(
                                ErrorCodeBilling.InvalidResponseData.code,
                                dc.`_ƑʎǍ`(-195380711)
                            )
                        )
                    } else if (result is NetworkManager.NetworkRequestResult.Error) {
                        // Transport errors pass their own code through. Unless that code is one of
                        // the non-retryable ones, the cycle retries for the remaining waiters.
                        continuation.resume(Pair(result.errorCode.code, result.message))
                    }
                }
            } catch (e: Exception) {
                // Prevents a second resume if the continuation was already completed.
                if (!continuation.isCompleted) {
                    continuation.resume(
                        Pair(
                            ErrorCodeBilling.Unknowned.code,
                            e.message ?: dc.`Ǎ̏̎ɏ`(1408493053)
                        )
                    )
                }
            }
        }
    }

    /**
     * 저장된 액세스 토큰을 반환합니다.
     */
    fun getAccessToken(): String {
        // Returns an empty string when nothing is stored. performTokenRefreshSuspend treats that
        // as InvalidAccessToken.
        return prefs.getString(dc.`ʔɌɑ͔`(2111734075), "") ?: ""
    }

    /**
     * 저장된 리프레시 토큰을 반환합니다.
     */
    fun getRefreshToken(): String {
        return prefs.getString(dc.`_̔ɑƓʑ`(419766040), "") ?: ""
    }

    /**
     * 토큰 정보를 저장합니다.
     * @param accessToken 액세스 토큰
     * @param refreshToken 리프레시 토큰
     * @param expiresIn 만료 시간 (초 단위 epoch time)
     */
    internal fun saveTokenInfo(accessToken: String, refreshToken: String, expiresIn: Long) {
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // the next isTokenExpired call sees the new expiry.
        prefs.edit()
            .putString(dc.`ʔɌɑ͔`(2111734075), accessToken)
            .putString(dc.`_̔ɑƓʑ`(419766040), refreshToken)
            .putString(dc.`_͏ʌȍˏ`(689514671), expiresIn.toString()) // epoch time을 문자열로 저장
            .apply()

        // Copies the tokens onto AuthManager's user object, so code reading the user gets the
        // refreshed values.
        AuthManager.instance.getUser().accessToken = accessToken
        AuthManager.instance.getUser().refreshToken = refreshToken

        LogManager.instance.pushLog("[saveTokenInfo] accessToken: ${maskToken(accessToken)}, refreshToken: ${maskToken(refreshToken)}, expiresIn: $expiresIn")
    }

    /**
     * 토큰을 확인하고 유효하지 않으면 자동으로 토큰을 갱신합니다.
     * 코루틴을 사용하여 중복 호출을 방지하고, 갱신 중에 들어온 요청은 대기열에 추가합니다.
     *
     * @param completion 토큰 갱신 결과를 전달받을 콜백
     */
    fun refreshTokenIfNeeded(completion: (Int, String) -> Unit) {
        // Returns at once. completion is called later on a Default thread, either directly or once
        // the refresh cycle finishes.
        scope.launch {
            refreshMutex.withLock {
                // The expiry is checked under the lock, so a caller that arrives after a finished
                // refresh sees the newly saved expiry instead of queuing again.
                if (!isTokenExpired()) {
                    withContext(Dispatchers.Default) {
                        completion(ResultCode.Success.code, dc.`ʔɌɑ͔`(2111737267))
                    }
                } else {
                    // 콜백을 대기열에 추가
                    pendingCompletions.add(completion)
                    
                    // A refresh is already in flight, so this caller just waits in the queue for
                    // that cycle's result.
                    if (isRefreshing) {
                        LogManager.instance.pushLog("[ensureValidRefreshTokenAsync] 토큰 갱신 중. 콜백을 대기열에 추가")
                    } else {
                        // 첫 번째 호출 - 리프레시 사이클 시작
                        isRefreshing = true
                        // Called while the lock is held, but it only launches a coroutine, which
                        // takes the lock after this block ends.
                        executeRefreshCycle()
                    }
                }
            }
        }
    }
}
