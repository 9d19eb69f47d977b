/*
 * Keeps an in-memory list of timestamped debug messages and uploads a log body over HTTP. pushLog
 * records only outside Production builds and only when debug mode is on, echoing each entry to
 * logcat; getLogs joins the list into newline-terminated lines and clearLogs empties it. sendLog
 * picks a host by build type, attaches client and device headers and hands the request to
 * NetworkManager, reporting the outcome back through LogManager.
 */
package com.valdaria.wmsdk.core.log

import android.util.Log
import com.valdaria.wmsdk.core.base.CompletionResult
import com.valdaria.wmsdk.core.base.CoreError
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.configuration.SdkConfigManager
import com.valdaria.wmsdk.core.network.NetworkManager
import com.valdaria.wmsdk.core.network.RequestInfo
import com.lanririo.dc
import java.text.SimpleDateFormat
import java.util.Date

class CoreLogRepository : LogRepository {
    /**
     * Grows until clearLogs is called.
     */
    private var logs = mutableListOf<LogInfo>()
    override fun clearLogs() {
        this.logs.clear()
    }

    override fun getLogs(): String {
        // Each entry gets its own trailing newline, so two logs give two lines and an empty list
        // gives no text.
        var string_logs = ""
        for (log in this.logs) {
            string_logs += "${log.toString()}\n"
        }
        return string_logs
    }

    private enum class LogHostUrl(val urlString: String) {
        HOST_URL_ALPHA("https://alpha-log.vendor.example"),
        HOST_URL_DEV("https://dev-log.vendor.example"),
        HOST_URL_STAGE("https://stg-log.vendor.example"),
        HOST_URL_PROD("https://log.vendor.example");
    }

    override fun pushLog(log: String) {
        val tag = dc.`_̔ɑƓʑ`(421216776)

        // Production builds never record, whatever the debug mode; both checks run before the
        // timestamp is formatted.
        if(SdkConfigManager.instance.buildType == WMSDKCore.BuildType.Production) return
        if(!SdkConfigManager.instance.debugMode) return

        val time =SimpleDateFormat(dc.`ʔɌɑ͔`(2109791563)).format(Date())
        try {
            val logInfo = LogInfo(time, log)
            logs.add(logInfo)
            Log.d(tag, "$logInfo")
        } catch (e : Exception) {
            Log.d(tag, dc.`_ƑʎǍ`(-196810519) + e)
        }
    }

    override fun sendLog(body: String) {
        // Without device info the upload is skipped entirely, since its parameters are sent as a
        // header.
        val deviceParams = CoreManager.instance.deviceInfo?.toParameters() ?: return
        // Any build type other than Dev, Staging or Production falls back to the alpha host.
        val urlString = when (CoreManager.instance.sdkInfo.buildType) {
            WMSDKCore.BuildType.Dev -> LogHostUrl.HOST_URL_DEV.urlString
            WMSDKCore.BuildType.Staging -> LogHostUrl.HOST_URL_STAGE.urlString
            WMSDKCore.BuildType.Production -> LogHostUrl.HOST_URL_PROD.urlString
            else -> LogHostUrl.HOST_URL_ALPHA.urlString
        }

        // The setting log.url, when given, points the log at another host.
        val requestUrl = System.getProperty("log.url", urlString) + "/" + dc.`_ƑʎǍ`(-196810711)
        // The first header's value ends with the client id followed by a colon.
        val headers = mutableMapOf(
            dc.`Ǎ̏̎ɏ`(1408298445) to dc.`_͏ʌȍˏ`(689578703) + CoreManager.instance.sdkInfo.clientId + ":",
            dc.`_̔ɑƓʑ`(419829376) to deviceParams,
            dc.`_͏ʌȍˏ`(689092943) to dc.`_̔ɑƓʑ`(420297360),
            dc.`_͏ʌȍˏ`(688341639) to dc.`_̔ɑƓʑ`(419829608),
        )

        val info = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = requestUrl,
            body = body,
            headers = headers
        )

        val completionResult = object : CompletionResult<String> {
            override fun onSuccess(value: String) {
                LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828156342) + value)
            }

            override fun onError(error: CoreError) {
                LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688354423) + error)
            }
        }

        // The outcome is reported only through pushLog, so it appears only when pushLog's build
        // and debug conditions hold.
        val networkManager = NetworkManager.Builder(info, completionResult).build()
        networkManager.request()
    }
}
