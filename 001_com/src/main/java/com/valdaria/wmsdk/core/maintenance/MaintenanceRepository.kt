/*
 * Fetches the current maintenance record with one GET request and hands it back through the
 * callback on each branch it handles, including failures. checkStatus is the public entry point.
 * fetchStatus reads a base URL and two stored values from shared preferences, builds the request
 * URL with the SDK language, sends it through NetworkManager and parses the JSON body. The record
 * starts with empty URLs and zero times, so if parsing does not fill it, isValid is false and
 * callers see no maintenance.
 */
package com.valdaria.wmsdk.core.maintenance

import android.content.Context
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.core.network.NetworkManager
import com.valdaria.wmsdk.core.network.RequestInfo
import com.lanririo.dc
import java.util.Locale
import org.json.JSONObject

class MaintenanceRepository  {
    private fun fetchStatus(callback: (MaintenanceInfo) -> Unit) {
        val context = CoreManager.instance.context
        val prefsName = dc.`Ə̍ɒȓ`(2059046082)
        // A missing context and a missing stored value both give an empty base URL, which ends the
        // fetch at once with the default record.
        val baseUrl = context?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)?.getString(dc.`_ƑʎǍ`(-196075863), "") ?: ""
        val maintenanceInfo = MaintenanceInfo()

        if (baseUrl.isEmpty()) {
            callback(maintenanceInfo)
            return
        }

        // The clientId with a trailing colon is placed between two fixed pieces to form one header
        // value.
        val clientSecretKey = CoreManager.instance.sdkInfo.clientId + ":"

        // If deviceInfo is null, the safe call gives null, and toString on it yields the text null
        // instead of throwing.
        val headers = mutableMapOf(
                dc.`_̔ɑƓʑ`(419829376) to CoreManager.instance.deviceInfo?.toParameters().toString(),
                dc.`Ǎ̏̎ɏ`(1408298445) to dc.`_͏ʌȍˏ`(689578703) + clientSecretKey + dc.`Ǎ̏̎ɏ`(1408086597),
                dc.`_͏ʌȍˏ`(689092943) to dc.`_̔ɑƓʑ`(420297360),
                dc.`_͏ʌȍˏ`(688341639) to dc.`_̔ɑƓʑ`(419829608))

        val sharedPref = CoreManager.instance.context?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val firstStoredValue = sharedPref?.getString(dc.`_̍Ǔ͍ƌ`(1827076782),"")
        val secondStoredValue = sharedPref?.getString(dc.`Ə̍ɒȓ`(2059074082),"")
        // The URL is the base URL, then fixed pieces with the two stored values between them, and
        // it ends with the current SDK language.
        val apiUrl = "${baseUrl}${dc.`ʏƓɎ͌`(-1448451356)}" +
                "${dc.`_ƑʎǍ`(-195369103)}" +
                "${firstStoredValue}" +
                "${dc.`ʔɌɑ͔`(2111754955)}" +
                "${secondStoredValue}" +
                "${dc.`Ə̍ɒȓ`(2057614138)}" +
                "${CoreManager.instance.language}"

        // A GET with an empty body that carries the headers built above.
        val request = RequestInfo(NetworkManager.HttpMethod.GET, apiUrl, "", headers, 2)

        LogManager.instance.pushLog("${dc.`ʏƓɎ͌`(-1448451628)}${apiUrl}")
        LogManager.instance.pushLog("${dc.`ʔɌɑ͔`(2109789259)}${headers.toString()}")

        val networkRequest = NetworkManager()

