/*
 * Fetches the platform's host URLs from a server chosen by build type, then stores them in
 * SharedPreferences and in the shared SdkInfo. getPlatformUrls builds a GET request with headers
 * from getHeaders and parses the JSON reply for a status and a result object. It hands the result
 * object to setHostUrls, and the Result that returns goes to the caller's callback. Every failure,
 * from an empty base URL to a malformed reply or a network error, goes through a handleError
 * overload, which logs it and invokes the callback with a Result carrying a core error code.
 * initSdk reports through isValid whether a client id and host URLs are present, whether those
 * URLs came from the constructor or a fetch.
 */
package com.valdaria.wmsdk.core.configuration

import android.content.Context
import com.google.gson.JsonObject
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.Result
import com.valdaria.wmsdk.core.base.WMSDKCore.BuildType
import com.valdaria.wmsdk.core.base.WMSDKCore.ErrorCodeCore
import com.valdaria.wmsdk.core.base.WMSDKCore.ErrorCodeNetwork
import com.valdaria.wmsdk.core.base.WMSDKCore.ResultCode
import com.valdaria.wmsdk.core.base.WMSDKCore.ServerStatusCode
import com.valdaria.wmsdk.core.base.getCoreHttpStatusCode
import com.valdaria.wmsdk.core.base.toExceptionCoreError
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.core.network.ApiEndpoints
import com.valdaria.wmsdk.core.network.NetworkManager
import com.valdaria.wmsdk.core.network.NetworkManager.HttpMethod
import com.valdaria.wmsdk.core.network.NetworkManager.NetworkRequestResult
import com.valdaria.wmsdk.core.network.RequestInfo
import com.lanririo.dc
import org.json.JSONObject

/**
 * SDK Config
 */

