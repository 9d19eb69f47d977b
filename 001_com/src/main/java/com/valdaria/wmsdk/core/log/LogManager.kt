/*
 * Routes SDK log events through one lazily created shared instance to a repository that starts as
 * CoreLogRepository. Each send method pushes a plain-text line, then sends a DEBUG-level
 * DebugLogInfo as JSON. Every call wraps the repository in a fresh LogUsecase and, when the
 * repository is null, does nothing or returns an empty string.
 */
package com.valdaria.wmsdk.core.log

import com.google.gson.JsonObject
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.network.RequestInfo
import com.lanririo.dc

internal class LogManager {
    companion object {
        @JvmStatic
        val instance: LogManager by lazy {
            LogManager()
        }
    }

    var repository: LogRepository? = null

    init {
        repository = CoreLogRepository()
    }

    fun sendRequestLog(logType: String, requestInfo: RequestInfo) {
        instance.pushLog(logType + dc.`ʔɌɑ͔`(2109788379) + "$requestInfo")
        val j = JsonObject()
        // The request's string form is stored as one property, so detail holds a JSON object text
        // rather than the raw string.
        j.addProperty(dc.`_͏ʌȍˏ`(689082111), """$requestInfo""")

        sendLog(
            DebugLogInfo(
                WMSDKCore.LogLevel.DEBUG,
                logType,
                dc.`Ǎ̏̎ɏ`(1408081317),
                detail = j.toString()
            )
        )

    }

    fun sendSuccessLog(logType: String, detail: JsonObject) {
        instance.pushLog(logType + dc.`Ə̍ɒȓ`(2057615058) + "$detail")
        sendLog(
            DebugLogInfo(
                WMSDKCore.LogLevel.DEBUG,
                logType,
                dc.`Ǎ̏̎ɏ`(1408081317),
                detail = "$detail"
            )
        )
    }

    fun sendErrorLog(logType: String, errorMessage: String) {
        // The message goes into the error field and detail stays empty, but the level is still
        // DEBUG.
        instance.pushLog(logType + dc.`Ǎ̏̎ɏ`(1408087357) + "$errorMessage")
        sendLog(
            DebugLogInfo(
                WMSDKCore.LogLevel.DEBUG,
                logType,
                dc.`Ǎ̏̎ɏ`(1408081317),
                error = "$errorMessage"
            )
        )
    }

    fun getLogs() : String {
        return repository?.let {
            LogUsecase(it).getLogs()
        } ?: run {
            return ""
        }
    }

    fun clearLogs() {
        repository?.let {
            LogUsecase(it).clearLogs()
        } ?: run {
            return
        }
    }

    fun sendLog(logInfo: DebugLogInfo) {

        repository?.let {
            // If serialization fails, toJson() returns an empty string, which is passed on as is.
            LogUsecase(it).sendLog(logInfo.toJson())
        } ?: run {
            return
        }
    }

    fun pushLog(log: String) {

        repository?.let {
            LogUsecase(it).pushLog(log)
        }
    }
}
