/*
 * Connects a game's billing layer to the store SDK's PurchaseClient for product lookup, purchase,
 * restore and a connection-only consume flow. Every store call goes through requestServiceConnect.
 * It connects once and caches the connected flag, and when setup fails it falls back to an error
 * dialog or a sign-in flow. A purchase is asynchronous: purchaseItem stores its completion in
 * requestPurchaseCompletion and launches the store UI, and the result arrives later in
 * purchasesUpdatedListener, which matches the purchase by the payment key in its developer
 * payload. getItemInfo has to run before purchaseItem, because the purchase buys the product id
 * cached in productDetails.
 */
package com.valdaria.wmsdk.billing.entity

import Z0.d_2
import android.app.Activity
import billing.BuyParams
import billing.PurchaseListener
import android.app.AlertDialog
import com.lanrania.sdk.auth.GaaSignInClient
import com.lanrania.sdk.auth.SignInResult
import com.lanrania.sdk.iap.IapResult
import com.lanrania.sdk.iap.Purchase2
import com.lanrania.sdk.iap.PurchaseClient
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valdaria.wmsdk.billing.base.WMSDKBilling
import com.valdaria.wmsdk.billing.base.sendDebugLog
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.retryWhen
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds one PurchaseClient for the given activity, and uses that same activity for the purchase
 * UI, sign-in and dialogs.
 */
class BillingStoreOnestore(private val activity: Activity) : BillingStoreBase {
    /**
     * Completion of the latest purchaseItem call, invoked later by purchasesUpdatedListener; the
     * next purchaseItem replaces it, so only one purchase result can be awaited at a time.
     */
    private var requestPurchaseCompletion: ((Int, PurchaseInfo?) -> Unit)? = null
    /**
     * Set only after a successful setup and cleared on disconnect; while it is false, each store
     * call starts a new connection.
     */
    private var isServiceConnected = false
    /**
     * Product last loaded by getItemInfo; its productId, not purchaseItem's argument, is what gets
     * bought.
     */
    private var productDetails: ProductInfo? = ProductInfo()
    /**
     * Product type sent with every product query, purchase request and restore query.
     */
    private val productType = dc.`_͏ʌȍˏ`(689663287)
    /**
     * Holds the single purchase matched by the listener; purchaseItem clears it each time it is
     * called.
     */
    private var purchaseData = mutableListOf<Purchase2>()

