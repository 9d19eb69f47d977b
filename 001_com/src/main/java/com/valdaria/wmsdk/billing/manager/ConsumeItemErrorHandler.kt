/*
 * Turns consume failures into completion codes: a failing store flow either ends with
 * FailedConsume on the Galaxy Store or is retried through consumeFromServer, whose reply
 * handleConsumeCallback checks. Every failure path calls completion first and then sends a debug
 * log holding the original params and the error code.
 */
package com.valdaria.wmsdk.billing.manager

import com.google.gson.JsonObject
import com.valdaria.wmsdk.billing.base.WMSDKBilling
import com.valdaria.wmsdk.billing.base.sendDebugLog
import com.valdaria.wmsdk.billing.entity.BillingPlatformBase
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

// Called when the store-side consume flow fails; non-Galaxy stores fall back to the platform server.
internal fun handleConsumeError(
    completion: (Int) -> Unit,
    billingPlatform: BillingPlatformBase,
    userId: String,
    paymentKey: String,
    params: JsonObject,
    error: Throwable
) {
    // The throwable is logged whichever store is in use.
    LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196858519) + error)

    if (CoreManager.instance.storeType == WMSDKCore.StoreType.GalaxyStore) {
        completion(WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
        sendDebugLog(
            dc.`_̍Ǔ͍ƌ`(1828172942),
            JsonObject().apply {
                add(dc.`Ǎ̏̎ɏ`(1409274317), params)
                addProperty(dc.`ʔɌɑ͔`(2111133179), WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
            }
        )
    } else {
        billingPlatform.consumeFromServer(userId, paymentKey) { code, result ->
            handleConsumeCallback(completion, params, code, result)
        }
    }
}

/**
 * Maps a server consume reply to one completion call; branches are checked in order, so a
 * non-success code gives FailedConsume even with non-empty result text, and a success code with
 * null or empty result gives InvalidPaymentKey. Only a success code with non-empty text gives
 * Success.ordinal, and the text itself is not passed on.
 */
internal fun handleConsumeCallback(
    completion: (Int) -> Unit,
    params: JsonObject,
    code: Int,
    result: String?
) {
    when {
        code != WMSDKCore.ResultCode.Success.ordinal -> {
            completion(WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
            sendDebugLog(
                dc.`_̍Ǔ͍ƌ`(1828172942),
                JsonObject().apply {
                    add(dc.`Ǎ̏̎ɏ`(1409274317), params)
                    addProperty(dc.`ʔɌɑ͔`(2111133179), WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
                }
            )
        }
        result.isNullOrEmpty() -> {
            completion(WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code)
            sendDebugLog(
                dc.`_̍Ǔ͍ƌ`(1828172942),
                JsonObject().apply {
                    add(dc.`Ǎ̏̎ɏ`(1409274317), params)
                    addProperty(dc.`ʔɌɑ͔`(2111133179), WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code)
                }
            )
        }
        else -> {
            completion(WMSDKCore.ResultCode.Success.ordinal)
        }
    }
}
