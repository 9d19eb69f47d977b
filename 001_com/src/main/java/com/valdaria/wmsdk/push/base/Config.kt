/*
 * Turns push-module failures into ErrorCodePush values, whether they come from HTTP statuses, core
 * network error codes or thrown exceptions, and forwards debug messages to CoreManager once the
 * SDK is initialized.
 */
package com.valdaria.wmsdk.push.base

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.DebugLogInfo
import com.valdaria.wmsdk.push.base.WMSDKPush.ErrorCodePush
import com.lanririo.dc
import org.json.JSONException
import java.net.SocketTimeoutException

// Http Status 코드에 따른 상세 에러 코드
internal fun getHttpStatusCode(statusCode: Int) = when (statusCode) {
    // 403 is tested before the 4xx range. So 403 gives PushAccessDeniedError (3403), 404 gives
    // PushHttpClientError (3400), 503 gives PushHttpServerError (3500), and a status outside
    // 400..599, such as 302, gives PushHttpStatusError (3006).
    403 -> ErrorCodePush.PushAccessDeniedError
    in 400..499 -> ErrorCodePush.PushHttpClientError
    in 500..599 -> ErrorCodePush.PushHttpServerError
    else -> ErrorCodePush.PushHttpStatusError
}

internal fun getPushErrorCode(coreErrorCode: WMSDKCore.ErrorCodeNetwork): ErrorCodePush {
    return when (coreErrorCode) {
        WMSDKCore.ErrorCodeNetwork.NetworkHttpStatusError -> ErrorCodePush.PushHttpStatusError
        // Secure connection failures have no push-specific code and share PushSdkError with every
        // unlisted network error.
        WMSDKCore.ErrorCodeNetwork.NetworkSecureConnectionError -> ErrorCodePush.PushSdkError
        WMSDKCore.ErrorCodeNetwork.NetworkTimeoutError -> ErrorCodePush.PushTimeOutError
        else -> ErrorCodePush.PushSdkError
    }
}

internal fun sendDebugLog(method: String, message: JsonObject) {
    // Messages are dropped silently until CoreManager reports the SDK initialized, and the JSON
    // object is sent in its string form.
    if (CoreManager.instance.isInitSdk) {
        CoreManager.instance.sendDebugLog(
            DebugLogInfo(
                WMSDKCore.LogLevel.DEBUG,
                method,
                dc.`ʏƓɎ͌`(-1448361036),
                message = message.toString(),
            )
        )
    }
}

internal fun Exception.toExceptionPushError(): ErrorCodePush {
    return when (this) {
        is SocketTimeoutException -> ErrorCodePush.PushTimeOutError
        is JSONException, is JsonSyntaxException, is JsonParseException -> ErrorCodePush.PushJSONParsingError
        else -> ErrorCodePush.PushSdkError
    }
}
