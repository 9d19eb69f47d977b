/*
 * Sends the SDK's sign-in, account and token requests and keeps the tokens and guest id on the
 * device. Each request method builds a JSON body or query string and a header map from getHeader,
 * then sends it with NetworkManager to the Auth or Account host that AuthManager supplies.
 * Responses go to a callback object, most of which are given this instance, or to completion
 * lambdas. One private SharedPreferences file holds the access token, refresh token, expiry,
 * provider and guest id: login and link paths write it, while autoLogin, logout and the guest
 * login read it. getUserInfo, unregister and linkGuest first run
 * AuthTokenManager.refreshTokenIfNeeded and send their request only when it reports Success.
 */
package com.valdaria.wmsdk.auth.entity

import android.content.Context
import com.google.gson.Gson
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.getAuthSdkError
import com.valdaria.wmsdk.auth.base.toExceptionAuthError
import com.valdaria.wmsdk.auth.data.model.AgreementStatus
import com.valdaria.wmsdk.auth.data.model.BlockedInfo
import com.valdaria.wmsdk.auth.data.model.LinkResult
import com.valdaria.wmsdk.auth.data.model.OtpInfo
import com.valdaria.wmsdk.auth.data.model.PrepareResult
import com.valdaria.wmsdk.auth.data.remote.AuthApi
import com.valdaria.wmsdk.auth.data.remote.RemoteApi
import com.valdaria.wmsdk.auth.data.remote.dto.ErrorDto
import com.valdaria.wmsdk.auth.data.remote.dto.LinkDto
import com.valdaria.wmsdk.auth.data.repository.AuthRepository
import com.valdaria.wmsdk.auth.data.repository.AuthRepository.CachedKey.KeyAccessToken
import com.valdaria.wmsdk.auth.data.repository.AuthRepository.CachedKey.KeyExpireInToken
import com.valdaria.wmsdk.auth.data.repository.AuthRepository.CachedKey.KeyGuestId
import com.valdaria.wmsdk.auth.data.repository.AuthRepository.CachedKey.KeyProvider
import com.valdaria.wmsdk.auth.data.repository.AuthRepository.CachedKey.KeyRefreshToken
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.manager.AuthTokenManager
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.core.network.NetworkManager
import com.valdaria.wmsdk.core.network.RequestInfo
import com.lanririo.dc
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps only the Context, which it uses to open the preferences file. Everything else is read on
 * each call from the AuthManager, CoreManager and AuthTokenManager instances, so a request always
 * uses the app id, environment and tokens that are current when the method runs.
 */
class AuthPlatform(private val context: Context): AuthRepository {
    override fun loginGuest(completion: (Int, String) -> Unit) {
        // The request URL is the host string followed directly by the endpoint uri, with no
        // separator added between them, and every request method here builds it the same way.
        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriAuthLogin.uri

        // Comes back as an empty string, never null, when no guest id has been stored. A device
        // logging in as a guest for the first time therefore sends an empty id.
        val guestId = getLocalDataGuestId()
        val userInfoObj = JSONObject().apply {
            put(dc.`_̍Ǔ͍ƌ`(1826796262), guestId)
            // The flag is true exactly when no guest id is stored. No stored id gives an empty id
            // with true, and a stored id gives that id with false.
            put(dc.`_ƑʎǍ`(-195369311), guestId.isEmpty())
        }
        val requestJson = JSONObject().apply {
            put(dc.`_̔ɑƓʑ`(420345424), WMSDKAuth.PlatformType.Guest.joinType)
            put(dc.`ʔɌɑ͔`(2111669027), "")
            put(dc.`ʏƓɎ͌`(-1447794052), 1)
            put(dc.`_̍Ǔ͍ƌ`(1827276662), userInfoObj)
            put(dc.`Ǎ̏̎ɏ`(1408576205), AuthManager.instance.appId)
            put(dc.`ʏƓɎ͌`(-1447793940), AuthManager.instance.gameEnv)
        }.toString()

        // Called with no tokens, so the authorization value holds the client id followed by four
        // empty fields.
        val headerMap = getHeader()

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = "$authHost$authApiUri",
            body = requestJson,
            headers = headerMap
        )

