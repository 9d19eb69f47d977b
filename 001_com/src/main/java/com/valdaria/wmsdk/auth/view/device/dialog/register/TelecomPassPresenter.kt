/*
 * Drives the telecom certification step inside TelecomPassView's web view. Construction builds the
 * target URL, logs it and loads it, and a JSON result string later arrives through
 * onResultForCertificationResist. A code of 1 yields the device-name input event carrying the cert
 * id. Any other code, or a parse failure, becomes a common error dialog through onNextErrorEvent,
 * and cancel ends the flow.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.register

import android.net.Uri
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.toExceptionAuthError
import com.valdaria.wmsdk.auth.view.device.flow.ErrorEvent
import com.valdaria.wmsdk.auth.view.device.flow.InitialDeviceRegisterEvent
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import org.json.JSONObject

internal class TelecomPassPresenter(
    private val view: TelecomPassView,
    private val url: String,
    private val onNextEvent: (Any) -> Unit
) {

    /**
     * Runs at construction, so the view's binding must already be inflated. It adds two query
     * parameters, one of them the client id from CoreManager's SDK info, and logs the URL before
     * loading it.
     */
    init {
        val targetUrl = appendQueryParameters(
            url, mapOf(
                dc.`_ƑʎǍ`(-195441175) to CoreManager.instance.sdkInfo.clientId,
                dc.`ʔɌɑ͔`(2111786051) to dc.`Ǎ̏̎ɏ`(1408835349)
            )
        )
        val urlMessage = dc.`_̍Ǔ͍ƌ`(1827201310) + targetUrl
        LogManager.instance.pushLog(urlMessage)
        view.binding.deviceTelecomPassWebview.loadUrl(targetUrl)
    }

    /**
     * Keeps any query already on the base URL and appends each pair encoded. For example, a base
     * carrying a=1 plus the pair k to v ends with a=1&k=v.
     */
    fun appendQueryParameters(baseUrl: String, params: Map<String, String>): String {
        val uriBuilder = Uri.parse(baseUrl).buildUpon()
        for ((key, value) in params) uriBuilder.appendQueryParameter(key, value)
        return uriBuilder.build().toString()
    }

    fun onResultForCertificationResist(result: String) {
        val messageKey = dc.`ʏƓɎ͌`(-1447334244)
        try {
            val jsonResult = JSONObject(result)
            // A missing code defaults to -1 and a missing cert_id to 0. For example, code 1 with
            // cert_id 42 emits ShowDeviceNameInput(42), while code 0 is turned into the generic
            // SDK error by onNextErrorEvent.
            val code = jsonResult.optInt("code", -1)
            val codeMessage = "[request] 기기 등록 Pass 인증 code : $code"
            LogManager.instance.pushLog(codeMessage)

            if (code == 1) {
                val certId: Long = jsonResult.optLong("cert_id", 0)
                onNextEvent(InitialDeviceRegisterEvent.ShowDeviceNameInput(certId))
            } else {
                val message = jsonResult.optString(messageKey)
                val msgMessage = "[request] 기기 등록 Pass 인증 message : $message"
                LogManager.instance.pushLog(msgMessage)
                onNextErrorEvent(code, jsonResult.optString(messageKey, "Unknown Error"))
            }

        } catch (e: java.lang.Exception) {
            // Reached when the string is not valid JSON, or when an event handler throws. The
            // exception is mapped to an auth error code for the dialog.
            val errorCode: WMSDKAuth.ErrorCodeAuth = e.toExceptionAuthError()
            LogManager.instance.pushLog("[request] 기기 등록 Pass 인증 errorCode : $errorCode")
            onNextErrorEvent(errorCode.code, e.message ?: "{$errorCode}")
        }
    }

    fun onCancelClicked() {
        onNextEvent(InitialDeviceRegisterEvent.Complete)
    }

    // A zero code carries no usable error, so it is reported as a generic SDK error.
    private fun onNextErrorEvent(errorCode: Int, errorMessage: String) {
        if(errorCode != 0) {
            onNextEvent(ErrorEvent.ShowCommonErrorDialog(errorCode, errorMessage))
        } else {
            onNextEvent(ErrorEvent.ShowCommonErrorDialog(
                WMSDKAuth.ErrorCodeAuth.AuthSdkError.code,
                "${dc.`_͏ʌȍˏ`(689853303)}$errorCode message: $errorMessage"
            ))
        }
    }
}