internal class SdkConfigRepository constructor(
    sdkInfo: SdkInfo, private val hostUrlProvider: HostUrlProvider = DefaultHostUrlProvider()
) {
    /**
     * Holds the very SdkInfo object passed in, not a copy, so setBuildType, setDebugMode and
     * setHostUrls change the caller's object too; only this class can swap the reference itself.
     */
    var sdkInfo: SdkInfo = sdkInfo
        private set

    init {
        // Debug mode is forced off for Production only here, at construction; a later
        // setDebugMode(true) or setBuildType(Production) is not checked against this rule.
        if (sdkInfo.buildType == BuildType.Production) sdkInfo.debugMode = false
    }

    /**
     * 도메인 관련 데이터 요청
     */

    fun getPlatformUrls(callback: (Any) -> Unit) {
        // The base URL depends on the build type at call time, so setBuildType must run before
        // this call to target a different server.
        val baseUrl = hostUrlProvider.getUrl(sdkInfo.buildType)
        val LOG_TAG_GET_DOMAINS = dc.`ʔɌɑ͔`(2109792859)
        // With no base URL no request is made and the callback gets CoreSdkError at once.
        if (baseUrl.isEmpty()) {
            handleError(
                LOG_TAG_GET_DOMAINS,
                dc.`Ǎ̏̎ɏ`(1408075165),
                callback,
                ErrorCodeCore.CoreSdkError
            )
            return
        }

        // The endpoint path is appended to the base URL and the body is empty, as this is a GET.
        val reqInfo =
            RequestInfo(
                HttpMethod.GET,
                baseUrl + ApiEndpoints.ApiUris.apiUriDomains.uri,
                "",
                getHeaders(),
                2
            )
        LogManager.instance.sendRequestLog(LOG_TAG_GET_DOMAINS, reqInfo)

        // A new NetworkManager is made per call; each path below ends by invoking the callback,
        // either with setHostUrls' Result or through handleError.
        NetworkManager().request(reqInfo) { result ->
            when (result) {
                is NetworkRequestResult.Success -> {
                    try {
                        // An empty body is rejected before parsing, since JSONObject would throw
                        // on an empty string.
                        if (result.body.isEmpty()) {
                            handleError(
                                LOG_TAG_GET_DOMAINS,
                                "error: server response data is empty",
                                callback,
                                ErrorCodeCore.CoreInvalidResponseError
                            )
                            return@request
                        }

                        // The raw body is logged as a success before its contents are checked, so
                        // a reply with an error status is still sent as a success log.
                        val responseLog = JsonObject()
                        responseLog.addProperty("response", result.body)
                        LogManager.instance.sendSuccessLog(LOG_TAG_GET_DOMAINS, responseLog)

                        val jsonObj = JSONObject(result.body)

                        val statusKey = dc.`Ə̍ɒȓ`(2058837458)
                        val resultKey = dc.`Ǎ̏̎ɏ`(1408899117)

                        // A reply without the status key counts as malformed rather than as a
                        // server-reported error.
                        if (jsonObj.has(statusKey) == false) {
                            handleError(
                                LOG_TAG_GET_DOMAINS,
                                "error: The 'status' key does not exist in the response data.",
                                callback,
                                ErrorCodeCore.CoreInvalidResponseError
                            )
                            return@request
                        }

                        // getInt throws if the status is not numeric, which lands in the catch
                        // below as an exception error.
                        if (jsonObj.getInt(statusKey) == ServerStatusCode.StatusSuccess.code) {

                            if (jsonObj.has(resultKey) == false) {
                                handleError(
                                    LOG_TAG_GET_DOMAINS,
                                    "error: The 'result' key does not exist in the response data.",
                                    callback,
                                    ErrorCodeCore.CoreInvalidResponseError
                                )
                                return@request
                            }

                            // The body is parsed a second time; getJSONObject throws if the result
                            // exists but is not an object, which also reaches the catch.
                            val resultStr = JSONObject(result.body).getJSONObject(resultKey).toString()

                            if (resultStr.isNotEmpty()) {
                                LogManager.instance.pushLog("SdkConfigRepository: " + LOG_TAG_GET_DOMAINS + ": success: hostUrl: " + resultStr)
                                // setHostUrls returns a Result of its own, success or failure, and
                                // that Result is what the caller receives.
                                callback.invoke(setHostUrls(resultStr))
                            } else {
                                handleError(
                                    LOG_TAG_GET_DOMAINS,
                                    "error: The 'result' data is empty",
                                    callback,
                                    ErrorCodeCore.CoreInvalidResponseError
                                )
                            }
                        } else {
                            // A non-success status is mapped through the error object in the body;
                            // with no such object the default ErrorDto gives CoreUnknown and an
                            // empty description.
                            val errorDto = getErrorDto(result.body)
                            handleError(
                                LOG_TAG_GET_DOMAINS,
                                errorDto.errorDescription,
                                callback,
                                errorDto.errorCode
                            )
                        }
                    } catch (e: Exception) {
                        // Any parse or lookup exception, including one thrown from getErrorDto, is
                        // turned into a core error code by toExceptionCoreError.
                        handleError(
                            LOG_TAG_GET_DOMAINS,
                            dc.`ʔɌɑ͔`(2109794379) + e + ")",
                            callback,
                            e.toExceptionCoreError()
                        )
                    }
                }

                is NetworkRequestResult.Error -> {
                    // The log text combines the error code, HTTP status, message and body, but the
                    // callback's Result is derived from errorCode and httpStatus alone; this
                    // five-argument call resolves to the ErrorCodeNetwork overload.
                    val message = dc.`Ə̍ɒȓ`(2057603466) + result.errorCode +
                            dc.`_ƑʎǍ`(-196814167) + result.httpStatus +
                            dc.`ʏƓɎ͌`(-1448453404) + result.message +
                            dc.`_̍Ǔ͍ƌ`(1828143238) + result.body
                    handleError(
                        LOG_TAG_GET_DOMAINS,
                        message,
                        callback,
                        result.errorCode,
                        result.httpStatus
                    )
                }
            }
        }
    }

    fun setBuildType(type: BuildType) {
        // Mutates the shared SdkInfo in place, so the next getPlatformUrls picks the host URL for
        // the new type.
        this.sdkInfo.buildType = type
    }

    fun setDebugMode(debugMode: Boolean) {
        this.sdkInfo.debugMode = debugMode
    }

    /**
     * Used for codes taken from the server's error object; the Result's message is just the code
     * as text, so code 4001 gives Result(4001, "4001").
     */
    private fun handleError(
        tag: String,
        message: String,
        callback: (Any) -> Unit,
        code: Int
    ) {
        LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057603890) + tag + dc.`_ƑʎǍ`(-195836215) + message)
        LogManager.instance.sendErrorLog(tag, message)

        callback.invoke(Result(code, code.toString()))
    }

    /**
     * Logs the same way as the other overloads; the Result carries the enum's code, with its
     * toString as the message.
     */
    private fun handleError(
        tag: String,
        message: String,
        callback: (Any) -> Unit,
        core: ErrorCodeCore
    ) {
        LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057603890) + tag + dc.`_ƑʎǍ`(-195836215) + message)
        LogManager.instance.sendErrorLog(tag, message)

        callback.invoke(Result(core.code, core.toString()))
    }

    /**
     * Maps a network-layer error to a core error code; only NetworkHttpStatusError uses
     * httpStatus, translating it with getCoreHttpStatusCode.
     */
    private fun handleError(
        tag: String,
        message: String,
        callback: (Any) -> Unit,
        networkError: ErrorCodeNetwork,
        httpStatus: Int? = null
    ) {
        LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057603890) + tag + dc.`_ƑʎǍ`(-195836215) + message)
        LogManager.instance.sendErrorLog(tag, message)

        when (networkError) {
            ErrorCodeNetwork.NetworkError -> {
                callback.invoke(
                    Result(
                        ErrorCodeCore.CoreNetworkError.code,
                        networkError.toString()
                    )
                )
            }
            ErrorCodeNetwork.NetworkHttpStatusError -> {
                // An HTTP status error that arrives without a status yields CoreUnknown.
                if (httpStatus != null) {
                    val coreError = getCoreHttpStatusCode(httpStatus)
                    callback.invoke(
                        Result(
                            coreError.code,
                            coreError.toString()
                        )
                    )
                } else {
                    callback.invoke(
                        Result(
                            ErrorCodeCore.CoreUnknown.code,
                            "httpStatus is null"
                        )
                    )
                }
            }

            ErrorCodeNetwork.NetworkTimeoutError -> {
                callback.invoke(
                    Result(
                        ErrorCodeCore.CoreNetworkTimeoutError.code,
                        networkError.toString()
                    )
                )
            }

            ErrorCodeNetwork.NetworkSecureConnectionError -> {
                callback.invoke(
                    Result(
                        ErrorCodeCore.CoreNetworkSecureConnectionError.code,
                        networkError.toString()
                    )
                )
            }
        }
    }

    /**
     * Reads the code, type and description from the reply's error object; getInt and getString
     * throw when their keys are absent, while optString falls back to an empty description.
     */
    private fun getErrorDto(response: String): SdkConfigRepository.ErrorDto {
        val jsonObj = JSONObject(response)
        jsonObj.optJSONObject("error")?.let {
            val errorCode = it.getInt(dc.`Ǎ̏̎ɏ`(1408298653))
            val errorType = it.getString(dc.`_̍Ǔ͍ƌ`(1827265798))
            val errorDescription = it.optString(dc.`_ƑʎǍ`(-195445071))

            return SdkConfigRepository.ErrorDto(errorCode, errorType, errorDescription)
        }

        // No error object, or one that is not a JSON object, gives the defaults: CoreUnknown and
        // empty strings.
        return SdkConfigRepository.ErrorDto()
    }

    private fun getHeaders(): MutableMap<String, String> {

        // The client id comes from CoreManager.instance.sdkInfo, not from this class's sdkInfo
        // field.
        val clientCredential = CoreManager.instance.sdkInfo.clientId + ":"

        // Without device info this is null, and toString() on it yields the text "null" as the
        // header value; the uuid header falls back to an empty string.
        val deviceParams = CoreManager.instance.deviceInfo?.toParameters()

        val sdkVersion = CoreManager.instance.version

        val uuid = CoreManager.instance.deviceInfo?.uuid ?: ""

        val headers = mutableMapOf(
            dc.`_̔ɑƓʑ`(419829376) to deviceParams.toString(),
            dc.`Ǎ̏̎ɏ`(1408298445) to dc.`_͏ʌȍˏ`(689578703) + clientCredential,
            dc.`_͏ʌȍˏ`(689092943) to dc.`_̔ɑƓʑ`(420297360),
            dc.`_͏ʌȍˏ`(688341639) to dc.`_̔ɑƓʑ`(419829608),
            dc.`Ə̍ɒȓ`(2059070314) to dc.`Ǎ̏̎ɏ`(1408081317),
            dc.`_ƑʎǍ`(-195445735) to sdkVersion.toString(),
            dc.`_̍Ǔ͍ƌ`(1827284398) to uuid
        )

        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448452660) + headers)
        return headers
    }

    /**
     * The client id is checked first, so its error wins when host URLs are missing too.
     */
    private fun isValid(): Int {
        return when {
            sdkInfo.clientId.isEmpty() -> ErrorCodeCore.CoreInvalidClientId.code
            sdkInfo.hostUrls.isEmpty() -> ErrorCodeCore.CoreSdkError.code

            else -> ResultCode.Success.ordinal
        }
    }

    /**
     * All five URLs are validated before any is written, so a reply missing one leaves the stored
     * URLs untouched.
     */
    private fun setHostUrls(hostUrls: String): Result {
        // Without a context there are no preferences to write, so nothing is stored and sdkInfo
        // stays as it was.
        if (CoreManager.instance.context == null) {
            return Result(
                ErrorCodeCore.CoreSdkError.code,
                dc.`_̔ɑƓʑ`(421229328)
            )
        }

        val prefs =
            CoreManager.instance.context!!.getSharedPreferences(
                dc.`Ə̍ɒȓ`(2059046082),
                Context.MODE_PRIVATE
            )

        val authUrlKey = dc.`Ə̍ɒȓ`(2058374490)
        val accountUrlKey = dc.`_ƑʎǍ`(-196075671)
        val paymentUrlKey = dc.`ʔɌɑ͔`(2111056619)
        val pushUrlKey = dc.`ʔɌɑ͔`(2109795347)
        val gamesUrlKey = dc.`_ƑʎǍ`(-196075863)

        if (hostUrls.isNotEmpty()) {
            try {
                val jsonHostUrls = JSONObject(hostUrls)

                // optString returns an empty string for a missing key, so a missing URL and an
                // empty one fail alike; the first empty one in this order decides the error
                // message.
                val authUrl = jsonHostUrls.optString(authUrlKey)
                if (authUrl.isEmpty()) {
                    return Result(
                        ErrorCodeCore.CoreInvalidResponseError.code,
                        "server response(authUrl) is empty"
                    )
                }

                val accountUrl = jsonHostUrls.optString(accountUrlKey)
                if (accountUrl.isEmpty()) {
                    return Result(
                        ErrorCodeCore.CoreInvalidResponseError.code,
                        "server response(accountUrl) is empty"
                    )
                }

                val paymentUrl = jsonHostUrls.optString(paymentUrlKey)
                if (paymentUrl.isEmpty()) {
                    return Result(
                        ErrorCodeCore.CoreInvalidResponseError.code,
                        "server response(paymentUrl) is empty"
                    )
                }

                val pushUrl = jsonHostUrls.optString(pushUrlKey)
                if (pushUrl.isEmpty()) {
                    return Result(
                        ErrorCodeCore.CoreInvalidResponseError.code,
                        "server response(pushUrl) is empty"
                    )
                }

                val gamesUrl = jsonHostUrls.optString(gamesUrlKey)
                if (gamesUrl.isEmpty()) {
                    return Result(
                        ErrorCodeCore.CoreNetworkError.code,
                        "server response(gamesUrl) is empty"
                    )
                }

                // Each key is written with its own edit and apply.
                prefs.edit().putString(authUrlKey, authUrl).apply()
                prefs.edit().putString(accountUrlKey, accountUrl).apply()
                prefs.edit().putString(paymentUrlKey, paymentUrl).apply()
                prefs.edit().putString(pushUrlKey, pushUrl).apply()
                prefs.edit().putString(gamesUrlKey, gamesUrl).apply()

                // The raw JSON text of the result object is kept, not the parsed URLs; isValid
                // only checks that it is non-empty.
                sdkInfo.hostUrls = hostUrls

                return Result(ResultCode.Success.code, sdkInfo.hostUrls)
            } catch (e: Exception) {
                // A malformed JSON string lands here and nothing is stored.
                return Result(
                    e.toExceptionCoreError().code,
                    dc.`ʏƓɎ͌`(-1448454612) + e
                )
            }
        }

        // An empty input clears all five stored URLs and the in-memory copy, then reports an
        // error, so isValid gives CoreSdkError until host URLs are set again.
        prefs.edit().remove(authUrlKey).apply()
        prefs.edit().remove(accountUrlKey).apply()
        prefs.edit().remove(paymentUrlKey).apply()
        prefs.edit().remove(pushUrlKey).apply()
        prefs.edit().remove(gamesUrlKey).apply()
        sdkInfo.hostUrls = ""

        return Result(
            ErrorCodeCore.CoreNetworkError.code,
            dc.`ʔɌɑ͔`(2109793219)
        )
    }

    fun initSdk(callback: (Any) -> Unit) {
        // Unlike getPlatformUrls, this hands the callback a bare Int from isValid rather than a
        // Result.
        callback.invoke(isValid())
    }

    /**
     * The default values stand for a reply that has no error object.
     */
    data class ErrorDto(
        val errorCode: Int = ErrorCodeCore.CoreUnknown.code,
        val errorType: String = "",
        val errorDescription: String = ""
    )

    companion object {
        private const val JSON_KEY_RESULT = "result"
        private const val JSON_KEY_STATUS = "status"
    }
}
