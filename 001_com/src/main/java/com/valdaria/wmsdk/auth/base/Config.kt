/*
 * Turns network failures and exceptions into WMSDKAuth.ErrorCodeAuth values, and sends auth debug
 * logs through CoreManager. getAuthSdkError first maps the network code with getAuthErrorCode,
 * then refines HTTP failures by status with getHttpStatusCode, and keeps the network error's text
 * as the message.
 */
package com.valdaria.wmsdk.auth.base

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.DebugLogInfo
import com.valdaria.wmsdk.core.network.NetworkManager
import com.lanririo.dc
import java.net.SocketTimeoutException
import org.json.JSONException

/**
 * Only timeout, secure-connection and HTTP-status network errors get a dedicated mapping; every
 * other network code falls back to AuthSdkError.
 */
fun getAuthErrorCode(coreErrorCode: WMSDKCore.ErrorCodeNetwork): WMSDKAuth.ErrorCodeAuth {
    return when (coreErrorCode) {
        WMSDKCore.ErrorCodeNetwork.NetworkTimeoutError -> WMSDKAuth.ErrorCodeAuth.TimeoutError

        WMSDKCore.ErrorCodeNetwork.NetworkSecureConnectionError -> WMSDKAuth.ErrorCodeAuth.AuthSdkError

        WMSDKCore.ErrorCodeNetwork.NetworkHttpStatusError -> WMSDKAuth.ErrorCodeAuth.AuthHttpError

        else -> {
            WMSDKAuth.ErrorCodeAuth.AuthSdkError
        }
    }
}

internal fun getAuthSdkError(error: NetworkManager.NetworkRequestResult.Error): AuthSdkError {
    val errorCode =
        getAuthErrorCode(error.errorCode)

    // AuthHttpError is never kept here: it is replaced by the status-based code, so callers see
    // the 1400, 1403, 1500 or 1116 codes instead.
    return AuthSdkError(
        authSdkError = if (errorCode == WMSDKAuth.ErrorCodeAuth.AuthHttpError) getHttpStatusCode(
            error.httpStatus
        ) else errorCode,
        message = error.toString()
    )
}

fun getHttpStatusCode(httpStatus: Int): WMSDKAuth.ErrorCodeAuth {
    // 403 must be tested before the 400..499 range, or it would be reported as a generic client
    // error. For example, 404 gives AuthHttpClientError, 503 gives AuthHttpServerError, and 302 or
    // 0 give UndefinedHttpStatusError.
    return if (httpStatus == 403) {
        WMSDKAuth.ErrorCodeAuth.AuthAccessDeniedError
    } else if (httpStatus in 400..499) {
        WMSDKAuth.ErrorCodeAuth.AuthHttpClientError
    } else if (httpStatus in 500..599) {
        WMSDKAuth.ErrorCodeAuth.AuthHttpServerError
    } else {
        WMSDKAuth.ErrorCodeAuth.UndefinedHttpStatusError
    }
}

/**
 * Logged at DEBUG level, with the caller's function name as the log type and the JSON node
 * serialized as the message.
 */
internal fun sendDebugLog(funcName: String, logNode: JsonObject) {
    CoreManager.instance.sendDebugLog(
        DebugLogInfo(
            logLevel = WMSDKCore.LogLevel.DEBUG,
            logType = funcName,
            sdkType = dc.`ʔɌɑ͔`(2111681859),
            message = logNode.toString(),
        )
    )
}

/**
 * Logged at ERROR level under a fixed log type, with the detail text carried separately from the
 * message.
 */
internal fun sendDebugLogForTotp(message: String, detailMessage: String) {
    CoreManager.instance.sendDebugLog(
        DebugLogInfo(
            logLevel = WMSDKCore.LogLevel.ERROR,
            logType = dc.`_̍Ǔ͍ƌ`(1827281390),
            sdkType = dc.`ʔɌɑ͔`(2111681859),
            message = message,
            detail = detailMessage,
        )
    )
}

/**
 * Socket timeouts map to TimeoutError, and both org.json and Gson parse failures map to
 * JSONParsingError; any other exception becomes AuthSdkError.
 */
fun Exception.toExceptionAuthError(): WMSDKAuth.ErrorCodeAuth {
    return if (this is SocketTimeoutException) {
        WMSDKAuth.ErrorCodeAuth.TimeoutError
    } else if (this is JSONException || this is JsonSyntaxException || this is JsonParseException) {
        WMSDKAuth.ErrorCodeAuth.JSONParsingError
    } else {
        WMSDKAuth.ErrorCodeAuth.AuthSdkError
    }
}