        networkRequest.request(request) { result ->
            val keyData = dc.`Ǎ̏̎ɏ`(1408899117)

            LogManager.instance.pushLog("${dc.`_̍Ǔ͍ƌ`(1828152966)}$result")

            when (result) {
                is NetworkManager.NetworkRequestResult.Success -> {
                    // These hold what the first parsing stage found; isSuccess lets the second
                    // stage run only when that stage fully succeeded.
                    var isSuccess = false

                    var maintenanceList : JSONObject? = null
                    var developerPayload : JSONObject? = null
                    var maintenceUrl : String? = ""
                    var noticeUrl : String? = ""
                    var patchUrl : String? = ""

                    try {

                        val rawString = result.body
                        // An empty body is reported as the default record, not as an error.
                        if (rawString.isEmpty()) {
                            callback(maintenanceInfo)
                            return@request
                        }

                        val jsons = JSONObject(rawString)
                        // A missing status field becomes -1, which fails the success check below.
                        val statusCode = jsons.optInt("status", -1)

                        if (statusCode == WMSDKCore.ServerStatusCode.StatusSuccess.getCode()) {
                            // An empty data object still prints as {}, so in practice this check
                            // passes whenever a data object is present.
                            if (jsons.optJSONObject(keyData)?.toString()?.isNotEmpty() == true) {
                                val dataJson = jsons.optJSONObject(keyData)
                                // Only the first entry of maintenance_list is used. A missing list
                                // or entry leaves this null, so every URL below ends up null.
                                maintenanceList = dataJson?.optJSONArray("maintenance_list")?.optJSONObject(0)
                                developerPayload = maintenanceList?.optJSONObject("developer_payload")

                                // optString falls back to an empty string only when the payload
                                // exists; with a null payload these are null, and orEmpty later
                                // turns them into empty strings.
                                maintenceUrl = developerPayload?.optString("maintenance_url", "")
                                noticeUrl = developerPayload?.optString("maintenance_notice_url", "")
                                patchUrl = developerPayload?.optString("maintenance_patchnote_url", "")

                                isSuccess = true
                            }
                        }
                    } catch (e  : Exception) {
                        // Malformed JSON thrown by the JSONObject constructor lands here and
                        // returns the default record.
                        callback(maintenanceInfo)
                        return@request
                    }

                    if (isSuccess) {
                            try {
                            // A missing theme falls back to the same value that the Dark check
                            // below looks for.
                            val theme = developerPayload?.optString("theme",dc.`ʔɌɑ͔`(2109786843)).orEmpty()

                            // The dates come from the list entry, not the payload. A missing field
                            // gives 0, and 0 makes isValid false.
                            val startTime = maintenanceList?.optLong("maintenance_start_date",0L)
                            val endTime = maintenanceList?.optLong("maintenance_end_date",0L)

                            maintenanceInfo.maintenceUrl = maintenceUrl.orEmpty()
                            maintenanceInfo.noticeUrl = noticeUrl.orEmpty()
                            maintenanceInfo.patchUrl = patchUrl.orEmpty()
                            maintenanceInfo.startTime = startTime ?:0L
                            maintenanceInfo.endTime = endTime ?: 0L

                            // Any theme text that contains the Dark marker after lowercasing
                            // selects Dark; all other text, including unknown themes, selects
                            // Light.
                            val themeStatus = theme.lowercase(Locale.ROOT)
                            if (themeStatus.contains(dc.`ʔɌɑ͔`(2109786843))) {
                                maintenanceInfo.theme = MaintenanceTheme.Dark
                            } else {
                                maintenanceInfo.theme = MaintenanceTheme.Light
                            }

                            LogManager.instance.pushLog("[fetchStatus] maintenanceList : ${maintenanceList}")
                            LogManager.instance.pushLog("[fetchStatus] developerPayload : ${developerPayload}")
                            LogManager.instance.pushLog("[fetchStatus] maintenceUrl : ${maintenceUrl}")
                            LogManager.instance.pushLog("[fetchStatus] noticeUrl : ${noticeUrl}")
                            LogManager.instance.pushLog("[fetchStatus] patchUrl : ${patchUrl}")
                            LogManager.instance.pushLog("[fetchStatus] theme : ${theme}")
                            LogManager.instance.pushLog("[fetchStatus] startTime : ${startTime}")
                            LogManager.instance.pushLog("[fetchStatus] endTime : ${endTime}")

                        } catch(e : Exception) {
                            callback(maintenanceInfo)
                            return@request
                        }
                    }

                    try {
                        // The record is delivered here whether or not the payload filled it.
                        callback(maintenanceInfo)
                    } catch (e : Exception) {
                        callback(maintenanceInfo)
                        return@request
                    }
                }
                is NetworkManager.NetworkRequestResult.Error -> {
                    // Network errors return the same default record as a missing base URL.
                    callback(maintenanceInfo)
                }
            }
        }
    }


    fun checkStatus(callback: (MaintenanceInfo) -> Unit) {
        // Forwards the fetched record to the caller unchanged.
        fetchStatus { status ->  callback(status)}
    }
}