        NetworkManager.Builder(
            info,
            loginRequestResult(completion, info, dc.`ʏƓɎ͌`(-1447795020), WMSDKAuth.PlatformType.Guest)
        ).build().request()
    }

    /**
     * Signs in with an identity-provider token. The five social providers send the token inside
     * the token object and leave the user object empty. Weplat does the reverse and sends the
     * token as the user id inside the user object. Any other type sends two empty objects with the
     * None join type. The response is handled in the same way as guest login, through
     * loginRequestResult.
     */
    override fun login(
        token: String,
        platformType: WMSDKAuth.PlatformType,
        completion: (Int, String) -> Unit
    ) {
        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriAuthLogin.uri

        // Types that are not listed, such as Guest or Steam, become None before joinType is read.
        // The join type sent to the server is then None's joinType, not the caller's.
        val type = when(platformType) {
            WMSDKAuth.PlatformType.Google -> WMSDKAuth.PlatformType.Google
            WMSDKAuth.PlatformType.Apple -> WMSDKAuth.PlatformType.Apple
            WMSDKAuth.PlatformType.Facebook -> WMSDKAuth.PlatformType.Facebook
            WMSDKAuth.PlatformType.Kakao -> WMSDKAuth.PlatformType.Kakao
            WMSDKAuth.PlatformType.Line -> WMSDKAuth.PlatformType.Line
            WMSDKAuth.PlatformType.Weplat -> WMSDKAuth.PlatformType.Weplat
            else -> WMSDKAuth.PlatformType.None
        }.joinType

        // Google, Apple, Kakao and Line share one token key, and Facebook uses a different one.
        // The empty key for other types is never written, because tokenData is filled only in the
        // branch for these five types.
        val tokenTypeText = when(platformType) {
            WMSDKAuth.PlatformType.Google -> dc.`_͏ʌȍˏ`(689580119)
            WMSDKAuth.PlatformType.Apple -> dc.`_͏ʌȍˏ`(689580119)
            WMSDKAuth.PlatformType.Facebook -> dc.`ʏƓɎ͌`(-1447034932)
            WMSDKAuth.PlatformType.Kakao -> dc.`_͏ʌȍˏ`(689580119)
            WMSDKAuth.PlatformType.Line -> dc.`_͏ʌȍˏ`(689580119)
            else -> ""
        }

        // Both values are declared without initial values, so every branch of the following when
        // must assign both. Adding a branch that skips one will not compile.
        val tokenData: JSONObject
        val userData: JSONObject

        when(platformType) {
            WMSDKAuth.PlatformType.Google,
            WMSDKAuth.PlatformType.Apple,
            WMSDKAuth.PlatformType.Facebook,
            WMSDKAuth.PlatformType.Kakao,
            WMSDKAuth.PlatformType.Line -> {
                tokenData = JSONObject().apply {
                    put(tokenTypeText, token)
                }
                userData = JSONObject()
            }
            WMSDKAuth.PlatformType.Weplat -> {
                userData = JSONObject().apply {
                    put(dc.`_̍Ǔ͍ƌ`(1826796262), token)
                }
                tokenData = JSONObject()
            }
            else -> {
                tokenData = JSONObject()
                userData = JSONObject()
            }
        }

        val requestJson = JSONObject().apply {
            put(dc.`_̔ɑƓʑ`(420345424), type)
            put(dc.`ʔɌɑ͔`(2111669027), "")
            put(dc.`ʏƓɎ͌`(-1447794052), 1)
            put(dc.`_ƑʎǍ`(-195447159), tokenData)
            put("user", userData)
            put("app_id", AuthManager.instance.appId)
            put("game_env", AuthManager.instance.gameEnv)
        }.toString()

        val headerMap = getHeader()

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = "$authHost$authApiUri",
            body = requestJson,
            headers = headerMap
        )

        NetworkManager.Builder(
            info,
            loginRequestResult(completion, info, "login", platformType)
        ).build().request()
    }

    /**
     * Writes the four values with four separate edits. apply() updates the in-memory preferences
     * at once and saves to disk later, so the read that follows already sees the new access token.
     */
    override fun updateLocalTokenData(
        accessToken: String,
        refreshToken: String,
        expire: String,
        provider: String
    ) {
        val cached = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        cached.edit().putString(KeyAccessToken.key, accessToken).apply()
        cached.edit().putString(KeyRefreshToken.key, refreshToken).apply()
        cached.edit().putString(KeyExpireInToken.key, expire).apply()
        cached.edit().putString(KeyProvider.key, provider).apply()
        cached.getString(KeyAccessToken.key, "").also {
            // only whether a token is cached is logged, never the token itself
            LogManager.instance.pushLog("updateLocalTokenData(): accessTokenCached : ${!it.isNullOrEmpty()}")
        }
    }

    /**
     * Sets the four token fields to empty strings instead of removing them. Readers use "" as
     * their default, so they see the same result either way. The guest id is left in place, which
     * is how this method differs from clearAllLocalData.
     */
    override fun clearAccessTokenData() {
        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447794620))
        val cached = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        cached.edit().putString(KeyAccessToken.key, "").apply()
        cached.edit().putString(KeyRefreshToken.key, "").apply()
        cached.edit().putString(KeyExpireInToken.key, "").apply()
        cached.edit().putString(KeyProvider.key, "").apply()
    }

    override fun clearAllLocalData() {
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419777600))
        val cached = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        cached.edit().putString(KeyAccessToken.key, "").apply()
        cached.edit().putString(KeyRefreshToken.key, "").apply()
        cached.edit().putString(KeyExpireInToken.key, "").apply()
        cached.edit().putString(KeyProvider.key, "").apply()
        // Removing the guest id as well means the next loginGuest sends an empty id with the
        // new-user flag set to true.
        clearGuestId()
    }

    internal fun clearGuestId() {
        val cached = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        // Removes the key instead of storing "", and getLocalDataGuestId then returns its default
        // of "".
        cached.edit().remove(KeyGuestId.key).apply()
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195371759))
    }

    /**
     * Restores a session from the stored tokens. The body holds only the app id and environment.
     * Both tokens go into the authorization header, read directly from the preferences file rather
     * than through AuthTokenManager. platformType is only passed on to the result callback.
     */
    override fun autoLogin(
        platformType: WMSDKAuth.PlatformType,
        completion: (Int, String) -> Unit
    ) {
        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriAuthAutoLogin.uri

        val clientId = CoreManager.instance.sdkInfo.clientId
        val deviceInfo = CoreManager.instance.deviceInfo?.toParameters()
        LogManager.instance.pushLog("${dc.`Ə̍ɒȓ`(2059057458)}$deviceInfo")

        val appId = AuthManager.instance.appId
        val gameEnv = AuthManager.instance.gameEnv

        val requestJson = JSONObject().apply {
            put(dc.`ʔɌɑ͔`(2111669027), "")
            put(dc.`ʏƓɎ͌`(-1447794052), 1)
            put(dc.`Ǎ̏̎ɏ`(1408576205), appId)
            put(dc.`ʏƓɎ͌`(-1447793940), gameEnv)
        }.toString()

        LogManager.instance.pushLog("${dc.`ʏƓɎ͌`(-1447794372)}$requestJson")

        val cached = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        // getString can return null if a null was stored under the key, so the next line replaces
        // null with "" before building the header.
        val accessToken = cached.getString(KeyAccessToken.key, "")
        val refreshToken = cached.getString(KeyRefreshToken.key, "")

        val headerMap = getHeader(accessToken = accessToken?:"", refreshToken = refreshToken?:"")

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = "$authHost$authApiUri",
            body = requestJson,
            headers = headerMap
        )

        NetworkManager.Builder(
            info,
            loginRequestResult(completion, info, dc.`_͏ʌȍˏ`(689534503), platformType)
        ).build().request()
    }

    /**
     * Refreshes first. On success it reads the tokens back from AuthTokenManager, so a token that
     * was just refreshed is the one sent. On failure the refresh's code and data go straight to
     * completion and no user-info request is made.
     */
    override fun getUserInfo(
        accessToken: String,
        refreshToken: String,
        completion: (Int, String) -> Unit
    ) {
        AuthTokenManager.instance.refreshTokenIfNeeded { resultCode, resultData ->
            LogManager.instance.pushLog(
                "${dc.`Ǎ̏̎ɏ`(1408470085)}$resultCode${dc.`_̔ɑƓʑ`(419787024)}$resultData)"
            )

            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performGetUserInfo(
                    AuthTokenManager.instance.getStoredAccessToken(),
                    AuthTokenManager.instance.getStoredRefreshToken(),
                    completion
                )
            } else {
                completion(resultCode, resultData)
            }
        }
    }

    /**
     * Asks the Auth host for an OTP and web-view URL. Unlike the other methods, it sends the
     * request with NetworkManager().request and handles the response inline. Every outcome becomes
     * a PrepareResult: an empty body, a non-success status, a missing result, a parse exception or
     * a network error each give a Failure. Only a non-empty result object gives a Success that
     * carries an OtpInfo.
     */
    override fun prepare(completion: (PrepareResult) -> Unit) {
        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriPrepare.uri

        val language    = CoreManager.instance.language
        val appId       = AuthManager.instance.appId
        val gameEnv     = AuthManager.instance.gameEnv

        val headerMap = getHeader()

        val requestJson = JSONObject().apply {
            put(dc.`_̔ɑƓʑ`(419778128), dc.`Ǎ̏̎ɏ`(1408835349))
            put(dc.`_ƑʎǍ`(-195369567), language)
            put(dc.`ʏƓɎ͌`(-1447795308), "")
            put(dc.`Ǎ̏̎ɏ`(1408576205), appId)
            put(dc.`ʏƓɎ͌`(-1447793940), gameEnv)
            // The auth type is the fixed AUTH_TYPE_STEAM value, 10, whichever platform the user
            // signed in with.
            put("auth_type", AUTH_TYPE_STEAM)
        }.toString()

        val info = RequestInfo(
            httpMethod  = NetworkManager.HttpMethod.POST,
            baseUrl     = "$authHost$authApiUri",
            body        = requestJson,
            headers     = headerMap
        )

        NetworkManager().request(info) { networkResult ->
            when (networkResult) {
                is NetworkManager.NetworkRequestResult.Success -> {
                    LogManager.instance.pushLog("${dc.`Ǎ̏̎ɏ`(1408467733)}$networkResult")
                    try {
                        // Checked before parsing, because JSONObject("") would throw. This way an
                        // empty body is reported with its own message instead of an exception
                        // name.
                        if (networkResult.body.isEmpty()) {
                            completion(
                                PrepareResult.Failure(
                                    WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code,
                                    "[prepare] Http Body is Blank"
                                )
                            )
                            // This return leaves only the response lambda, so no other completion
                            // runs for this response.
                            return@request
                        }

                        val responseJson = JSONObject(networkResult.body)
                        // A body with no status field reads as -1, and that value goes through the
                        // same success comparison as any other status.
                        val status = responseJson.optInt("status", -1)

                        if (status != WMSDKCore.ServerStatusCode.StatusSuccess.code) {
                            // errorCompletion uses the error object's code and description. If
                            // that object lacks errorCode, getInt throws, and the catch below
                            // reports the failure.
                            errorCompletion(networkResult.body) { errorCode, errorReason ->
                                completion(
                                    PrepareResult.Failure(errorCode,errorReason)
                                )
                            }
                            return@request
                        }

                        val resultJson = responseJson.optJSONObject("result")
                        // A missing result object becomes "" and is reported as a Failure. An
                        // empty object {} turns into "{}", which is not empty, so it yields a
                        // Success whose otp and web-view URL are both "".
                        val resultString = resultJson?.toString() ?: ""

                        if (resultString.isNotEmpty()) {
                            // Reads the same object again. It cannot be null here, because a null
                            // object would have made resultString empty.
                            val resultJson = responseJson.optJSONObject("result")
                            val otp = resultJson.optString("otp", "")
                            val webViewUrl = resultJson.optString("webview_url", "")
                            val otpInfo = OtpInfo().apply {
                                this.otp = otp
                                this.webviewUrl = webViewUrl
                            }
                            LogManager.instance.pushLog("[prepare] [Success] otpInfo : $otpInfo")
                            completion(
                                PrepareResult.Success(
                                    Define.INSTANCE.getSDK_RESULT_SUCCESS(),
                                    otpInfo
                                )
                            )
                        } else {
                            completion(
                                PrepareResult.Failure(
                                    WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code,
                                    "[prepare] result is Empty"
                                )
                            )
                        }
                    } catch (e: Exception) {
                        LogManager.instance.pushLog("${dc.`Ə̍ɒȓ`(2059042850)}$e")
                        // Any exception raised in this block, such as a JSONException from a body
                        // that is not JSON, is converted to an auth error and reported through its
                        // code and name.
                        val exceptionError = e.toExceptionAuthError()
                        completion(PrepareResult.Failure(exceptionError.code, exceptionError.name))
                    }
                }

                is NetworkManager.NetworkRequestResult.Error -> {
                    LogManager.instance.pushLog("${dc.`Ə̍ɒȓ`(2059043634)}$networkResult")
                    // Transport-level failures are mapped by getAuthSdkError. The HTTP body is not
                    // parsed on this path.
                    val errorInfo = getAuthSdkError(networkResult)
                    completion(PrepareResult.Failure(errorInfo.authSdkError.code, errorInfo.message))
                }
            }
        }
    }



    /**
     * Posts an empty body to the Account host, authorised by the stored access token. The device
     * info is computed only for the log line. setAgreementsStatus calls the same endpoint but
     * sends a body.
     */
    override fun agreeTerms(completion: (Int, String) -> Unit) {

        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Account)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriAgreeTerms.uri

        val deviceInfo = CoreManager.instance.deviceInfo?.toParameters()
        LogManager.instance.pushLog("${dc.`_̍Ǔ͍ƌ`(1827239302)}$deviceInfo")

        val token = AuthTokenManager.instance.getStoredAccessToken()
        val headerMap = getHeader(token)

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = "$authHost$authApiUri",
            headers = headerMap,
            body = ""
        )

        NetworkManager.Builder(
            info,
            AgreeTermsCallback(completion, this)
        ).build().request()
    }

    /**
     * Reads a claim from the stored access token on the device and sends it as the uid query
     * parameter of a GET request. The request has no headers. The result goes to
     * VerityUserIdCallback.
     */
    override fun verityUserId(completion: (Int, String) -> Unit) {

        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Account)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriVerifyUserId.uri

        val token = AuthTokenManager.instance.getStoredAccessToken()
        // The payload is the second segment of the stored access token. A token with fewer than
        // two segments, or a payload without the claim, is reported through completion and no
        // request is sent.
        val uuid = try {
            val parts = token.split(dc.`ʏƓɎ͌`(-1447455980))
            val payload = decode(parts[1])  // Base64URL 디코딩

            // getString throws when the claim is absent, and decode throws
            // IllegalArgumentException on text that is not valid Base64URL. The catch below
            // reports both cases.
            JSONObject(payload).getString(dc.`ʏƓɎ͌`(-1447796116))
        } catch (e: Exception) {
            val exceptionError = e.toExceptionAuthError()
            completion(exceptionError.code, exceptionError.name)
            return
        }

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.GET,
            baseUrl = "$authHost$authApiUri?uid=$uuid",
            body = "",
            headers = null
        )
        NetworkManager.Builder(
            info,
            VerityUserIdCallback(completion, this)
        ).build().request()

    }

    /**
     * Java's URL decoder expects the '-' and '_' alphabet and does not require '=' padding. The
     * bytes are turned into text with the platform default charset.
     */
    private fun decode(encoded: String): String {
        return String(Base64.getUrlDecoder().decode(encoded))
    }

    /**
     * Refreshes first. On success performUnregister reads the stored token again, so the refreshed
     * token is the one sent. On failure the refresh's code and message go to completion unchanged.
     */
    override fun unregister(completion: (Int, String) -> Unit) {

        AuthTokenManager.instance.refreshTokenIfNeeded { result, message ->
            LogManager.instance.pushLog(
                "${dc.`Ə̍ɒȓ`(2059043426)}$result${dc.`_̔ɑƓʑ`(419787024)}$message)"
            )

            if (result == WMSDKCore.ResultCode.Success.code) {
                performUnregister(completion)
            } else {
                completion(result, message)
            }
        }

    }

    /**
     * Unlike unregister, this does not refresh first. It sends whatever access token is stored at
     * the moment.
     */
    override fun cancelUnregister(completion: (Int, String) -> Unit) {

        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Account)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriCancelUnregister.uri

        val token = AuthTokenManager.instance.getStoredAccessToken()
        val headerMap = getHeader(token)

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = "$authHost$authApiUri",
            body = "",
            headers = headerMap
        )

        NetworkManager.Builder(
            info,
            CancelUnregisterCallback(completion, this)
        ).build().request()

    }

    /**
     * Has no completion, so callers get no result and the response goes only to LogoutCallback.
     * The token is read from the preferences file and placed in the query string. This method does
     * not clear any local data itself.
     */
    override fun logout() {

        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriLogout.uri

        val cached = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        val token = cached.getString(KeyAccessToken.key, "")

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = "$authHost$authApiUri?access_token=$token",
            body = "",
            headers = null
        )

        NetworkManager.Builder(
            info,
            LogoutCallback()
        ).build().request()

    }

    /**
     * Sends both stored tokens in the authorization header with an empty body. The result goes to
     * ExtendAccessTokenCallback, which is given this instance.
     */
    override fun extendAccessToken(completion: (Int, String) -> Unit) {

        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriExtendAccessToken.uri

        val accessToken = AuthTokenManager.instance.getStoredAccessToken()
        val refreshToken = AuthTokenManager.instance.getStoredRefreshToken()

        val headerMap = getHeader(accessToken, refreshToken)

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = "$authHost$authApiUri",
            body = "",
            headers = headerMap
        )

        NetworkManager.Builder(
            info,
            ExtendAccessTokenCallback(completion, this)
        ).build().request()

    }

    /**
     * Sends a GET request whose query holds the current user's platformUid and the app id. The
     * header carries no tokens, so this relies on platformUid already being set, for example by
     * parseUserInfoJsonObject or by a successful link.
     */
    override fun updateTotpVerificationRequired(completion: (Int, String) -> Unit) {

        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriTotpVerificationRequired.uri

        val uid    = AuthManager.instance.getUser().platformUid
        val appId   = AuthManager.instance.appId

        val headerMap = getHeader()

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.GET,
            baseUrl = "$authHost$authApiUri${dc.`ʔɌɑ͔`(2111755995)}$uid${dc.`ʏƓɎ͌`(-1447799996)}$appId",
            body = "",
            headers = headerMap
        )

        NetworkManager.Builder(
            info,
            UpdateTotpVerificationRequiredCallback(completion, this)
        ).build().request()

    }

    /**
     * The body holds three fields, and the last two are sent empty. It is logged before it is
     * serialised for sending.
     */
    override fun otpLogin(completion: (Int, String) -> Unit) {

        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriOTPLogin.uri

        val headerMap = getHeader()

        val requestJson = JSONObject().apply {
            put(dc.`_̔ɑƓʑ`(419778128), dc.`Ǎ̏̎ɏ`(1408835349))
            put(dc.`_ƑʎǍ`(-195369567), "")
            put(dc.`ʏƓɎ͌`(-1447795308), "")

        }.toString()

        LogManager.instance.pushLog("${dc.`Ə̍ɒȓ`(2059057010)}$requestJson")

        val requestBody = Gson().toJson(requestJson)

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = "$authHost$authApiUri",
            body = requestBody,
            headers = headerMap
        )

        NetworkManager.Builder(
            info,
            OtpLoginCallback(completion, this)
        ).build().request()

    }

    /**
     * Links the current guest account to an identity provider after a token refresh. If the
     * refresh fails, the refresh's result code is kept, but its message is replaced with a fixed
     * text. getUserInfo does this differently and passes the message through.
     */
    override fun linkGuest(
        targetLinkPlatformType: WMSDKAuth.PlatformType,
        idpToken: String,
        completion: (LinkResult) -> Unit
    ) {
        AuthTokenManager.instance.refreshTokenIfNeeded { result, message ->
            LogManager.instance.pushLog(
                "${dc.`_̔ɑƓʑ`(419787160)}$result${dc.`_̔ɑƓʑ`(419787024)}$message)"
            )

            if (result == WMSDKCore.ResultCode.Success.code) {
                performLinkGuest(targetLinkPlatformType, idpToken, completion)
            } else {
                completion(
                    LinkResult.Failure(
                        result,
                        dc.`Ə̍ɒȓ`(2059045618))
                )
            }
        }
    }

    /**
     * A public method that is not part of AuthRepository. It sends appId and gameEnv as query
     * parameters, with a header that carries no tokens.
     */
    fun isEnableEntrance(completion: (Int, String) -> Unit) {
        val baseUrlAuth = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth)
        val urlPathAuth = RemoteApi.ApiEndpoints.ApiUriIsEnableEntrance.uri

        val appId       = AuthManager.instance.appId
        val gameEnv     = AuthManager.instance.gameEnv

        val headerMap = getHeader()

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.GET,
            baseUrl = "$baseUrlAuth$urlPathAuth${dc.`_ƑʎǍ`(-195369103)}$appId${dc.`ʔɌɑ͔`(2111754955)}$gameEnv",
            body = "",
            headers = headerMap
        )

        NetworkManager.Builder(
            info,
            IsEnableEntranceCallback(completion=completion)
        ).build().request()
    }

    /**
     * Uses the same Account endpoint as agreeTerms, but sends the serialised agreement status as
     * the body instead of an empty one.
     */
    override fun setAgreementsStatus(
        agreementStatus: AgreementStatus,
        completion: (Int, String) -> Unit
    ) {
        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Account)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriAgreeTerms.uri

        val deviceInfo = CoreManager.instance.deviceInfo?.toParameters()
        LogManager.instance.pushLog("${dc.`ʏƓɎ͌`(-1447795476)}$deviceInfo")

        val token = AuthTokenManager.instance.getStoredAccessToken()
        val headerMap = getHeader(token)

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = "$authHost$authApiUri",
            headers = headerMap,
            body = agreementStatus.toJson()
        )

        NetworkManager.Builder(
            info,
            SetAgreementsStatusCallback(completion, this)
        ).build().request()
    }

    /**
     * Runs only after the refresh in unregister has succeeded, and reads the access token at that
     * point.
     */
    private fun performUnregister(completion: (Int, String) -> Unit) {

        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Account)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriUnregister.uri

        val token = AuthTokenManager.instance.getStoredAccessToken()
        val headerMap = getHeader(token)

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = "$authHost$authApiUri",
            body = "",
            headers = headerMap
        )

        NetworkManager.Builder(
            info,
            PerformUnregisterCallback(completion, this)
        ).build().request()

    }

    /**
     * Sends the link request through a new AuthApi, together with the stored access token and the
     * local guest id. On success it overwrites the shared AuthManager user with the linked
     * account, saves the new tokens, drops the guest id and reports success. On failure it can
     * still save tokens (see below) and reports the server's code and type together with the user
     * id.
     */
    private fun performLinkGuest(
        linkType: WMSDKAuth.PlatformType,
        idToken: String,
        completion: (LinkResult) -> Unit) {

        val apiRepository = AuthApi()
        apiRepository.requestLinkGuest(
            linkType    = linkType,
            authHost    = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            appId       = AuthManager.instance.appId,
            accessToken = AuthTokenManager.instance.getStoredAccessToken(),
            idToken     = idToken,
            guestId     = getLocalDataGuestId(),
        ) { linkDto ->

            when (linkDto) {
                is LinkDto.Success -> {

                    // user
                    val user = AuthManager.instance.getUser()

                    // account data
                    user.platformUid = linkDto.result.userInfos.userInfo.userId
                    // The provider is stored as the enum name, for example "Google". That is the
                    // same text parseUserInfoJsonObject gives for Google's join type.
                    user.provider = linkType.name

                    // access tokens
                    user.accessToken = linkDto.result.tokenInfo.accessToken
                    user.refreshToken = linkDto.result.tokenInfo.refreshToken

                    // delivery data
                    user.constantData = linkDto.result.constantData
                    // The refund blocks are kept as JSON array text, not as objects.
                    user.refundList = JSONArray(linkDto.result.userInfos.refundBlocks).toString()

                    // policy data
                    user.isAgreedTerms = linkDto.result.userInfos.userInfo.policyAgree == 1

                    // block data
                    val blocked = linkDto.result.userInfos.userInfo.blocked == 1
                    // blocked is set only when the server value is exactly 1. Any other number
                    // counts as not blocked.
                    val blockedDate: Long = linkDto.result.userInfos.userInfo.blockedDate
                    val blockedType: String = linkDto.result.userInfos.userInfo.blockedType
                    user.blockedInfo = BlockedInfo(blocked, blockedDate, blockedType)

                    // account quit
                    user.isQuit = linkDto.result.userInfos.userInfo.quit == 1

                    // totp verification data
                    user.twoFactorStatus = linkDto.result.userInfos.twoFactorStatus
                    user.isVerificationRequired = linkDto.result.userInfos.verificationInfo.required
                    user.verificationWebViewUrl = linkDto.result.userInfos.verificationInfo.url

                    user.loginCountry = linkDto.result.loginCountry

                    // update local
                    updateLocalTokenData(
                        linkDto.result.tokenInfo.accessToken,
                        linkDto.result.tokenInfo.refreshToken,
                        linkDto.result.tokenInfo.expiresIn,
                        user.provider
                    )

                    // This runs after the tokens are saved. From now on the device has no guest
                    // id, so a later loginGuest starts as a new guest.
                    clearGuestId()

                    completion(
                        LinkResult.Success(
                            code = Define.INSTANCE.getSDK_RESULT_SUCCESS(),
                            data = "success"
                        )
                    )
                }

                is LinkDto.Failure -> {
                    // Tokens from a failure response are saved only for error code -99, and only
                    // when the response includes token info. For any other code the stored tokens
                    // stay as they were.
                    if (linkDto.error.errorCode == -99) {
                        linkDto.result.tokenInfo?.also {
                            updateLocalTokenData(
                                it.accessToken,
                                it.refreshToken,
                                it.expiresIn,
                                linkType.name
                            )
                        }
                    }

                    // The user id is read from the failure result for every error code, not only
                    // for -99.
                    val platformUid = linkDto.result.userInfo.userId
                    completion(
                        LinkResult.Failure(
                            code = linkDto.error.errorCode,
                            data = linkDto.error.errorType,
                            userId = platformUid
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds the header map that every request here uses except logout and verityUserId. The
     * authorization value is a prefix followed by the client id and four fields joined by ':'.
     * With client id "c1" and only an access token "t", it ends in "c1:t:::". The device uuid goes
     * into two headers, and each one falls back to "" when there is no device info.
     */
    private fun getHeader(
        accessToken: String = "", refreshToken: String = "",
        platformUid: String = "", provider: String = ""): MutableMap<String, String> {
        // get client id
        val clientId = CoreManager.instance.sdkInfo.clientId

        // get device info
        val deviceInfo = CoreManager.instance.deviceInfo?.toParameters()

        // build authorization string
        val authString = "${dc.`_͏ʌȍˏ`(689578703)}$clientId:$accessToken:$refreshToken:$platformUid:$provider"

        // build headers
        val headerItems = mutableMapOf(
            dc.`Ǎ̏̎ɏ`(1408298445) to authString,
            dc.`_̔ɑƓʑ`(419829376) to deviceInfo.toString(),
            "Content-Type" to dc.`_̔ɑƓʑ`(420297360),
            "Accept-Charset" to dc.`_̔ɑƓʑ`(419829608),
            dc.`_̍Ǔ͍ƌ`(1827284398) to (CoreManager.instance.deviceInfo?.uuid ?: ""),
            "X-Weplat-SDK-Type" to dc.`ʔɌɑ͔`(2111681859),
            dc.`_ƑʎǍ`(-195445735) to AuthManager.instance.version,
            dc.`_ƑʎǍ`(-195445943) to (CoreManager.instance.deviceInfo?.uuid ?: ""),
            "weplat-device-os" to dc.`Ǎ̏̎ɏ`(1408835349),
            "weplat-device-model" to (CoreManager.instance.deviceInfo?.deviceModel ?: ""),
        )

        // A new mutable map is returned on each call, so changing one request's headers does not
        // affect another request.
        return headerItems
    }

    /**
     * Every login path goes through this one factory. The RequestInfo is passed on to the callback
     * together with the label, the completion and the platform type.
     */
    private fun loginRequestResult(
        completion: (Int, String) -> Unit,
        info: RequestInfo,
        requestName: String,
        platformType: WMSDKAuth.PlatformType
    ): LoginRequestResultCallback {
        return LoginRequestResultCallback(requestName, completion, platformType, this, info)
    }

    /**
     * Fills the given user from a user-info JSON string. user_id, policy_agree, blocked, quit and
     * join_type are required, and getString or getInt throws JSONException if one is missing.
     * Fields set before that point stay changed: if quit is missing, the uid, agreement and
     * blocked info are already updated when the exception is thrown.
     */
    internal fun parseUserInfoJsonObject(jsonString: String, user: AuthUser) {
        // 1) Convert full JSON string into JSONObject
        val jsonObject = JSONObject(jsonString)

        // 2) Access "user_info" object
        val userInfoObj = jsonObject.getJSONObject("user_info")

        // 3) Extract user ID
        val userId = userInfoObj.getString("user_id")
        // An empty user id keeps the platformUid the user already had, instead of clearing it.
        if (userId.isNotEmpty()) {
            user.platformUid = userId
            LogManager.instance.pushLog("${dc.`_̔ɑƓʑ`(419789824)}$userId")
        }

        // 4) Parse other fields
        user.isAgreedTerms = userInfoObj.getInt("policy_agree") == 1

        val blocked     = userInfoObj.getInt("blocked") == 1
        // The block date and type are optional and default to 0 and "" when absent.
        val blockedDate = userInfoObj.optLong(dc.`_̔ɑƓʑ`(419789952))
        val blockedType = userInfoObj.optString(dc.`_ƑʎǍ`(-195373327))
        user.blockedInfo = BlockedInfo(blocked, blockedDate, blockedType)

        user.isQuit = userInfoObj.getInt("quit") == 1
        val joinTypeValue = userInfoObj.getInt("join_type")

        // A join type that matches none of the listed platforms gives the provider "None".
        user.provider = when (joinTypeValue) {
            WMSDKAuth.PlatformType.Apple.joinType -> "Apple"
            WMSDKAuth.PlatformType.Google.joinType -> "Google"
            WMSDKAuth.PlatformType.Facebook.joinType -> "Facebook"
            WMSDKAuth.PlatformType.Kakao.joinType -> "Kakao"
            WMSDKAuth.PlatformType.Line.joinType -> "Line"
            WMSDKAuth.PlatformType.Steam.joinType -> "Steam"
            WMSDKAuth.PlatformType.Guest.joinType -> dc.`_ƑʎǍ`(-195367279)
            else  -> "None"
        }
    }

    /**
     * Fetches user info with a GET request. The app id and environment go in the query string, and
     * both tokens go in the authorization header. The result goes to PerformGetUserInfoCallback,
     * which is given this instance.
     */
    private fun performGetUserInfo(
        accessToken: String, refreshToken: String,
        completion: (Int, String) -> Unit) {

        val authHost = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth)
        val authApiUri = RemoteApi.ApiEndpoints.ApiUriGetUserInfo.uri

        val headerMap = getHeader(accessToken = accessToken, refreshToken = refreshToken)
        val appId       = AuthManager.instance.appId
        val gameEnv     = AuthManager.instance.gameEnv

        val info = RequestInfo(
            httpMethod  = NetworkManager.HttpMethod.GET,
            baseUrl     = "$authHost$authApiUri${dc.`ʔɌɑ͔`(2111758955)}${dc.`_ƑʎǍ`(-195373527)}" +
                    "${dc.`Ə̍ɒȓ`(2059044426)}${dc.`_ƑʎǍ`(-195659903)}${dc.`ʏƓɎ͌`(-1447799996)}" +
                    "$appId&game_env=$gameEnv",
            headers     = headerMap,
            body        = ""
        )

        NetworkManager.Builder(
            info,
            PerformGetUserInfoCallback(completion, this)
        ).build().request()

    }

    /**
     * Turns an error body into an ErrorDto. When there is no "error" object, the default
     * ErrorDto() is returned. When the object exists, errorCode and the type field are required
     * and throw if missing, while errorDescription defaults to "". A body that is not JSON throws
     * from the constructor.
     */
    internal fun getAuthErrorDto(errorJson: String): ErrorDto {
        val rootJson = JSONObject(errorJson)
        val errorObj = rootJson.optJSONObject("error")
        return if (errorObj != null) {
            val errorCode = errorObj.getInt("errorCode")
            val errorType = errorObj.getString(dc.`_̍Ǔ͍ƌ`(1827265798))
            val errorDesc = errorObj.optString("errorDescription")
            ErrorDto(errorCode, errorType, errorDesc)
        } else {
            ErrorDto()
        }
    }

    /**
     * With a null body, completion is never called. Otherwise the caller gets the description, not
     * the type. For example, an error object with errorCode 12, a type and no errorDescription
     * results in completion(12, "").
     */
    internal fun errorCompletion(errorJson: String?, completion: (Int, String) -> Unit) {
        errorJson?.also {
            val errorInfo = getAuthErrorDto(it)
            LogManager.instance.pushLog("${dc.`ʔɌɑ͔`(2111760539)}$errorInfo")
            completion(
                errorInfo.errorCode,
                errorInfo.errorDescription
            )
        }
    }

    /**
     * Saves the guest id together with a fixed provider value. That value is built by the same
     * expression that parseUserInfoJsonObject uses for the Guest join type. The log line reads the
     * provider from the in-memory user, which this method does not update.
     */
    internal fun updateLocalGuestIdAndProviderName(guestId: String) {
        val cached = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        cached.edit().putString(KeyGuestId.key, guestId).apply()
        cached.edit().putString(KeyProvider.key, dc.`_ƑʎǍ`(-195367279)).apply()

        LogManager.instance.pushLog(
            "${dc.`_̔ɑƓʑ`(419775944)}${AuthManager.instance.getUser().provider}" +
                    "${dc.`_̔ɑƓʑ`(419776168)}$guestId"
        )
    }

    /**
     * Every method that needs the guest id reads it here. When the key is absent or holds null, it
     * returns "".
     */
    override fun getLocalDataGuestId(): String {
        val cached = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        return cached.getString(KeyGuestId.key, "")?:""
    }

    companion object {
        private const val ERROR_CODE_ACCOUNT_QUIT = -3001

        private const val ERROR_CODE_NOT_FOUND = -5
        /**
         * Sent as auth_type in the prepare request body.
         */
        private const val AUTH_TYPE_STEAM = 10
    }
}
