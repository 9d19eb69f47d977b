/*
 * Wraps a Google Play BillingClient for one activity to look up a product, run a purchase, report
 * the outcome, and consume or restore purchases. The usual order is getItemInfo or
 * getItemInfoWithStore, which connects if needed and caches the matching ProductDetails. Next
 * comes purchaseItem, which needs that cache and stores the caller's completion, and then
 * purchasesUpdatedListener, which delivers the outcome to that completion. The purchase is not
 * consumed in the listener; a later consume, consumeAsync or consumeQueryPurchases finishes it,
 * and each consume listener clears the cached product and the set of reported purchases. Promotion
 * and restore lookups query owned purchases and turn them into PurchaseInfo, and the promotion
 * path writes into the shared list held by BillingManager.
 */
package com.valdaria.wmsdk.billing.entity

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.gson.JsonObject
import com.valdaria.wmsdk.billing.base.WMSDKBilling
import com.valdaria.wmsdk.billing.base.sendDebugLog
import com.valdaria.wmsdk.billing.base.showToast
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen
import org.json.JSONObject

/**
 * 결제 스토어- Google Store 전용 Class
 */
internal class BillingStoreGoogle(private val activity: Activity) : BillingStoreBase {
    /**
     * Product found by the last successful queryProductDetails. purchaseItem refuses to start
     * without it, and initBilling and every consume listener reset it to null, so each purchase
     * after a consume needs a fresh lookup.
     */
    private var productDetails: ProductDetails? = null
    /**
     * Completion stored by purchaseItem and called later from purchasesUpdatedListener, outside
     * the purchaseItem call. It is not cleared after use, so a later listener event still reaches
     * the last caller.
     */
    private var requestPurchaseCompletion: ((Int, PurchaseInfo?) -> Unit)? = null
    /**
     * Original JSON of purchases already reported as PURCHASED since the last purchaseItem or
     * consume. The listener checks it so that a repeat delivery of the same purchase is not
     * reported twice.
     */
    private val setPurchases: MutableSet<String> = mutableSetOf()

    companion object {
        // Appears only in the setup-failure log of startBillingClientConnection.
        private const val BILLING_LIB_VERSION = "8.0.0" // Google Play Billing Library 버전 명
    }

