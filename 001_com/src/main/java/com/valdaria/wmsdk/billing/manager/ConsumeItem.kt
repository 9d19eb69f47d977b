/*
 * Consumes a purchase receipt through the store, and on a store failure outside the Galaxy Store
 * falls back to a server-side consume; handleConsumeError covers a failing flow and
 * handleConsumeCallback maps the server reply to a completion code.
 */
package com.valdaria.wmsdk.billing.manager

import com.google.gson.JsonObject
import com.valdaria.wmsdk.billing.base.WMSDKBilling
import com.valdaria.wmsdk.billing.base.sendDebugLog
import com.valdaria.wmsdk.billing.entity.BillingPlatformBase
import com.valdaria.wmsdk.billing.entity.BillingStoreBase
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import kotlinx.coroutines.flow.catch

internal suspend fun consumeItem(
    billingStore: BillingStoreBase,
    receipt: String,
    completion: (Int) -> Unit,
    billingPlatform: BillingPlatformBase,
    userId: String,
    paymentKey: String,
    params: JsonObject
) {
    // The catch operator only sees exceptions from the consumeAsync flow, not from the collect
    // block below; the function returns once the flow completes.
    billingStore.consumeAsync(receipt)
        .catch { error ->
            handleConsumeError(completion, billingPlatform, userId, paymentKey, params, error)
        }.collect { result ->
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828173166) + result)

            if (result != WMSDKCore.ResultCode.Success.ordinal) {
                // On the Galaxy Store this branch has no server fallback, so the failure is
                // reported at once.
                if (CoreManager.instance.storeType == WMSDKCore.StoreType.GalaxyStore) {
                    completion(WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
                    sendDebugLog(
                        "consumeItem",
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
            } else {
                // The caller hears of success before the server is notified, and the reply to that
                // notify is ignored.
                completion(result)
                billingPlatform.notifyConsumeSuccessToServer(userId, paymentKey) { _, _ -> }
            }
        }
}
