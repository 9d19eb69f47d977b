/*
 * Sends push requests from the SDK to a server: it registers a push token, saves the on/off and
 * night-notification switches, reads those switches back, and reports that a push message was
 * read. Every public method follows the same path. It reads the host through getHostUrl, the
 * access token through getAccessToken and the device info from CoreManager, then builds headers
 * with getHeader and a JSON body, and hands a RequestInfo to a NetworkManager.Builder. That
 * builder's CompletionResult turns the reply into an integer code for the caller's completion. The
 * class keeps no fields, so host, token and device info are read fresh on each call, and
 * CoreManager must already hold device info before any request can be sent.
 */
package com.valdaria.wmsdk.push.entity

import android.content.Context
import com.google.gson.JsonObject
import com.valdaria.wmsdk.core.base.CompletionResult
import com.valdaria.wmsdk.core.base.CoreError
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.core.network.NetworkManager
import com.valdaria.wmsdk.core.network.RequestInfo
import com.valdaria.wmsdk.push.base.WMSDKPush
import com.valdaria.wmsdk.push.base.getHttpStatusCode
import com.valdaria.wmsdk.push.base.getPushErrorCode
import com.valdaria.wmsdk.push.base.sendDebugLog
import com.valdaria.wmsdk.push.base.toExceptionPushError
import com.valdaria.wmsdk.push.manager.PushManager
import com.lanririo.dc
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale

/**
 * Holds no state of its own, so one instance can serve any number of calls. Every outcome reaches
 * the caller only through the completion lambda given to each method, since all four methods
 * return Unit.
 */
class PushPlatform {
    /**
     * Paths are appended as they are to the stored host. For example, a host value H yields H
     * followed by "/push/token" for sendPushToken. Only the read-report path carries a version
     * segment.
     */
    private enum class ApiEndpoints(val uri: String) {
        API_URI_SEND_PUSH_TOKEN("/push/token"),
        API_URI_SET_PUSH_STATUS_("/push/info"),
        API_URI_POST_PUSH_READ("/v2/push/read"),
        API_URI_GET_PUSH_STATUS("/push/status")
    }

    private enum class WeplatService(val weplatService: String) {
        /**
         * The single constant's value is the SharedPreferences key under which getHostUrl looks up
         * the host.
         */
        Push(dc.`ʔɌɑ͔`(2109795347))
    }