    /*
       Google Play Billing Library 최초 호출이 발생된다면,
       PurchasesUpdatedListener 의 재정의가 필수 이다.
        ( 결제 실패/성공 모두 Callback on PurchasesUpdatedListener )
    */
    private val purchasesUpdatedListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            LogManager.instance
                .pushLog(dc.`_̍Ǔ͍ƌ`(1828188238) + billingResult + dc.`_͏ʌȍˏ`(688386287))
            // Receives every outcome of launchBillingFlow. Each branch below reports through
            // requestPurchaseCompletion and then calls endConnection, except the promotion branch,
            // which returns with the connection left open.
            LogManager.instance
                .pushLog(dc.`_̍Ǔ͍ƌ`(1828188462) + billingResult + dc.`ʔɌɑ͔`(2109756035) + purchases)
            /*
                BillingResponseCode OK
                1. purchases : (null)
                    - 프로모션 결제로 처리된다.
                2. purchases : (not null)
                    2-1. Purchase.PurchaseState.PURCHASED
                        - 구매 내역을 setPurchases 에 담고 PurchaseInfo 를 전달한다.
                    2-2. Purchase.PurchaseState.PENDING
                        - PendingTransaction 오류를 전달한다.
                    2-3. 그 외
                        - Unknowned 오류를 전달한다.
            */
            if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
                // Only purchases[0] is examined. With no stored completion nothing is reported,
                // but the connection is still ended below.
                if (requestPurchaseCompletion != null) {
                    LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421252640) + purchases[0].originalJson)
                    // Collects stored JSON equal to this purchase's JSON. A non-empty result means
                    // the purchase was already reported, so the whole state switch is skipped and
                    // no callback fires for the repeat.
                    val exceptAlreadyConsumeItem: MutableList<String> = arrayListOf()
                    setPurchases.forEach {
                        if (it == purchases[0].originalJson) {
                            exceptAlreadyConsumeItem.add(it)
                        }
                    }
                    LogManager.instance
                        .pushLog(dc.`ʔɌɑ͔`(2109755403) + exceptAlreadyConsumeItem)

                    val purchase = purchases[0]

                    if (exceptAlreadyConsumeItem.isEmpty()) {
                        when (purchase.purchaseState) {
                            Purchase.PurchaseState.PURCHASED -> {
                                LogManager.instance
                                    .pushLog(dc.`_̔ɑƓʑ`(421251840) + purchase.originalJson)
                                // Remembered before the callback, so a second delivery of the same
                                // JSON while this completion is held is ignored.
                                setPurchases.add(purchase.originalJson)
                                // 유저 보상 전 onPuchasesUpdated에서 소비하지 않고 보상이 종료된 this context 함수에서 consume 처리
                                val info = PurchaseInfo().apply {
                                    purchaseToken = purchases[0].purchaseToken
                                    // A missing orderId becomes an empty string, so the
                                    // PurchaseInfo handed over holds no null order id.
                                    this.orderId = purchases[0].orderId ?: ""
                                }
                                // Success carries only the token and the order id. The purchase
                                // stays unconsumed until consume or consumeAsync is called with
                                // this token.
                                requestPurchaseCompletion?.invoke(WMSDKCore.ResultCode.Success.ordinal, info)
                                LogManager.instance
                                    .pushLog(dc.`_̍Ǔ͍ƌ`(1828186046) + setPurchases)
                            }
                            // A pending payment is reported as PendingTransaction with no
                            // PurchaseInfo. The response code and purchase JSON are sent as a
                            // debug report, and the purchase is not added to setPurchases.
                            Purchase.PurchaseState.PENDING -> {
                                requestPurchaseCompletion?.invoke(
                                    WMSDKBilling.ErrorCodeBilling.PendingTransaction.code,
                                    null
                                )

                                val debugLogParams = JsonObject().apply {
                                    addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                                    addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                                    add(
                                        dc.`_͏ʌȍˏ`(688388359), JsonObject().apply {
                                            addProperty(dc.`_̔ɑƓʑ`(421258600), billingResult.responseCode)
                                            addProperty(dc.`Ə̍ɒȓ`(2058645754), dc.`ʔɌɑ͔`(2109756859))
                                            addProperty(dc.`_͏ʌȍˏ`(688389167), purchase.originalJson)
                                        })
                                }
                                sendDebugLog(dc.`_ƑʎǍ`(-196850223), debugLogParams)
                            }
                            else -> {
                                // Any other state, such as UNSPECIFIED_STATE, is reported as
                                // Unknowned, with the purchase JSON in the debug report.
                                requestPurchaseCompletion?.invoke(
                                    WMSDKBilling.ErrorCodeBilling.Unknowned.code,
                                    null
                                )

                                val debugLogParams = JsonObject().apply {
                                    addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                                    addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                                    add(dc.`_͏ʌȍˏ`(688388359), JsonObject().apply {
                                        addProperty(dc.`_̔ɑƓʑ`(421258600), billingResult.responseCode)
                                        addProperty(dc.`Ə̍ɒȓ`(2058645754), dc.`ʏƓɎ͌`(-1448418732))
                                        addProperty(dc.`_͏ʌȍˏ`(688389167), purchase.originalJson)
                                    })
                                }
                                sendDebugLog(dc.`_ƑʎǍ`(-196850223), debugLogParams)
                            }
                        }
                    }
                }
                // After the connection is closed here, later calls see isReady as false and
                // reconnect through startBillingClientConnection before querying.
                billingClient.endConnection()
                return@PurchasesUpdatedListener
            } else if (billingResult.responseCode == BillingResponseCode.OK && purchases == null) {
                // Do Store Promotion
                val billingDelegate = BillingStoreGoogle(activity)
                // An OK result without purchases is treated as a store promotion. A separate
                // BillingStoreGoogle with its own client connects and refreshes BillingManager's
                // purchase list, and this callback only logs that list; this instance's completion
                // is not called.
                billingDelegate.getPromotionItems {
                    LogManager.instance
                        .pushLog(dc.`_̍Ǔ͍ƌ`(1828190150) + it)
                }
                return@PurchasesUpdatedListener
            } else if (billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Already-owned only adds a log line here, then falls through to the generic error
                // report below, where it maps to ItemAlreadyOwned.
                LogManager.instance
                    .pushLog(dc.`Ə̍ɒȓ`(2057580410))
            }

            // Reached for every non-OK result. convertResponseCode maps the code, for example
            // USER_CANCELED to PurchaseItemCancelled, and the caller gets that code with no
            // PurchaseInfo.
            if (requestPurchaseCompletion != null) {
                requestPurchaseCompletion?.invoke(
                    convertResponseCode(billingResult.responseCode).code,
                    null
                )

                val debugLogParams = JsonObject().apply {
                    addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                    add(dc.`_͏ʌȍˏ`(688388359), JsonObject().apply {
                        addProperty(dc.`_̔ɑƓʑ`(421258600), billingResult.responseCode)
                    })
                }
                sendDebugLog(dc.`_ƑʎǍ`(-196850223), debugLogParams)
            }
            // Ends the connection for every error result, including ITEM_ALREADY_OWNED.
            billingClient.endConnection()
        }

    /**
     * Declared after purchasesUpdatedListener because property initializers run in order; declared
     * earlier, the listener would not yet be set when setListener reads it. enableOneTimeProducts
     * lets pending one-time purchases reach the listener, and auto reconnection lets the library
     * re-establish a dropped service.
     */
    private val billingClient: BillingClient =
        BillingClient.newBuilder(activity)
            .setListener(purchasesUpdatedListener)
            // If you configure the BillingClient with enablePendingPurchases(),
            // your app can receive receipts for pending transactions.
            .enablePendingPurchases(
                // Enables support for one-time products, required.
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .enableAutoServiceReconnection()
            .build()

    /**
     * 구매 내역 consume 처리
     */
    fun consume(purchase: Purchase) {
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688383703) + purchase)
        // No connection is started here; the client is used as it is, so this relies on the caller
        // (consumeQueryPurchases) having connected.
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // Whatever the result, this listener ends the connection and clears setPurchases and
        // productDetails, so the next purchase must look the product up again.
        val consumeListener = ConsumeResponseListener { billingResult, outToken ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                LogManager.instance.pushLog("[consume] consume SUCCESS")
            } else {
                LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408041509))
                val debugLogParams = JsonObject().apply {
                    addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_͏ʌȍˏ`(689442455))
                    add("params", JsonObject().apply {
                        addProperty(dc.`_͏ʌȍˏ`(689376591), purchase.toString())
                    })
                    addProperty("consumeAsync", billingResult.responseCode)
                }
                sendDebugLog(dc.`_͏ʌȍˏ`(689442455), debugLogParams)
            }

            billingClient.endConnection()
            setPurchases.clear()
            productDetails = null
        }

        billingClient.consumeAsync(consumeParams, consumeListener)
    }

    /**
     * restoreItem()에 사용을 위한 함수
     * 전달받은 purchaseToken 으로 consume 을 수행하고 결과 코드를 전달한다.
     */
    override fun consume(purchaseToken: String, result: (Int) -> Unit) {
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196845719) + purchaseToken)

        // An empty token returns at once without calling result, so the caller gets no answer in
        // that case.
        if (purchaseToken.isEmpty()) {
            return
        }

        // Starts a connection even if one is ready, and consumes once setup calls back, whatever
        // result code that callback carries.
        startBillingClientConnection {
            val params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()

            val listener = ConsumeResponseListener { billingResult, outToken ->
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    LogManager.instance.pushLog("[consume] consume SUCCESS")
                    // Success is signalled with 0 here, while failure passes FailedConsume's code,
                    // followed by a debug report holding the token returned by the library.
                    result.invoke(0)
                } else {
                    LogManager.instance
                        .pushLog(dc.`ʏƓɎ͌`(-1448423068) + billingResult + dc.`_͏ʌȍˏ`(688386287))
                    result.invoke(WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
                    val debugLogParams = JsonObject().apply {
                        addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                        addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_͏ʌȍˏ`(689442455))
                        add("params", JsonObject().apply {
                            addProperty(dc.`ʏƓɎ͌`(-1447258924), outToken)
                        })
                        addProperty("consumeAsync", billingResult.responseCode)
                    }
                    sendDebugLog(dc.`_͏ʌȍˏ`(689442455), debugLogParams)
                }

                // Shared state is reset on success and failure alike. Unlike consume(purchase),
                // this listener leaves the connection open.
                setPurchases.clear()
                productDetails = null
            }
            billingClient.consumeAsync(params, listener)
        }
    }

    /**
     * 조회된 구매 내역을 모두 consume 처리한다.
     */
    fun consumeQueryPurchases(result: (Any?) -> Unit) {
        // Connects first when needed. Both branches then query owned purchases of the product type
        // given to the builder, and only on response code 0 (OK) hand each purchase to
        // consume(purchase).
        if (billingClient.isReady.not()) {
            startBillingClientConnection {
                // Query for purchases.
                val queryPurchaseParams: QueryPurchasesParams =
                    QueryPurchasesParams.newBuilder().setProductType(dc.`_͏ʌȍˏ`(689663287)).build()
                billingClient.queryPurchasesAsync(queryPurchaseParams) { billingResult, purchases ->
                    if (billingResult.responseCode == 0) {
                        // Purchases are passed on one after another without waiting for each
                        // consume result.
                        for (purchase in purchases) {
                            consume(purchase)
                        }
                    }
                }
            }
            return
        }

        // Query for purchases.
        val queryPurchaseParams: QueryPurchasesParams =
            QueryPurchasesParams.newBuilder().setProductType(dc.`_͏ʌȍˏ`(689663287)).build()
        billingClient.queryPurchasesAsync(queryPurchaseParams) { billingResult, purchases ->
            if (billingResult.responseCode == 0) {
                for (purchase in purchases) {
                    consume(purchase)
                }
            }
        }
    }

    /**
     * Maps a Play Billing response code to the SDK's billing error. SERVICE_UNAVAILABLE,
     * ITEM_UNAVAILABLE and ITEM_NOT_OWNED all become NotPossiblePayments, and any unlisted code,
     * such as DEVELOPER_ERROR, becomes Unknowned.
     */
    private fun convertResponseCode(responseCode: Int): WMSDKBilling.ErrorCodeBilling {
        val result: WMSDKBilling.ErrorCodeBilling = when (responseCode) {
            BillingResponseCode.USER_CANCELED -> WMSDKBilling.ErrorCodeBilling.PurchaseItemCancelled
            BillingResponseCode.SERVICE_UNAVAILABLE -> WMSDKBilling.ErrorCodeBilling.NotPossiblePayments
            BillingResponseCode.ITEM_UNAVAILABLE -> WMSDKBilling.ErrorCodeBilling.NotPossiblePayments
            BillingResponseCode.NETWORK_ERROR -> WMSDKBilling.ErrorCodeBilling.NetworkError
            BillingResponseCode.ITEM_ALREADY_OWNED -> WMSDKBilling.ErrorCodeBilling.ItemAlreadyOwned
            BillingResponseCode.ITEM_NOT_OWNED -> WMSDKBilling.ErrorCodeBilling.NotPossiblePayments
            else -> WMSDKBilling.ErrorCodeBilling.Unknowned
        }
        return result
    }

    /**
     * 현재 productDetails 상품 조회
     */
    override fun getItemInfo(productId: String, callback: (ProductInfo?) -> Unit) {
        // When the product is found, converts it and stores the result in BillingManager's
        // billingInfo before answering, so other code can read the current product there. A failed
        // lookup leaves that stored value untouched and answers null.
        getItemInfoWithStore(productId) { productDetails ->
            if (productDetails != null) {
                val productInfo = convertToProductInfo(productDetails)
                // BillingManager 내 productInfo 변수에 담음
                val billingManagerInstance = BillingManager.instance
                billingManagerInstance.billingInfo.productInfo = productInfo
                callback.invoke(productInfo)
            } else {
                callback.invoke(null)
            }
        }
    }

    // (v) google - product Details 전환용 (ProductInfo 변환 분리)
    fun convertToProductInfo(productDetails: ProductDetails): ProductInfo {
        val productInfo = ProductInfo()
        productInfo.productId = productDetails.productId
        productInfo.productName = productDetails.name
        // Without one-time offer details, price and currency keep ProductInfo's defaults; only the
        // id and name are filled.
        productDetails.oneTimePurchaseOfferDetails?.let { offerDetails ->
            if (offerDetails.priceAmountMicros > 0) {
                // The price is micros divided by 1,000,000 as a Double, so 1,200,000,000 micros
                // gives "1200.0" and 990,000 gives "0.99". Zero or negative micros use the fixed
                // fallback text below.
                productInfo.productPrice = "${offerDetails.priceAmountMicros / 1000_000.0}"
            } else {
                productInfo.productPrice = dc.`_̍Ǔ͍ƌ`(1826942038)
            }

            // The currency comes from the same offer, so price and currency always describe one
            // offer.
            productInfo.productCurrency = offerDetails.priceCurrencyCode
            LogManager.instance
                .pushLog(dc.`_͏ʌȍˏ`(688383903) + productInfo.productPrice + "(" + productInfo.productCurrency +
                        dc.`Ə̍ɒȓ`(2057577786) + offerDetails.priceAmountMicros + "(" + offerDetails.priceCurrencyCode + ")"
            )
        }

        return productInfo
    }

    /**
     * GetItemInfo
     * 현재 productDetails 상품 조회
     */
    fun getItemInfoWithStore(productId: String, callback: (ProductDetails?) -> Unit) {
        // If the connection fails, the callback gets null without a query; a ready client is
        // queried directly.
        if (!billingClient.isReady) {
            startBillingClientConnection { resultCode ->
                if (resultCode != WMSDKCore.ResultCode.Success.ordinal) {
                    callback.invoke(null)
                    return@startBillingClientConnection
                } else {
                    queryProductDetails(productId, callback)
                }
            }
        } else {
            queryProductDetails(productId, callback)
        }
    }

    /*
    * 프로모션 결제 구매 내역을 조회하여 PurchaseInfo 목록으로 전달한다.
    * */
    fun getPromotionItems(callback: (ArrayList<PurchaseInfo>) -> Unit) {
        // Both branches fill the list object owned by BillingManager.billingInfo and pass that
        // same object to the callback, so a list the caller kept changes whenever this runs again.
        if (!billingClient.isReady) {
            startBillingClientConnection {
                // Query for purchases.
                val queryPurchaseParams: QueryPurchasesParams =
                    QueryPurchasesParams.newBuilder().setProductType(dc.`_͏ʌȍˏ`(689663287)).build()
                billingClient.queryPurchasesAsync(queryPurchaseParams) { billingResult, purchases ->
                    val promoCoupons = BillingManager.instance.billingInfo.purhcaseList
                    if (billingResult.responseCode == 0) {
                        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828190150) + purchases)

                        promoCoupons.clear()
                        for (purchase in purchases) {
                            // PurchaseInfo 형태로 변환 필요
                            val promCoupon = PurchaseInfo()
                            LogManager.instance
                                .pushLog(dc.`ʏƓɎ͌`(-1448415948) + purchase.originalJson)
                            // optString yields an empty string when a field is missing, so a
                            // coupon may carry an empty productId or token.
                            promCoupon.productId =
                                JSONObject(purchase.originalJson).optString("productId")
                            promCoupon.purchaseToken =
                                JSONObject(purchase.originalJson).optString(dc.`ʏƓɎ͌`(-1447258924))

                            promoCoupons.add(promCoupon)
                        }

                        LogManager.instance
                            .pushLog(dc.`ʏƓɎ͌`(-1448416164) + promoCoupons)
                        callback(promoCoupons)
                    } else {
                        // On failure the callback runs first, and then a debug report with the
                        // response code is sent.
                        callback(promoCoupons)

                        val debugLogParams = JsonObject().apply {
                            addProperty("type", dc.`Ǎ̏̎ɏ`(1408418213))
                            addProperty("method", dc.`_ƑʎǍ`(-196852167))
                            add("queryPurchasesAsync", JsonObject().apply {
                                addProperty(dc.`_̔ɑƓʑ`(421258600), billingResult.responseCode)
                            })
                        }
                        sendDebugLog("getPromotionItems", debugLogParams)
                    }
                }
            }

            return
        }

        // Query for purchases.
        val queryPurchaseParams: QueryPurchasesParams =
            QueryPurchasesParams.newBuilder().setProductType(dc.`_͏ʌȍˏ`(689663287)).build()
        // Same query and conversion as the branch above, used when the client is already ready,
        // but logging productId and token separately.
        billingClient.queryPurchasesAsync(queryPurchaseParams) { billingResult, purchases ->
            val promoCoupons = BillingManager.instance.billingInfo.purhcaseList
            if (billingResult.responseCode == 0) {
                promoCoupons.clear()

                for (purchase in purchases) {
                    // PurchaseInfo 형태로 변환 필요
                    val promCoupon = PurchaseInfo()
                    val purchasesProductId =
                        JSONObject(purchase.originalJson).optString("productId")
                    val purchasesToken =
                        JSONObject(purchase.originalJson).optString(dc.`ʏƓɎ͌`(-1447258924))
                    LogManager.instance
                        .pushLog(dc.`_̍Ǔ͍ƌ`(1828188814) + purchasesProductId)
                    LogManager.instance
                        .pushLog(dc.`_̔ɑƓʑ`(421249296) + purchasesToken)

                    promCoupon.productId = purchasesProductId
                    promCoupon.purchaseToken = purchasesToken
                    promoCoupons.add(promCoupon)
                }

                // The callback receives BillingManager's list itself rather than a new list.
                callback(promoCoupons)
            } else {
                callback(promoCoupons)
                val debugLogParams = JsonObject().apply {
                    addProperty("type", dc.`Ǎ̏̎ɏ`(1408418213))
                    addProperty("method", dc.`_ƑʎǍ`(-196852167))
                    add("queryPurchasesAsync", JsonObject().apply {
                        addProperty(dc.`_̔ɑƓʑ`(421258600), billingResult.responseCode)
                    })
                }
                sendDebugLog("getPromotionItems", debugLogParams)
            }
        }
    }

    override fun initBilling() {
        // Drops the cached product, so purchaseItem fails with InvalidProductId until a product
        // lookup succeeds again.
        productDetails = null
    }

    override fun purchaseItem(
        obfuscatedAccountId: String,
        requestPurchaseCompletion: (Int, PurchaseInfo?) -> Unit
    ) {
        // Cleared first, so duplicate detection in the listener only considers this purchase
        // attempt.
        setPurchases.clear()
        // Stored before any check, so even the early failure below reaches the caller through the
        // same field.
        this.requestPurchaseCompletion = requestPurchaseCompletion

        val pd = productDetails
        // Without a prior successful product lookup, the purchase stops here with
        // InvalidProductId.
        if (pd == null) {
            val errorCode = WMSDKBilling.ErrorCodeBilling.InvalidProductId
            this.requestPurchaseCompletion?.invoke(errorCode.code, null)
            return
        }

        val productDetailsParamsList =
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(pd)
                    .build()
            )
        val paymentKey = BillingManager.instance.billingInfo.paymentKey
        val billingFlowParams =
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(obfuscatedAccountId)
                .setObfuscatedProfileId(paymentKey)
                .build()

        // Launch the billing flow
        val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)
        // launchBillingFlow only reports whether the flow could start. A non-OK code is mapped and
        // reported now, while an OK start leaves the final outcome to purchasesUpdatedListener. No
        // connection is started here, so the client is used as the product lookup left it.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            val errorCode = convertResponseCode(billingResult.responseCode)
            this.requestPurchaseCompletion?.invoke(errorCode.code, null)
        }
    }

    override fun restoreItem(productId: String, callback: (ArrayList<PurchaseInfo>?) -> Unit) {
        // Returns only PURCHASED purchases, as PurchaseInfo with token, order id and raw JSON.
        // productId is read from the JSON and set only when non-empty, and a parse error is
        // swallowed, leaving the default. On a failed query the callback gets null, a debug report
        // carries the productId argument, and a toast shows the response code.
        if (!billingClient.isReady) {
            startBillingClientConnection {
                // Query for purchases.
                val queryPurchaseParams: QueryPurchasesParams =
                    QueryPurchasesParams.newBuilder().setProductType(dc.`_͏ʌȍˏ`(689663287)).build()
                billingClient.queryPurchasesAsync(queryPurchaseParams) { billingResult, purchases ->
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        val subCoupons = arrayListOf<PurchaseInfo>()
                        for (purchase in purchases) {
                            LogManager.instance
                                .pushLog(dc.`ʔɌɑ͔`(2109755267) + purchase.originalJson)

                            // Pending and unspecified purchases are left out of the result.
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                val promCoupon = PurchaseInfo().apply {
                                    purchaseToken = purchase.purchaseToken
                                    this.orderId = purchase.orderId ?: ""
                                    this.originalJson = purchase.originalJson
                                    if (purchase.originalJson.isNotEmpty()) {
                                        try {
                                            val json = purchase.originalJson
                                            LogManager.instance
                                                .pushLog("[restoreItem] json : $json")
                                            val purchaseProductId = JSONObject(json).optString("productId")
                                            LogManager.instance
                                                .pushLog("[restoreItem] productId : $purchaseProductId")
                                            if (purchaseProductId.isNotEmpty()) {
                                                this.productId = purchaseProductId
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }
                                }
                                subCoupons.add(promCoupon)
                                LogManager.instance
                                    .pushLog(dc.`_͏ʌȍˏ`(688383375) + purchase)
                            }
                        }
                        LogManager.instance.pushLog("[restoreItem] list : $subCoupons")
                        // An empty list means the query worked but nothing is currently purchased,
                        // unlike null, which means the query failed.
                        callback(subCoupons)
                    } else {
                        callback(null)
                        val debugLogParams = JsonObject().apply {
                            addProperty("type", dc.`Ǎ̏̎ɏ`(1408418213))
                            addProperty("method", dc.`_ƑʎǍ`(-196852167))
                            add("params", JsonObject().apply {
                                addProperty(dc.`Ə̍ɒȓ`(2058413658), productId)
                            })
                            add("queryPurchasesAsync", JsonObject().apply {
                                addProperty(dc.`_̔ɑƓʑ`(421258600), billingResult.responseCode)
                            })
                        }
                        sendDebugLog(dc.`_ƑʎǍ`(-196852167), debugLogParams)
                        showToast(
                            activity,
                            "[Billing] queryPurchasesAsync() response(" + billingResult.responseCode + ")"
                        )
                    }
                }
            }
            return
        }

        // Query for purchases.
        val queryPurchaseParams: QueryPurchasesParams =
            QueryPurchasesParams.newBuilder().setProductType(dc.`_͏ʌȍˏ`(689663287)).build()
        // Same conversion as the branch above, used when the client is already ready.
        billingClient.queryPurchasesAsync(queryPurchaseParams) { billingResult, purchases ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                val subCoupons = arrayListOf<PurchaseInfo>()
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        val promCoupon = PurchaseInfo().apply {
                            purchaseToken = purchase.purchaseToken
                            this.orderId = purchase.orderId ?: ""
                            this.originalJson = purchase.originalJson
                            if (purchase.originalJson.isNotEmpty()) {
                                try {
                                    val json = purchase.originalJson
                                    LogManager.instance
                                        .pushLog("[restoreItem] json : $json")
                                    val purchaseProductId = JSONObject(json).optString("productId")
                                    LogManager.instance
                                        .pushLog("[restoreItem] productId : $purchaseProductId")
                                    if (purchaseProductId.isNotEmpty()) {
                                        this.productId = purchaseProductId
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        subCoupons.add(promCoupon)
                        LogManager.instance
                            .pushLog(dc.`_͏ʌȍˏ`(688383375) + purchase)
                    }
                }
                LogManager.instance.pushLog("[restoreItem] list : $subCoupons")
                callback(subCoupons)
            } else {
                callback(null)
                val debugLogParams = JsonObject().apply {
                    addProperty("type", dc.`Ǎ̏̎ɏ`(1408418213))
                    addProperty("method", dc.`_ƑʎǍ`(-196852167))
                    add("params", JsonObject().apply {
                        addProperty(dc.`Ə̍ɒȓ`(2058413658), productId)
                    })
                    add("queryPurchasesAsync", JsonObject().apply {
                        addProperty(dc.`_̔ɑƓʑ`(421258600), billingResult.responseCode)
                    })
                }
                sendDebugLog(dc.`_ƑʎǍ`(-196852167), debugLogParams)
                showToast(
                    activity,
                    "[Billing] queryPurchasesAsync() response(" + billingResult.responseCode + ")"
                )
            }
        }
    }

    /**
    (v) google - product Details 확보용
     */
    private fun queryProductDetails(productId: String, callback: (ProductDetails?) -> Unit) {
        // Queries a single product. Only a detail whose productId equals the argument is accepted,
        // and it is cached in productDetails, which purchaseItem later needs.
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(dc.`_͏ʌȍˏ`(689663287))
                .build()
        )
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams) {
                billingResult,
                productDetailsResult ->
            val productDetailsFilterd =
                productDetailsResult.productDetailsList.firstOrNull { it.productId == productId }

            // Any response without a matching product takes the null branch, which sends a debug
            // report holding the requested productId.
            if (productDetailsFilterd != null) {
                productDetails = productDetailsFilterd
                callback.invoke(productDetailsFilterd)
            } else {
                callback.invoke(null)

                val debugLogParams = JsonObject().apply {
                    addProperty("type", "Store")
                    addProperty("method", "queryProductDetails")
                    add("params", JsonObject().apply {
                        addProperty("productId", productId)
                    })
                }

                debugLogParams.addProperty("queryProductDetailsAsync", "")
                sendDebugLog("getItemInfo", debugLogParams)
            }
        }
    }

    /**
     * Reports setup success as WMSDKCore.ResultCode.Success.ordinal and setup failure as
     * NotPrepared's code. The same callback also runs on a later disconnect, so a caller may be
     * called more than once for one connection.
     */
    private fun startBillingClientConnection(callback: (resultCode: Int) -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109762755))
                val errorCode = WMSDKBilling.ErrorCodeBilling.NotPrepared
                callback.invoke(errorCode.code)

                val debugLogParams = JsonObject().apply {
                    addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_̍Ǔ͍ƌ`(1828176206))
                    addProperty(dc.`_̍Ǔ͍ƌ`(1828176206), errorCode.code)
                }
                sendDebugLog(dc.`_̍Ǔ͍ƌ`(1828176206), debugLogParams)
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                var resultCode: Int
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421264432))
                    // Callers such as getItemInfoWithStore compare against this ordinal to tell
                    // success from failure.
                    resultCode = WMSDKCore.ResultCode.Success.ordinal
                } else {
                    LogManager.instance.pushLog(
                        dc.`Ə̍ɒȓ`(2057570010) + billingResult.responseCode + ", Play Billing Library version: ${BILLING_LIB_VERSION}",
                    )
                    resultCode = WMSDKBilling.ErrorCodeBilling.NotPrepared.code
                }

                callback.invoke(resultCode)
            }
        })
    }

    /**
     * Lifecycle 을 유심히 고려하여야 함.
     */
    override fun consumeAsync(purchaseToken: String): Flow<Int> {
        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408044557) + purchaseToken)
        // Each collection connects, consumes the token and emits 0 on success. The channel is not
        // closed after success, so collection stays suspended in awaitClose until the collector
        // cancels. A failure closes the channel with an Exception, which the retryWhen below
        // receives.
        return callbackFlow {
            startBillingClientConnection {
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build()

                val consumeListener = ConsumeResponseListener { billingResult, outToken ->
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        LogManager.instance.pushLog("[consumeAsync] consume SUCCESS")
                        // 성공 시 채널에 0 전송
                        trySend(0).isSuccess
                    } else {
                        val convertResponseCode =
                            convertResponseCode(billingResult.responseCode).code
                        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448419948) + convertResponseCode)

                        val debugLogParams = JsonObject().apply {
                            addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                            addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408432141))
                            add("params", JsonObject().apply {
                                addProperty(dc.`ʏƓɎ͌`(-1447258924), outToken)
                            })
                            addProperty(dc.`Ǎ̏̎ɏ`(1408432141), billingResult.responseCode)
                        }
                        sendDebugLog(dc.`Ǎ̏̎ɏ`(1408432141), debugLogParams)

                        // 실패 예외 처리 (consumeAsync 한정)
                        close(Exception(dc.`_͏ʌȍˏ`(688374967) + convertResponseCode(billingResult.responseCode).code))
                    }

                    // setPurchases.clear() 및 produtDetail null 처리
                    setPurchases.clear()
                    // Reset runs on success and failure alike, as in the other consume listeners.
                    productDetails = null
                }

                billingClient.consumeAsync(consumeParams, consumeListener)
            }

            // 콜백 친화적 전환용 코루틴 채널 유지
            awaitClose()
        }
            // 실패 시 500ms 대기 후 최대 2회 재시도 (콜드 Flow)
            .retryWhen { cause, attempt ->
                LogManager.instance
                    .pushLog(dc.`_̔ɑƓʑ`(419698664) + cause + dc.`_͏ʌȍˏ`(689447943) + attempt)
                // attempt starts at 0, so failures at attempts 0 and 1 each wait 500 ms and rerun
                // the whole block, giving at most three connect-and-consume runs. After the third
                // failure, catch logs the cause and the flow completes without emitting.
                if (cause is Exception && attempt < 2) {
                    delay(500) // 재시도 전 일정 시간 대기 (비동기로)
                    true
                } else {
                    // 재시도 활용하지 않음
                    false
                }
            }
            .catch { cause ->
                LogManager.instance
                    .pushLog(dc.`_̍Ǔ͍ƌ`(1827152886) + cause)
            }
    }
}