    override fun initBilling() {}
    override fun consume(token: String, callback: (Int) -> Unit) {
        callback.invoke(WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
    }

    /**
     * Connects to the store and emits 1 once ready; the token is not used. awaitClose keeps the
     * flow open after that emission until the collector cancels it.
     */
    override fun consumeAsync(token: String): Flow<Int> {
        return channelFlow {

            requestServiceConnect { trySend(1) }
            awaitClose()
        }.retryWhen { cause, attempt ->
            LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419698664) + cause + dc.`_͏ʌȍˏ`(689447943) + attempt)
            // attempt counts from 0, so an exception is retried at attempts 0 and 1 with a 500 ms
            // pause each time; a failure at attempt 2 is not retried and goes on to catch.
            if (cause is Exception && attempt < 2) {
                delay(500)
                true
            } else {
                false
            }
        }.catch { e ->
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827152886) + e)
        }
    }

    override fun purchaseItem(productId: String, completion: (Int, PurchaseInfo?) -> Unit) {
        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448435804) + productId)
        // Emptied so that, once the listener fills it, purchaseData holds only the purchase from
        // the current flow.
        purchaseData.clear()
        // Stored before connecting because the result comes back through purchasesUpdatedListener,
        // not through this method.
        requestPurchaseCompletion = completion
        // The local copy lets the compiler smart-cast the mutable field to non-null inside the
        // connect callback below.
        val productDetails = productDetails
        if (productDetails == null) {
            val error = WMSDKBilling.ErrorCodeBilling.InvalidProductId
            completion?.invoke(error.code, null)
            return
        }
        requestServiceConnect {
            val paymentKey = BillingManager.instance.billingInfo.paymentKey
            // The payload is the payment key and the product id joined by a pipe. For example, key
            // "abc" and id "gem_1" give "abc|gem_1". The update listener later picks the purchase
            // whose developer payload contains the paymentKey.
            val purchasePayLoad = "$paymentKey|$productId"
            LogManager.instance
                .pushLog(dc.`_ƑʎǍ`(-196841239) + purchasePayLoad)
            val purchaseParams = BuyParams.newBuilder()
                .setProductId(productDetails.productId)
                .setProductType(productType)
                .setDeveloperPayload(purchasePayLoad)
                .build()

            // Only opens the store UI; success or failure is delivered later to
            // purchasesUpdatedListener, which calls the stored completion.
            purchaseClient.launchPurchaseFlow(activity, purchaseParams)
        }
    }

    /**
     * Queries all owned purchases of productType; the productId argument is only logged and placed
     * in the failure debug log, not used to filter the results.
     */
    override fun restoreItem(
        productId: String, callback: (ArrayList<PurchaseInfo>?) -> Unit
    ) {
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421246256) + productId)


        requestServiceConnect {
            purchaseClient.queryPurchasesAsync(productType) { iapResult, list ->
                if (iapResult.isSuccess && list != null) {
                    // This local list shadows the purchaseData field, so a restore leaves the
                    // purchase kept by the listener untouched.
                    val purchaseData = arrayListOf<PurchaseInfo>()
                    LogManager.instance
                        .pushLog(dc.`Ə̍ɒȓ`(2057590202) + list)

                    // Each store purchase becomes one PurchaseInfo that carries the raw JSON as
                    // originalJson; an empty store list gives an empty, non-null result.
                    list.forEach { purchase ->
                        PurchaseInfo().let { purchaseInfo ->
                            purchaseInfo.productId = purchase.productId
                            purchaseInfo.purchaseToken = purchase.purchaseToken
                            purchaseInfo.orderId = purchase.orderId
                            purchaseInfo.originalJson = purchase.json
                            LogManager.instance
                                .pushLog(dc.`_̍Ǔ͍ƌ`(1828167230) + purchaseInfo)
                            purchaseData.add(purchaseInfo)
                        }
                    }
                    LogManager.instance
                        .pushLog(dc.`_̍Ǔ͍ƌ`(1828167462) + purchaseData)

                    callback(purchaseData)
                } else {
                    // Codes 11, 10 and every other failure all call back null and send the same
                    // debug log with the product id and responseCode; the branches differ only in
                    // their local log message.
                    if (iapResult.responseCode == 11) {
                        LogManager.instance
                            .pushLog(dc.`_ƑʎǍ`(-196868767))
                        // The caller is notified before the debug log is built and sent.
                        callback(null)
                        val logObject = JsonObject().apply {
                            addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                            addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196852167))
                            val purchaseobj = JsonObject().apply {
                                addProperty(dc.`Ə̍ɒȓ`(2058413658), productId)
                            }
                            add(dc.`Ǎ̏̎ɏ`(1409274317), purchaseobj)
                            val statusobj = JsonObject().apply {
                                addProperty(dc.`_̔ɑƓʑ`(421258600), iapResult.responseCode)
                            }
                            add(dc.`ʏƓɎ͌`(-1447366260), statusobj)
                        }
                        sendDebugLog(dc.`_ƑʎǍ`(-196852167), logObject)
                    } else if (iapResult.responseCode == 10) {
                        LogManager.instance
                            .pushLog(dc.`ʔɌɑ͔`(2109749083))

                        callback(null)
                        val logObject = JsonObject().apply {
                            addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                            addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196852167))
                            val purchaseobj = JsonObject().apply {
                                addProperty(dc.`Ə̍ɒȓ`(2058413658), productId)
                            }
                            add(dc.`Ǎ̏̎ɏ`(1409274317), purchaseobj)
                            val statusobj = JsonObject().apply {
                                addProperty(dc.`_̔ɑƓʑ`(421258600), iapResult.responseCode)
                            }
                            add(dc.`ʏƓɎ͌`(-1447366260), statusobj)
                        }
                        sendDebugLog(dc.`_ƑʎǍ`(-196852167), logObject)
                    } else {
                        LogManager.instance
                            .pushLog(dc.`Ə̍ɒȓ`(2057589714) + iapResult + dc.`_͏ʌȍˏ`(688386287))

                        callback(null)

                        val logObject = JsonObject().apply {
                            addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                            addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196852167))
                            val purchaseobj = JsonObject().apply {
                                addProperty(dc.`Ə̍ɒȓ`(2058413658), productId)
                            }
                            add(dc.`Ǎ̏̎ɏ`(1409274317), purchaseobj)
                            val statusobj = JsonObject().apply {
                                addProperty(dc.`_̔ɑƓʑ`(421258600), iapResult.responseCode)
                            }
                            add(dc.`ʏƓɎ͌`(-1447366260), statusobj)
                        }
                        sendDebugLog(dc.`_ƑʎǍ`(-196852167), logObject)
                    }
                }
            }
        }
    }


    /**
     * Looks up one product and caches it in productDetails for purchaseItem. It also copies the
     * id, price and currency into BillingManager's shared billingInfo; the title is kept only in
     * the returned ProductInfo.
     */
    override fun getItemInfo(productId: String, callback: (ProductInfo?) -> Unit) {
        LogManager.instance
            .pushLog(dc.`Ə̍ɒȓ`(2057589354) + productId)
        requestServiceConnect {
            // The query is given a one-element list holding productId, plus the fixed productType.
            val productDetailsParams = d_2.e()
                .b(listOf(productId))
                .c(productType)
                .a()

            purchaseClient.queryProductDetailsAsync(
                productDetailsParams
            ) { iapResult, productDetails ->
                LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109753291)
                            + iapResult + ", productDetails : "
                            + productDetails)

                try {

                    // Parsing relies on the result's toString being JSON array text; anything else
                    // throws and lands in the catch, which calls back null.
                    val json = productDetails.toString()
                    LogManager.instance
                        .pushLog("[getItemInfo] json : " + json)

                    val jsonArray = JSONArray(json)

                    if (jsonArray.length() > 0) {
                        LogManager.instance
                            .pushLog("[getItemInfo] jsonArray[0] : " + jsonArray + "[0].toString()")
                        // Only the first product is read. For example,
                        // [{"productId":"gem_1","price":"1100","title":"Gem","priceCurrencyCode":"KRW"}]
                        // gives a ProductInfo with those four values, and optString yields an
                        // empty string for any missing key.
                        val jsonObj = JSONObject(jsonArray.get(0).toString())
                        // This productId shadows the method parameter, so the cached id is
                        // whatever the store returned.
                        val productId = jsonObj.optString("productId")
                        val productPrice = jsonObj.optString("price")
                        val productName = jsonObj.optString("title")
                        val productCurrency =
                            jsonObj.optString("priceCurrencyCode")
                        val productInfo = ProductInfo()
                        productInfo.productId = productId
                        productInfo.productPrice = productPrice
                        productInfo.productName = productName
                        productInfo.productCurrency = productCurrency
                        // this. is needed because the callback's productDetails parameter shadows
                        // the field; it reaches the class, since the lambda has no receiver.
                        this.productDetails = productInfo
                        val billingInfo = BillingManager.instance.billingInfo
                        billingInfo.productInfo.productId = productId
                        billingInfo.productInfo.productPrice = productPrice
                        billingInfo.productInfo.productCurrency = productCurrency

                        callback(productInfo)
                        LogManager.instance
                            .pushLog("[getItemInfo] productInfo : " + productInfo)

                    } else {
                        callback(null)
                        LogManager.instance.pushLog("[getItemInfo] jsonArray is none.")
                    }

                } catch (e: Exception) {
                    callback(null)
                    LogManager.instance.pushLog("[getItemInfo] productInfo is null.")
                }
            }
        }
    }

    /**
     * Runs the store's sign-in UI and then onDone whatever the outcome; signInResult is only
     * logged, so the caller continues even after a failed sign-in.
     */
    private fun launchSignIn(
        onDone: () -> Unit
    ) {
        val gaaSignInClient = GaaSignInClient.getClient(activity)
        gaaSignInClient.launchSignInFlow(activity) { signInResult: SignInResult ->
            LogManager.instance
                .pushLog(dc.`ʔɌɑ͔`(2109753131) + signInResult.code + dc.`ʏƓɎ͌`(-1448414932) + signInResult.isSuccessful)
            onDone.invoke()
        }
    }

    /**
     * Runs completion at once when a connection is cached, otherwise connects first. A failed
     * setup leaves isServiceConnected false, so the next call tries again, but completion still
     * runs after the dialog or the sign-in, so callers may run without a connection.
     */
    private fun requestServiceConnect(completion: () -> Unit) {
        if (isServiceConnected) {
            LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109750691))
            completion.invoke()
            return
        }
        purchaseClient.startConnection(object : Z0.e_2 {
            override fun onSetupFinished(result: IapResult) {
                LogManager.instance
                    .pushLog(dc.`ʏƓɎ͌`(-1448413740) + result)
                if (result.isSuccess) {
                    // Caching the flag lets later calls skip startConnection and run their
                    // completion straight away.
                    isServiceConnected = true
                    completion.invoke()
                } else {
                    // For these codes the store service itself is unusable: notify the user instead of signing in
                    if (result.responseCode == 12 || result.responseCode == 1007 || result.responseCode == 1010 || result.responseCode == 99999) {
                        AlertDialog.Builder(activity).apply {
                            setTitle("\uc6d0\uc2a4\ud1a0\uc5b4 \uc5d0\ub7ec")
                            setMessage("\uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\ub97c \uc815\uc0c1\uc801\uc73c\ub85c \uc0ac\uc6a9\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \ub2e8\ub9d0\uae30 \uc124\uc815 \ub0b4\uc758 \uc6d0\uc2a4\ud1a0\uc5b4 \uc11c\ube44\uc2a4\uc5d0\uc11c \ud65c\uc131\ud654 \uc0c1\ud0dc\ub97c \ud655\uc778\ud558\uc5ec \uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.")
                            setPositiveButton(dc.`ʔɌɑ͔`(2111030843)) { _, _ ->

                            }
                            create()
                        }.show()
                        // Completion runs right after the dialog is shown, without waiting for the
                        // button.
                        completion.invoke()

                    } else {
                        // Other setup failures go through sign-in, and completion follows once
                        // sign-in returns.
                        launchSignIn {
                            completion.invoke()
                        }
                    }
                }
            }

            // Clearing the flag makes the next store call reconnect; this request's completion is
            // also invoked here.
            override fun onServiceDisconnected() {
                LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828188110))
                isServiceConnected = false
                completion.invoke()
            }
        })
    }

    /**
     * Receives every purchase result from the PurchaseClient and reports it to
     * requestPurchaseCompletion; if no purchase was requested that is null, and only the debug log
     * is sent. The Int passed is either an SDK error code or the raw store responseCode, depending
     * on the branch.
     */
    private val purchasesUpdatedListener =
        PurchaseListener { iapResult, purchases ->
            LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196866167) + iapResult + dc.`ʔɌɑ͔`(2109756035) + purchases)
            if (iapResult.isSuccess && purchases != null) {
                if (purchases.size > 0) {
                    // Gson with a TypeToken for List<Purchase2> turns the purchases into a
                    // JsonArray, which is used only in the debug log for an unmatched purchase.
                    val json = Gson()
                    val myCustomObjectListType =
                        object : TypeToken<List<Purchase2>>() {}.type
                    val jsonArray =
                        json.toJsonTree(purchases, myCustomObjectListType).asJsonArray

                    // A substring match: with paymentKey "k9", payloads "x1|gem_1" and "k9|gem_1"
                    // select the second, and when several match, the first in the list wins.
                    val billingPurchase = purchases.firstOrNull {
                        it.developerPayloadValue.contains(BillingManager.instance.billingInfo.paymentKey)
                    }

                    // No purchase carries the current paymentKey, so the whole list, its size and
                    // the cached product id go into the debug log.
                    if (billingPurchase == null) {
                        val error = WMSDKBilling.ErrorCodeBilling.TransactionFailed.code

                        requestPurchaseCompletion?.invoke(error, null)
                        val logObject = JsonObject().apply {
                            addProperty(
                                dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213)
                            )
                            addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                            val purchaseobj = JsonObject().apply {
                                addProperty(dc.`_̔ɑƓʑ`(421258600), iapResult.responseCode)
                                add(dc.`_̔ɑƓʑ`(421242320), jsonArray)
                                addProperty(
                                    dc.`Ə̍ɒȓ`(2058645754),
                                    dc.`_͏ʌȍˏ`(688362103) + purchases.size + dc.`_̔ɑƓʑ`(421242760) + productDetails?.productId + dc.`ʔɌɑ͔`(2109751259)
                                )
                            }
                            add(dc.`_͏ʌȍˏ`(688388359), purchaseobj)
                        }
                        sendDebugLog(dc.`_ƑʎǍ`(-196850223), logObject)

                    } else {
                        // The field is replaced with just the matched purchase.
                        purchaseData.clear()
                        purchaseData.add(billingPurchase)
                        // Unlike restoreItem, originalJson is not filled in here.
                        val pInfo = PurchaseInfo()
                        pInfo.productId = billingPurchase.productId
                        pInfo.purchaseToken = billingPurchase.purchaseToken
                        pInfo.orderId = billingPurchase.orderId

                        // Success is reported as the ordinal of WMSDKCore.ResultCode.Success, not
                        // as an ErrorCodeBilling code.
                        requestPurchaseCompletion?.invoke(WMSDKCore.ResultCode.Success.ordinal, pInfo)
                        LogManager.instance
                            .pushLog(dc.`_̍Ǔ͍ƌ`(1828164550) + purchaseData)
                    }
                } else {
                    // A successful result with an empty list still counts as TransactionFailed;
                    // its debug log carries an empty JsonArray.
                    val error = WMSDKBilling.ErrorCodeBilling.TransactionFailed.code

                    requestPurchaseCompletion?.invoke(
                        error, null
                    )
                    val logObject = JsonObject().apply {
                        addProperty(
                            dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213)
                        )
                        addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                        val purchaseobj = JsonObject().apply {
                            addProperty(dc.`_̔ɑƓʑ`(421258600), iapResult.responseCode)
                            add(dc.`_̔ɑƓʑ`(421242320), JsonArray())
                        }
                        add(dc.`_͏ʌȍˏ`(688388359), purchaseobj)

                    }
                    sendDebugLog(dc.`_ƑʎǍ`(-196850223), logObject)

                }
            } else if (iapResult.responseCode == 11) {
                // Codes 11 and 10, like any code without its own branch, pass responseCode on to
                // the completion unchanged.
                requestPurchaseCompletion?.invoke(iapResult.responseCode, null)
                val logObject = JsonObject().apply {
                    addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                    val purchaseobj = JsonObject().apply {
                        addProperty(dc.`_̔ɑƓʑ`(421258600), iapResult.responseCode)
                    }
                    add(dc.`_͏ʌȍˏ`(688388359), purchaseobj)
                }
                sendDebugLog(dc.`_ƑʎǍ`(-196850223), logObject)

            } else if (iapResult.responseCode == 10) {
                requestPurchaseCompletion?.invoke(iapResult.responseCode, null)
                val logObject = JsonObject().apply {
                    addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                    val purchaseobj = JsonObject().apply {
                        addProperty(dc.`_̔ɑƓʑ`(421258600), iapResult.responseCode)
                    }
                    add(dc.`_͏ʌȍˏ`(688388359), purchaseobj)
                }
                sendDebugLog(dc.`_ƑʎǍ`(-196850223), logObject)

            } else if (iapResult.responseCode == 1) {
                // Code 1 maps to PurchaseItemCancelled.
                val error =
                    WMSDKBilling.ErrorCodeBilling.PurchaseItemCancelled.code
                requestPurchaseCompletion?.invoke(error, null)

                val logObject = JsonObject().apply {
                    addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                    val purchaseobj = JsonObject().apply {
                        addProperty(dc.`_̔ɑƓʑ`(421258600), iapResult.responseCode)
                    }
                    add(dc.`_͏ʌȍˏ`(688388359), purchaseobj)

                }
                sendDebugLog(dc.`_ƑʎǍ`(-196850223), logObject)

            } else if (iapResult.responseCode == 7) {
                // Code 7 maps to ItemAlreadyOwned.
                val error =
                    WMSDKBilling.ErrorCodeBilling.ItemAlreadyOwned.code
                requestPurchaseCompletion?.invoke(error, null)

                val logObject = JsonObject().apply {
                    addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                    val purchaseobj = JsonObject().apply {
                        addProperty(dc.`_̔ɑƓʑ`(421258600), iapResult.responseCode)
                    }
                    add(dc.`_͏ʌȍˏ`(688388359), purchaseobj)

                }
                sendDebugLog(dc.`_ƑʎǍ`(-196850223), logObject)
            } else if (iapResult.responseCode == 9) {
                // Code 9 maps to TransactionFailed, the same code as an unmatched payload.
                val error =
                    WMSDKBilling.ErrorCodeBilling.TransactionFailed.code
                requestPurchaseCompletion?.invoke(error, null)

                val logObject = JsonObject().apply {
                    addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                    val purchaseobj = JsonObject().apply {
                        addProperty(dc.`_̔ɑƓʑ`(421258600), iapResult.responseCode)
                    }
                    add(dc.`_͏ʌȍˏ`(688388359), purchaseobj)

                }
                sendDebugLog(dc.`_ƑʎǍ`(-196850223), logObject)
            } else {
                // Also reached when the result is successful but purchases is null, since the
                // first branch needs a non-null list.
                requestPurchaseCompletion?.invoke(iapResult.responseCode, null)
                val logObject = JsonObject().apply {
                    addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                    val purchaseobj = JsonObject().apply {
                        addProperty(dc.`_̔ɑƓʑ`(421258600), iapResult.responseCode)
                    }
                    add(dc.`_͏ʌȍˏ`(688388359), purchaseobj)

                }
                sendDebugLog(dc.`_ƑʎǍ`(-196850223), logObject)
            }
        }

    /**
     * Declared after purchasesUpdatedListener because properties initialize in declaration order,
     * so the listener already exists when the builder runs.
     */
    private var purchaseClient = PurchaseClient.newBuilder(activity)
        .setListener(purchasesUpdatedListener)
        .build()
}
