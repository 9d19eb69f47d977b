/*
 * Base class for store-specific billing backends: it builds authenticated requests against a
 * payment host kept in shared preferences and returns the response through callbacks. Each
 * requestApi overload joins getHostUrl with the given path, attaches the header map from
 * getHeaders and sends the request through NetworkManager. One overload reports a single String;
 * the other reports a result code, the HTTP status and the body. The remaining open methods are
 * no-op hooks for subclasses to override.
 */
package com.valdaria.wmsdk.billing.entity

import android.content.Context
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.billing.manager.TokenManager
import com.valdaria.wmsdk.core.base.CompletionResult
import com.valdaria.wmsdk.core.base.CoreError
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.core.network.NetworkManager
import com.valdaria.wmsdk.core.network.RequestInfo
import com.lanririo.dc
import org.json.JSONException

open class BillingPlatformBase {
    /**
     * String-only variant: on success it delivers the body, with null turned into an empty string.
     * On failure it delivers coreError.sdkErrorMessage in the same slot, so the callback value
     * alone does not tell the two cases apart.
     */
    protected fun requestApi(path: String, method: NetworkManager.HttpMethod, param: String, paymentUrl: String, completionResult: (String) -> Unit) {
        val hostUrl = getHostUrl()
        val requestInfo = RequestInfo(method, hostUrl + path, param, getHeaders(paymentUrl))
        NetworkManager.Builder(requestInfo, object : CompletionResult<String> {
            override fun onSuccess(value: String?) {
                if (value == null) {
                    LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059122978))
                    completionResult.invoke("")
                } else {
                    // The callback runs before the body is logged, so the log line comes after
                    // anything the caller does synchronously.
                    completionResult.invoke(value)
                    LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419720184) + value)
                }
            }

            override fun onError(coreError: CoreError) {
                LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827161366) + coreError.sdkErrorCode + dc.`Ə̍ɒȓ`(2058436770) + coreError.sdkErrorMessage)
                completionResult.invoke(coreError.sdkErrorMessage)
            }
        }).build().request()
    }

    /**
     * Result-code variant: the first callback value is WMSDKCore.ResultCode.Success.code on
     * success or the network error's code otherwise. It is followed by the HTTP status and the raw
     * body in both cases.
     */
    protected fun requestApi(path: String, method: NetworkManager.HttpMethod, param: String, paymentUrl: String, completionResult: (Int, Int, String) -> Unit) {
        val hostUrl: String = getHostUrl()
        val requestInfo = RequestInfo(method, hostUrl + path, param, getHeaders(paymentUrl))
        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827173310) + requestInfo)
        // Only POST requests have their body logged; other methods skip that line.
        if (method == NetworkManager.HttpMethod.POST) {
            LogManager.instance.pushLog("[request] requestInfo.body : " + requestInfo.body)
        }
        NetworkManager().request(requestInfo) { result ->
            when (result) {
                is NetworkManager.NetworkRequestResult.Success -> {
                    completionResult.invoke(WMSDKCore.ResultCode.Success.code, result.httpStatus, result.body)
                }
                is NetworkManager.NetworkRequestResult.Error -> {
                    completionResult.invoke(result.errorCode.code, result.httpStatus, result.body)
                }
            }
        }
    }

    /**
     * Builds a fresh mutable map on each call, so callers can add or replace entries without
     * affecting other requests. The credential value is the client id and the current access token
     * joined by a colon, after a fixed prefix; for client id g1 and token t1 the joined part is
     * g1:t1.
     */
    protected fun getHeaders(paymentUrl: String): MutableMap<String, String> {
        val gameCode = CoreManager.instance.sdkInfo.clientId
        val deviceInfo = CoreManager.instance.deviceInfo
        val params = deviceInfo?.toParameters()
        val credentials: String = gameCode + ":" + TokenManager.instance.getAccessToken()
        // If deviceInfo is null, params is null, and Kotlin's nullable toString yields the text
        // "null" rather than an empty string.
        val deviceParams = params.toString()
        val credentialsHeader = dc.`_͏ʌȍˏ`(689578703) + credentials
        // deviceUuid and uuid read the same value and end up under two different header keys; both
        // fall back to an empty string when there is no device info.
        val deviceUuid = CoreManager.instance.deviceInfo?.uuid ?: ""
        val version = BillingManager.instance.getVersion()
        val uuid = CoreManager.instance.deviceInfo?.uuid ?: ""
        val deviceModel = CoreManager.instance.deviceInfo?.deviceModel ?: ""
        return mutableMapOf(
            dc.`_̔ɑƓʑ`(419829376) to deviceParams,
            dc.`Ǎ̏̎ɏ`(1408298445) to credentialsHeader,
            dc.`_͏ʌȍˏ`(689092943) to dc.`_̔ɑƓʑ`(420297360),
            "Accept-Charset" to dc.`_̔ɑƓʑ`(419829608),
            dc.`_̍Ǔ͍ƌ`(1827284398) to deviceUuid,
            dc.`Ə̍ɒȓ`(2059070314) to dc.`_̔ɑƓʑ`(419720736),
            dc.`_ƑʎǍ`(-195445735) to version,
            dc.`_ƑʎǍ`(-195445943) to uuid,
            dc.`ʏƓɎ͌`(-1447806884) to dc.`Ǎ̏̎ɏ`(1408835349),
            "weplat-device-model" to deviceModel
        )
    }

    // Host that core stored under the payment service's key; empty when not set.
    protected fun getHostUrl(): String {
        // Reads through BillingManager.instance.activity, so that activity must be available
        // before any request is built.
        val sp = BillingManager.instance.activity.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        val paymentBackUrl = sp.getString(dc.`ʔɌɑ͔`(2111056619), "")
        if (paymentBackUrl == null) {
            return ""
        }
        if (paymentBackUrl.count() > 0) {
            return paymentBackUrl
        }
        return ""
    }

    /**
     * These default hooks do nothing and never call completion, so a caller of a hook that is not
     * overridden gets no callback.
     */
    open fun getTransactionId(
        userId: String,
        productId: String,
        country: String,
        language: String,
        developerPayload: String,
        gameInfo: GameInfo,
        refundInfo: RefundInfo,
        completion: (Int, String?) -> Unit,
    ) {
    }

    open fun getPurchasedInfo(userId: String, paymentKey: String, completion: (String) -> Unit) {
    }

    open fun getReceiptForConsume(userId: String, paymentKey: String, completion: (Int, String?) -> Unit) {
    }

    open fun notifyConsumeSuccessToServer(userId: String, paymentKey: String, completion: (Int, String?) -> Unit) {
    }

    @Throws(JSONException::class)
    open fun setItem(userId: String, productId: String, paymentKey: String, completion: (Int) -> Unit) {
    }

    open fun consumeFromServer(userId: String, paymentKey: String, completion: (Int, String?) -> Unit) {
    }

    open fun verifyReceipt(userId: String, completion: (Int, String?) -> Unit) {
    }

    open fun verifyReceiptForRestore(userId: String, billingInfo: BillingInfo, completion: (Int, String?) -> Unit) {
    }
}