    /**
     * Returns the stored host, or an empty string when PushManager has no context or nothing is
     * stored under the key. In the empty case each request URL becomes the bare endpoint path.
     */
    private fun getHostUrl(): String {
        var weplatService = ""
        PushManager.instance.context?.let { context ->
            context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
                ?.getString(WeplatService.Push.weplatService, "")
                ?.let { weplatService = it }
        }
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421176136) + weplatService)
        return weplatService
    }

    /**
     * Reads from the same preferences file as getHostUrl, but through PushManager's activity
     * rather than its context. It therefore returns "" whenever no activity is set, even if a
     * context is, and also when the key is absent.
     */
    private fun getAccessToken(): String {
        val activity = PushManager.instance.activity
        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1407998837) + activity)
        return activity?.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
            ?.getString(dc.`ʔɌɑ͔`(2111734075), "") ?: ""
    }

    /**
     * Builds the header map that all four requests share. deviceInfo is the serialized device
     * parameters and auth is the fully assembled Authorization value. The UUID falls back to ""
     * without CoreManager device info, though every caller has already returned early in that case
     * before reaching here.
     */
    private fun getHeader(deviceInfo: String, auth: String): MutableMap<String, String> {
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196802055))

        val uuid = CoreManager.instance.deviceInfo?.uuid ?: ""
        val headers = mutableMapOf(
                "Device-info" to deviceInfo,
                "Authorization" to auth,
                "Content-Type" to "application/json",
                "Accept-Charset" to "utf-8",
                "X-Device-UUID" to uuid,
                "X-Weplat-SDK-Type" to "PUSH",
                "X-Weplat-SDK-Version" to PushManager.instance.getVersion()
        )
        return headers
    }

    /**
     * 푸시 토큰을 서버로 전송한다.
     * @param pushToken: 푸시 토큰 (required)
     */
    fun sendPushToken(
        pushToken: String,
        completion: (Int) -> Unit,
    ) {
        // Registers pushToken with the server. completion receives the Success code when the
        // reply's top-level result field is exactly 1. Otherwise it receives a server-supplied
        // error code, Unknowned, or a push error mapped from a parse or transport failure.
        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828095494) + pushToken)
        var urlHost: String = getHostUrl()
        val uri = ApiEndpoints.API_URI_SEND_PUSH_TOKEN.uri
        val clientId = CoreManager.instance.sdkInfo.clientId
        val accessToken = getAccessToken()
        var authorization = ""

        val deviceInfo = CoreManager.instance.deviceInfo
        // Missing device info means CoreManager is not ready. The caller gets NotPrepared, and
        // neither a request nor a debug report is made.
        if (deviceInfo == null) {
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828095758) + CoreManager.instance.isInitSdk)
            completion(WMSDKPush.ErrorCodePush.NotPrepared.code)

            return
        }
        val deviceParams = deviceInfo.toParameters()
        // With a stored access token, the value is the leading part, then clientId, ':' and the
        // token. With an empty token it stops after clientId, so registration still goes ahead
        // when no token is stored.
        authorization = if (accessToken.isNotEmpty()) { dc.`_͏ʌȍˏ`(689578703) + clientId + ":" + accessToken } else { dc.`_͏ʌȍˏ`(689578703) + clientId }
        // CoreManager's language wins, and the device language applies only when that is empty.
        // Uppercasing with Locale.ROOT keeps the result independent of the device locale, e.g.
        // "en" becomes "EN".
        val language = CoreManager.instance.language.ifEmpty { deviceInfo.language }.uppercase(Locale.ROOT)
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421181320) + language)
        val header = getHeader(deviceParams, authorization)
        // The store type's enum constant name, uppercased the same way, is sent as market_type.
        val storeType = CoreManager.instance.storeType.name.uppercase(Locale.ROOT)
        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828094942) + storeType)

        // Any exception while building the body is mapped by toExceptionPushError. completion gets
        // that code, and the return leaves sendPushToken before any request or debug report.
        val body =
            try {
                val content =
                    JSONObject().apply {
                        put("market_type", storeType)
                        put(dc.`_ƑʎǍ`(-195653911), language)
                        put("push_token", pushToken)
                    }
                content.toString()
            } catch (exception: Exception) {
                exception.toExceptionPushError().let {
                    LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688293951) + it.code + dc.`ʔɌɑ͔`(2109824747) + it.name)
                    completion(it.code)

                    return
                }
            }
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196798047) + body)

        // Host and path are joined with no separator added, so a stored host ending in '/'
        // produces a double slash before the path.
        val urlString = "$urlHost$uri"
        val requestInfo = RequestInfo(NetworkManager.HttpMethod.POST, urlString, body, header)
        LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057652770) + requestInfo)

        // A start report goes out before the request is made. The response and error reports below
        // rebuild the same fixed fields and parameter object, and add the raw reply or the error
        // details.
        val reportDeviceLog = JsonObject()
        reportDeviceLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
        reportDeviceLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ə̍ɒȓ`(2057645138))
        reportDeviceLog.addProperty(dc.`Ə̍ɒȓ`(2058742546), pushToken)
        val parameterMap = JsonObject().apply {
            addProperty(dc.`_ƑʎǍ`(-196772431), dc.`Ǎ̏̎ɏ`(1408803989))
            addProperty(dc.`_ƑʎǍ`(-195653911), language)
            addProperty(dc.`_̍Ǔ͍ƌ`(1826825038), pushToken)
        }
        reportDeviceLog.add(dc.`Ǎ̏̎ɏ`(1409274317), parameterMap)
        // Only this start report is stamped with System.currentTimeMillis(); the response and
        // error reports of this method carry no time.
        reportDeviceLog.addProperty(dc.`_͏ʌȍˏ`(689082111), System.currentTimeMillis())
        sendDebugLog(dc.`Ə̍ɒȓ`(2057645138), reportDeviceLog)

        val networkManagerBuilder = NetworkManager
            .Builder(requestInfo, object : CompletionResult<String> {
                // Runs once a reply body arrives. It sends the response report first, then decides
                // the caller's code from the parsed JSON.
                override fun onSuccess(data: String?) {
                    LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1407986821) + data)
                    val endLog = JsonObject()
                    endLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                    endLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ə̍ɒȓ`(2057645138))
                    val parameterMap = JsonObject().apply {
                        addProperty(dc.`_ƑʎǍ`(-196772431), dc.`Ǎ̏̎ɏ`(1408803989))
                        addProperty(dc.`_ƑʎǍ`(-195653911), language)
                        addProperty(dc.`_̍Ǔ͍ƌ`(1826825038), pushToken)
                    }
                    endLog.add(dc.`Ǎ̏̎ɏ`(1409274317), parameterMap)
                    endLog.addProperty(dc.`ʔɌɑ͔`(2111133179), data)
                    sendDebugLog(dc.`Ə̍ɒȓ`(2057645138), endLog)

                    // An unparsable body is mapped by toExceptionPushError. Because let is inline,
                    // the return leaves onSuccess itself and not just the lambda, so the status
                    // check below never runs.
                    val json: JSONObject? = if (data != null) {
                        try {
                            JSONObject(data)
                        } catch (exception: Exception) {
                            exception.toExceptionPushError().let {
                                LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057644346) + it.code + dc.`ʔɌɑ͔`(2109824747) + it.name)
                                completion(it.code)

                                return
                            }
                        }
                    } else { null }
                    // A null body, a missing field or a non-integer value all give -1, so only an
                    // explicit 1 counts as success. E.g. a reply with 0 and an error object whose
                    // integer field holds 1002 passes 1002 on, while a reply with neither passes
                    // Unknowned.
                    val status = (json?.optInt(dc.`Ə̍ɒȓ`(2058837458), -1)) ?: -1
                    LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109820235) + status)
                    if (status == 1) {
                        LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057644562))
                        completion(WMSDKCore.ResultCode.Success.code)
                    } else {
                        var errorCode = WMSDKPush.ErrorCodePush.Unknowned.code
                        json?.optJSONObject("error")?.let { error ->
                            errorCode = error.optInt(dc.`Ǎ̏̎ɏ`(1408298653), WMSDKPush.ErrorCodePush.Unknowned.code)
                        }
                        LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109817515) + errorCode)
                        completion(errorCode)
                    }
                }

                // The SDK error code is first mapped to a push error. For PushHttpStatusError, the
                // HTTP status is mapped again with getHttpStatusCode and that code is passed on;
                // any other push error is passed on as is. completion runs before the error report
                // below is built.
                override fun onError(error: CoreError) {
                    val errorPush = getPushErrorCode(error.sdkErrorCode)
                    if (errorPush == WMSDKPush.ErrorCodePush.PushHttpStatusError) {
                        error.httpStatus?.let {
                            val errorType = getHttpStatusCode(it)
                            errorType?.let { error -> completion(error.code) }
                        }
                    } else {
                        completion(errorPush.code)
                    }

                    // The log and report always carry errorPush, even when the caller received the
                    // HTTP-derived code. The raw HTTP status is added to the report only when
                    // present.
                    LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057645514) + errorPush.code + dc.`Ə̍ɒȓ`(2058436770) + errorPush.name)
                    val exceptionLog = JsonObject()
                    exceptionLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                    exceptionLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ə̍ɒȓ`(2057645138))
                    val parameterMap = JsonObject().apply {
                        addProperty(dc.`_ƑʎǍ`(-196772431), dc.`Ǎ̏̎ɏ`(1408803989))
                        addProperty(dc.`_ƑʎǍ`(-195653911), language)
                        addProperty(dc.`_̍Ǔ͍ƌ`(1826825038), pushToken)
                    }
                    exceptionLog.add(dc.`Ǎ̏̎ɏ`(1409274317), parameterMap)
                    exceptionLog.addProperty(dc.`Ə̍ɒȓ`(2057634370), errorPush.code)
                    exceptionLog.addProperty(dc.`ʔɌɑ͔`(2109823811), errorPush.name)
                    error.httpStatus?.let { exceptionLog.addProperty(dc.`_̍Ǔ͍ƌ`(1828124558), it) }

                    sendDebugLog(dc.`Ə̍ɒȓ`(2057645138), exceptionLog)
                }
            }).build()
        // request() starts the call; from here on, completion is reached only from the callbacks
        // above.
        networkManagerBuilder.request()
    }

    /**
     * 푸시 수신 기능 설정 상태를 저장한다.
     * @param isOn: true - Push 수신 ON, false - Push 수신 OFF (required)
     * @param isOnNight: true - Push 야간 알림 수신 ON, false - Push 야간 알림 수신 OFF (required)
     */
    fun setPushStatus(
        pushToken: String,
        isOn: Boolean,
        isOnNight: Boolean,
        completion: (Int) -> Unit
    ) {
        // Saves the receive and night-notification switches for pushToken. Unlike sendPushToken,
        // the Authorization value here always contains ':' followed by the access token, which may
        // be empty. A further part and the URL-encoded push token are then appended after it.
        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828097118) + pushToken + dc.`Ǎ̏̎ɏ`(1407992933) + isOn + dc.`Ə̍ɒȓ`(2057650586) + isOnNight)
        var urlHost: String = getHostUrl()
        val uri = ApiEndpoints.API_URI_SET_PUSH_STATUS_.uri
        var clientId = CoreManager.instance.sdkInfo.clientId
        val accessToken = getAccessToken()
        var authorization = ""

        // Without core device info no request is sent, and the caller gets NotPrepared.
        val deviceInfo = CoreManager.instance.deviceInfo ?: run {
            completion(WMSDKPush.ErrorCodePush.NotPrepared.code)
            return
        }
        val jsonParameters = deviceInfo.toParameters()
        // URLEncoder percent-escapes reserved characters in the token, such as ':', so the token
        // cannot blend with the separators in the header value. The second argument names the
        // charset used.
        val strPushToken = URLEncoder.encode(pushToken, dc.`_̔ɑƓʑ`(419829608))
        authorization = dc.`_͏ʌȍˏ`(689578703) + clientId + ":" + accessToken
        authorization += dc.`Ǎ̏̎ɏ`(1408086597) + strPushToken
        val header = getHeader(jsonParameters, authorization)

        // Same language rule as sendPushToken: CoreManager's value, or the device language when
        // that is empty, uppercased with Locale.ROOT.
        val language = CoreManager.instance.language.ifEmpty { deviceInfo.language }.uppercase(Locale.ROOT)
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421181672) + language)
        val storeType = CoreManager.instance.storeType.name.uppercase(Locale.ROOT)
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421181872) + storeType)

        val body =
            try {
                val content =
                    JSONObject().apply {
                        put("market_type", storeType)
                        put("language", language)
                        // isOn is written under the same key that onSuccess below reads as the
                        // top-level result, and isOnNight under its own key.
                        put(dc.`Ə̍ɒȓ`(2058837458), isOn)
                        put(dc.`_ƑʎǍ`(-196775111), isOnNight)
                    }
                content.toString()
            } catch (exception: Exception) {
                exception.toExceptionPushError().let {
                    LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196792887) + it.code + dc.`ʔɌɑ͔`(2109824747) + it.name)
                    completion(it.code)

                    return
                }
            }
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196800383) + body)

        val requestInfo = RequestInfo(NetworkManager.HttpMethod.POST, "$urlHost$uri", body, header)
        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828107886) + requestInfo)
        // Start report: it carries the token plus a parameter object with both switches, stamped
        // with the current time. The response and error reports rebuild the token and parameters
        // without the time.
        val reportDeviceLog = JsonObject()
        reportDeviceLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
        reportDeviceLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_̍Ǔ͍ƌ`(1828121166))
        reportDeviceLog.addProperty(dc.`Ə̍ɒȓ`(2058742546), pushToken)
        val parameterMap = JsonObject().apply {
            addProperty(dc.`Ə̍ɒȓ`(2058837458), isOn)
            addProperty(dc.`_ƑʎǍ`(-196775111), isOnNight)
        }
        reportDeviceLog.add(dc.`Ǎ̏̎ɏ`(1409274317), parameterMap)
        reportDeviceLog.addProperty(dc.`_͏ʌȍˏ`(689082111), System.currentTimeMillis())
        sendDebugLog(dc.`_̍Ǔ͍ƌ`(1828121166), reportDeviceLog)

        val networkManagerBuilder = NetworkManager
            .Builder(requestInfo, object : CompletionResult<String> {
                override fun onSuccess(data: String?) {
                    LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421189928) + data)
                    val endLog = JsonObject()
                    endLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                    endLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_̍Ǔ͍ƌ`(1828121166))
                    endLog.addProperty(dc.`Ə̍ɒȓ`(2058742546), pushToken)
                    val parameterMap = JsonObject().apply {
                        addProperty(dc.`Ə̍ɒȓ`(2058837458), isOn)
                        addProperty(dc.`_ƑʎǍ`(-196775111), isOnNight)
                    }
                    endLog.add(dc.`Ǎ̏̎ɏ`(1409274317), parameterMap)
                    endLog.addProperty(dc.`ʔɌɑ͔`(2111133179), data)
                    sendDebugLog(dc.`_̍Ǔ͍ƌ`(1828121166), endLog)

                    // A parse failure ends onSuccess through the inline let's return, after
                    // completion has received the mapped code.
                    val json: JSONObject? = if (data != null) {
                        try {
                            JSONObject(data)
                        } catch (exception: Exception) {
                            exception.toExceptionPushError().let {
                                LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196775743) + it.code + dc.`ʔɌɑ͔`(2109824747) + it.name)
                                completion(it.code)

                                return
                            }
                        }
                    } else { null }
                    // Only an explicit 1 is success. E.g. a null body gives -1, and the caller
                    // receives Unknowned unless an error object supplies its own integer code.
                    val result = (json?.optInt(dc.`Ə̍ɒȓ`(2058837458), -1)) ?: -1
                    LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109815499) + result)
                    if (result == 1) {
                        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828099318))
                        completion(WMSDKCore.ResultCode.Success.code)
                    } else {
                        var errorCode = WMSDKPush.ErrorCodePush.Unknowned.code
                        json?.optJSONObject("error")?.let { error ->
                            errorCode = error.optInt(dc.`Ǎ̏̎ɏ`(1408298653), WMSDKPush.ErrorCodePush.Unknowned.code)
                        }
                        LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057657930) + errorCode)
                        completion(errorCode)
                    }
                }

                // Same mapping as in sendPushToken. The error report repeats the token and both
                // switches, plus the HTTP status when there is one.
                override fun onError(error: CoreError) {
                    val errorPush = getPushErrorCode(error.sdkErrorCode)
                    if (errorPush == WMSDKPush.ErrorCodePush.PushHttpStatusError) {
                        error.httpStatus?.let {
                            val errorType = getHttpStatusCode(it)
                            errorType?.let { error -> completion(error.code) }
                        }
                    } else {
                        completion(errorPush.code)
                    }

                    LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688319015) + errorPush.code + dc.`Ə̍ɒȓ`(2058436770) + errorPush.name)
                    val exceptionLog = JsonObject()
                    exceptionLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                    exceptionLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_̍Ǔ͍ƌ`(1828121166))
                    exceptionLog.addProperty(dc.`Ə̍ɒȓ`(2058742546), pushToken)
                    val parameterMap = JsonObject().apply {
                        addProperty(dc.`Ə̍ɒȓ`(2058837458), isOn)
                        addProperty(dc.`_ƑʎǍ`(-196775111), isOnNight)
                    }
                    exceptionLog.add(dc.`Ǎ̏̎ɏ`(1409274317), parameterMap)
                    exceptionLog.addProperty(dc.`Ə̍ɒȓ`(2057634370), errorPush.code)
                    exceptionLog.addProperty(dc.`ʔɌɑ͔`(2109823811), errorPush.name)
                    error.httpStatus?.let { exceptionLog.addProperty(dc.`_̍Ǔ͍ƌ`(1828124558), it) }

                    sendDebugLog(dc.`_̍Ǔ͍ƌ`(1828121166), exceptionLog)
                }
            }).build()
        // Sends the request; the caller's code arrives only through onSuccess or onError.
        networkManagerBuilder.request()
    }

    /**
     * 사용자의 푸시 설정 상태 조회
     */
    fun getPushStatus(pushToken: String, completion: (Int, PushStatusResult?) -> Unit) {
        // Reads the saved switches for pushToken. completion gets a code and, only on success, a
        // PushStatusResult; every failure path passes null as the second argument.
        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1407998061) + pushToken)

        val urlHost: String = getHostUrl()
        val uri = ApiEndpoints.API_URI_GET_PUSH_STATUS.uri
        val clientId = CoreManager.instance.sdkInfo.clientId
        val accessToken = getAccessToken()
        var authorization = ""

        // Without core device info no request is sent, and the caller gets NotPrepared.
        val deviceInfo = CoreManager.instance.deviceInfo ?: run {
            completion(WMSDKPush.ErrorCodePush.NotPrepared.code, null)
            return
        }
        val jsonParameters = deviceInfo.toParameters()
        // The token is URL-encoded for the header exactly as in setPushStatus. The Authorization
        // value likewise always includes ':' and the access token, even when that token is empty.
        var strPushToken = URLEncoder.encode(pushToken, dc.`_̔ɑƓʑ`(419829608))
        authorization = dc.`_͏ʌȍˏ`(689578703) + clientId + ":" + accessToken
        authorization += dc.`Ǎ̏̎ɏ`(1408086597) + strPushToken
        val header = getHeader(jsonParameters, authorization)

        // A GET with an empty body, so the push token travels only inside the Authorization
        // header, in encoded form.
        val requestInfo = RequestInfo(NetworkManager.HttpMethod.GET, "$urlHost$uri", "", header)
        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828102134) + requestInfo + dc.`ʔɌɑ͔`(2109813075) + pushToken + dc.`_ƑʎǍ`(-196803375) + strPushToken)

        // Unlike the other methods, these reports carry no parameter object, only the token; the
        // start report alone carries the time.
        val reportDeviceLog = JsonObject()
        reportDeviceLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
        reportDeviceLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_̔ɑƓʑ`(421198640))
        reportDeviceLog.addProperty(dc.`Ə̍ɒȓ`(2058742546), pushToken)
        reportDeviceLog.addProperty(dc.`_͏ʌȍˏ`(689082111), System.currentTimeMillis())
        sendDebugLog(dc.`_̔ɑƓʑ`(421198640), reportDeviceLog)

        val networkManagerBuilder = NetworkManager
            .Builder(requestInfo, object : CompletionResult<String> {
                override fun onSuccess(data: String?) {
                    LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688320807) + data)
                    val endLog = JsonObject()
                    endLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                    endLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_̔ɑƓʑ`(421198640))
                    endLog.addProperty(dc.`Ə̍ɒȓ`(2058742546), pushToken)
                    endLog.addProperty(dc.`ʔɌɑ͔`(2111133179), data)
                    sendDebugLog(dc.`_̔ɑƓʑ`(421198640), endLog)

                    // Parse failures end onSuccess through the inline let's return, with null as
                    // the result.
                    val json: JSONObject? = if (data != null) {
                        try {
                            JSONObject(data)
                        } catch (exception: Exception) {
                            exception.toExceptionPushError().let {
                                LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448350596) + it.code + dc.`ʔɌɑ͔`(2109824747) + it.name)
                                completion(it.code, null)

                                return
                            }
                        }
                    } else { null }
                    // Same success rule as the other methods: only an explicit 1 under the
                    // top-level result key counts.
                    val result = json?.optInt(dc.`Ə̍ɒȓ`(2058837458), -1) ?: -1
                    if (result == 1) {
                        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448351012))
                        // A missing result object gives the defaults: false for both flags and 0
                        // for both dates. So a success reply without one still yields
                        // PushStatusResult(false, false, 0, 0). The first flag is read under the
                        // same key as the top-level result check.
                        val resultJson = json?.optJSONObject("result")
                        completion(WMSDKCore.ResultCode.Success.code, PushStatusResult(resultJson?.optBoolean(dc.`Ə̍ɒȓ`(2058837458)) ?: false,
                                resultJson?.optBoolean("night_status") ?: false,
                                resultJson?.optLong("status_date") ?: 0L,
                                resultJson?.optLong("night_status_date") ?: 0L))
                    } else {
                        var errorCode = WMSDKPush.ErrorCodePush.Unknowned.code
                        json?.optJSONObject("error")?.let { error ->
                            errorCode = error.optInt(dc.`Ǎ̏̎ɏ`(1408298653), WMSDKPush.ErrorCodePush.Unknowned.code)
                        }
                        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448351700) + errorCode)
                        completion(errorCode,null)
                    }
                }

                // Same mapping as the other methods, with null passed alongside every error code.
                override fun onError(error: CoreError) {
                    val errorPush = getPushErrorCode(error.sdkErrorCode)
                    if (errorPush == WMSDKPush.ErrorCodePush.PushHttpStatusError) {
                        error.httpStatus?.let {
                            val errorType = getHttpStatusCode(it)
                            errorType?.let { error -> completion(error.code, null) }
                        }
                    } else {
                        completion(errorPush.code, null)
                    }

                    LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828113174) + errorPush.code + dc.`Ə̍ɒȓ`(2058436770) + errorPush.name)
                    val exceptionLog = JsonObject()
                    exceptionLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                    exceptionLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_̔ɑƓʑ`(421198640))
                    exceptionLog.addProperty(dc.`Ə̍ɒȓ`(2058742546), pushToken)
                    exceptionLog.addProperty(dc.`Ə̍ɒȓ`(2057634370), errorPush.code)
                    exceptionLog.addProperty(dc.`ʔɌɑ͔`(2109823811), errorPush.name)
                    error.httpStatus?.let { exceptionLog.addProperty(dc.`_̍Ǔ͍ƌ`(1828124558), it) }

                    sendDebugLog(dc.`_̔ɑƓʑ`(421198640), exceptionLog)
                }
            }).build()
        networkManagerBuilder.request()
    }

    /**
     * 푸시 수신 여부 확인 완료
     * @param pushId: 푸시 메시지 고유 아이디 값 (required)
     */
    fun postPushRead(pushId: String, completion: (Int) -> Unit) {
        // Reports that the message with pushId was read. Unlike sendPushToken, it requires a
        // stored access token, and it sends no start or response report. Debug reports go out only
        // when the reply lacks status 1 or the transport fails.
        LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057655826) + pushId)
        var urlHost: String = getHostUrl()
        val uri = ApiEndpoints.API_URI_POST_PUSH_READ.uri
        var clientId = CoreManager.instance.sdkInfo.clientId
        val accessToken = getAccessToken()
        var authorization = ""

        val deviceInfo = CoreManager.instance.deviceInfo ?: run {
            completion(WMSDKPush.ErrorCodePush.NotPrepared.code)
            return
        }
        val jsonParameters = deviceInfo.toParameters()

        // An empty access token yields NotPrepared and no request, the same as missing device
        // info.
        if (accessToken.isNotEmpty()) {
            authorization = dc.`_͏ʌȍˏ`(689578703) + clientId + ":" + accessToken
        } else {
            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448377900))
            completion(WMSDKPush.ErrorCodePush.NotPrepared.code)
            return
        }
        val header = getHeader(jsonParameters, authorization)
        val storeType = CoreManager.instance.storeType.name.uppercase(Locale.ROOT)
        val body =
                try {
                    val content =
                            JSONObject().apply {
                                // pushId must be a decimal integer string. "42" is sent as the
                                // number 42, while "abc" or "3000000000" (beyond Int range) throws
                                // NumberFormatException. The catch below maps that to a push error
                                // code and returns without a request.
                                put("push_id", pushId.toInt())
                                put("market_type", storeType)
                            }
                    content.toString()
                } catch (exception: Exception) {
                    exception.toExceptionPushError().let {
                        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448352268) + it.code + dc.`ʔɌɑ͔`(2109824747) + it.name)
                        completion(it.code)

                        return
                    }
                }
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196803911) + body)

        // Host and path are joined directly, the same as in sendPushToken.
        val urlString = "$urlHost$uri"
        val requestInfo = RequestInfo(NetworkManager.HttpMethod.POST, urlString, body, header)
        val networkManagerBuilder =
                NetworkManager.Builder(
                                requestInfo,
                                object : CompletionResult<String> {
                                    override fun onSuccess(data: String?) {
                                        // A body that cannot be parsed is mapped and reported to
                                        // the caller through the inline let's return; no debug
                                        // report is sent for it.
                                        val json: JSONObject? =
                                                if (data != null) {
                                                    try {
                                                        JSONObject(data)
                                                    } catch (exception: Exception) {
                                                        exception.toExceptionPushError().let {
                                                            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448352268) + it.code + dc.`ʔɌɑ͔`(2109824747) + it.name)
                                                            completion(it.code)

                                                            return
                                                        }
                                                    }
                                                } else {
                                                    null
                                                }
                                        // This check reads the literal "status" key. On success
                                        // only the raw reply is logged, and completion gets
                                        // Success without any report.
                                        val result = json?.optInt("status", -1) ?: -1
                                        if (result == 1) {
                                            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1407988501) + data)
                                            completion(WMSDKCore.ResultCode.Success.code)
                                        } else {
                                            var errorCode = WMSDKPush.ErrorCodePush.Unknowned.code
                                            json?.optJSONObject(dc.`ʔɌɑ͔`(2111120211))?.let { error ->
                                                errorCode = error.optInt(dc.`Ǎ̏̎ɏ`(1408298653), WMSDKPush.ErrorCodePush.Unknowned.code)
                                            }
                                            // The raw reply and the chosen code are both logged
                                            // before the failure report is sent.
                                            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448353516) + data + " errorCode: " + errorCode)

                                            // The failure report carries pushId and is sent before
                                            // completion, the reverse of the order in onError
                                            // below.
                                            val exceptionLog = JsonObject()
                                            exceptionLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`ʔɌɑ͔`(2111120211))
                                            exceptionLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_̔ɑƓʑ`(421186512))
                                            exceptionLog.addProperty(dc.`_ƑʎǍ`(-196778639), pushId)
                                            sendDebugLog(dc.`_̔ɑƓʑ`(421187072), exceptionLog)
                                            completion(errorCode)
                                        }
                                    }

                                    // Same error mapping as the other methods. The report after it
                                    // carries only fixed fields and pushId, not the HTTP status.
                                    override fun onError(error: CoreError) {
                                        val errorPush = getPushErrorCode(error.sdkErrorCode)
                                        if (errorPush == WMSDKPush.ErrorCodePush.PushHttpStatusError) {
                                            error.httpStatus?.let {
                                                val errorType = getHttpStatusCode(it)
                                                errorType?.let { error -> completion(error.code) }
                                            }
                                        }
                                        else {
                                            completion(errorPush.code)
                                        }

                                        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828126334) + errorPush.code + dc.`Ə̍ɒȓ`(2058436770) + errorPush.name)

                                        val exceptionLog = JsonObject()
                                        exceptionLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`ʔɌɑ͔`(2111120211))
                                        exceptionLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_̔ɑƓʑ`(421187072))
                                        exceptionLog.addProperty(dc.`_ƑʎǍ`(-196778639), pushId)
                                        sendDebugLog(dc.`_̔ɑƓʑ`(421187072), exceptionLog)
                                    }
                                }
                        )
                        .build()
        // Starts the request; from here on, results reach the caller only through the callbacks
        // above.
        networkManagerBuilder.request()
    }
}
