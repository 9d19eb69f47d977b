/*
 * Wraps an in-app purchase client (IapClient) behind the BillingStoreBase operations: choosing the
 * operation mode, looking up a product, buying it, listing owned items and consuming a purchase.
 * Each operation calls the client with a callback and turns the result into a ProductInfo, a
 * PurchaseInfo or a code from WMSDKBilling.ErrorCodeBilling. Every failure branch also writes to
 * LogManager and sends a JsonObject report through sendDebugLog. getItemInfo must succeed before
 * purchaseItem, because the purchase uses the product id saved in productDetails rather than its
 * own argument, and its result comes back through one shared listener. consume serializes its
 * calls with a lock and a busy flag, while consumeAsync exposes the same client call as a Flow
 * that is retried up to two times.
 */
package com.valdaria.wmsdk.billing.entity

import android.app.Activity
import com.google.gson.JsonObject
import com.valdaria.wmsdk.billing.base.WMSDKBilling
import com.valdaria.wmsdk.billing.base.sendDebugLog
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import iaphelper.IapClient
import app.iap.status.IapModes
import iaplistener.PurchaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Holds one IapClient, obtained from the given Activity, for the life of the instance.
 * productDetails and requestPurchaseCompletion carry state from one call to the next, so
 * getItemInfo and the purchaseItem that follows it must run on the same instance.
 */
class BillingStoreGalaxyStore(private val activity: Activity) : BillingStoreBase {
    /**
     * Monitor that consume holds both while it waits on operationRunningFlag and while it starts
     * the client call; no other method uses it.
     */
    private val operationLock = Any()
    /**
     * True from the moment consume starts a client call until that call's callback finishes. The
     * callback clears it without taking operationLock, so a later consume that is sleeping inside
     * the lock sees it drop.
     */
    private var operationRunningFlag = false

    /**
     * The single client that every method here calls; initBilling sets its operation mode.
     */
    private val purchaseClient: IapClient = IapClient.getInstance(activity)

    /**
     * Starts as an empty ProductInfo and is replaced only on the success path of getItemInfo. If
     * purchaseItem runs first, it passes whatever productId a fresh ProductInfo holds.
     */
    private var productDetails = ProductInfo()
    /**
     * Set by purchaseItem and invoked by purchasesUpdatedListener. It is not reset after use, so
     * any later listener callback goes to the completion stored most recently.
     */
    private var requestPurchaseCompletion: ((Int, PurchaseInfo?) -> Unit)? = null

    /**
     * Turns the client's purchase outcome into one call of the stored completion, if one is set. A
     * null result gives Unknowned, errorCode 0 with purchase data gives code 0 and a PurchaseInfo,
     * and errorCode 0 without data gives TransactionFailed. errorCode 1 gives
     * PurchaseItemCancelled, and any other code gives TransactionFailed. Example: errorCode 7
     * takes the last branch, calls completion(TransactionFailed.code, null) and sends a report
     * that carries 7.
     */
    private val purchasesUpdatedListener = PurchaseResult { result, purPurchaseListInfo ->
        if (result != null) {
            // errorCode 0 counts as success here and in every other client callback in this class.
            if (result.errorCode == 0) {
                if (purPurchaseListInfo != null) {
                    LogManager.instance
                        .pushLog(dc.`Ə̍ɒȓ`(2057576234) + purPurchaseListInfo.jsonString)

                    // Copies the client's purchase fields into the SDK type. originalJson keeps
                    // the raw payload string exactly as the client returned it.
                    val purchaseInfo = PurchaseInfo().apply {
                        productId = purPurchaseListInfo.itemId
                        purchaseToken = purPurchaseListInfo.purchaseToken
                        orderId = purPurchaseListInfo.orderId
                        originalJson = purPurchaseListInfo.jsonString
                    }
                    // Code 0 is the success value the caller checks for, and it is passed together
                    // with a non-null PurchaseInfo.
                    requestPurchaseCompletion?.invoke(0, purchaseInfo)
                } else {
                    LogManager.instance
                        .pushLog(dc.`_̔ɑƓʑ`(421257216))
                    // A success code that arrives with no purchase data is reported to the caller
                    // as a failed transaction, not as success.
                    requestPurchaseCompletion?.invoke(WMSDKBilling.ErrorCodeBilling.TransactionFailed.code, null)

                    // The report carries the client's error code and an empty purchases field,
                    // because no purchase data came back.
                    val errorDetails = JsonObject()
                    errorDetails.addProperty(
                        dc.`_̔ɑƓʑ`(421258600),
                        result.errorCode
                    )
                    errorDetails.addProperty("purchases", "")

                    // Each failure report in this class wraps its error details in this same
                    // layout: two fixed entries, the store type from CoreManager, and the details
                    // object under a key chosen per method.
                    val additionalInfo = JsonObject()
                    additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                    additionalInfo.addProperty(
                        dc.`_ƑʎǍ`(-195325431),
                        CoreManager.instance.storeType.value
                    )
                    additionalInfo.add(dc.`ʔɌɑ͔`(2109766251), errorDetails)

                    // The tag passed to sendDebugLog is the same value stored in the report's
                    // second entry, so all reports from this listener share one tag.
                    sendDebugLog(dc.`_ƑʎǍ`(-196850223), additionalInfo)
                }
            } else if (result.errorCode == 1) {
                LogManager.instance
                    .pushLog(dc.`_̔ɑƓʑ`(421257840) + result.errorCode + dc.`ʏƓɎ͌`(-1447743476) + result.errorMessage)
                // Cancellation passes a null PurchaseInfo, as every other non-success branch does.
                requestPurchaseCompletion?.invoke(
                    WMSDKBilling.ErrorCodeBilling.PurchaseItemCancelled.code,
                    null
                )

                val errorDetails = JsonObject()
                // Unlike the empty-data branch, this report has no purchases field.
                errorDetails.addProperty(
                    dc.`_̔ɑƓʑ`(421258600),
                    result.errorCode
                )

                val additionalInfo = JsonObject()
                additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                additionalInfo.addProperty(
                    dc.`_ƑʎǍ`(-195325431),
                    CoreManager.instance.storeType.value
                )
                additionalInfo.add(dc.`ʔɌɑ͔`(2109766251), errorDetails)

                sendDebugLog(dc.`_ƑʎǍ`(-196850223), additionalInfo)
            } else {
                LogManager.instance
                    .pushLog(dc.`ʏƓɎ͌`(-1448425724) + result.errorCode + dc.`ʏƓɎ͌`(-1447743476) + result.errorMessage)
                // The caller cannot tell this case apart from success with missing data, because
                // both return TransactionFailed.
                requestPurchaseCompletion?.invoke(WMSDKBilling.ErrorCodeBilling.TransactionFailed.code, null)

                val errorDetails = JsonObject()
                errorDetails.addProperty(
                    dc.`_̔ɑƓʑ`(421258600),
                    result.errorCode
                )

                val additionalInfo = JsonObject()
                additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
                additionalInfo.addProperty(
                    dc.`_ƑʎǍ`(-195325431),
                    CoreManager.instance.storeType.value
                )
                additionalInfo.add(dc.`ʔɌɑ͔`(2109766251), errorDetails)

                sendDebugLog(dc.`_ƑʎǍ`(-196850223), additionalInfo)
            }
        } else {
            // A null result means the client gave no status at all.
            LogManager.instance.pushLog("[purchaseItem] startPayment() Unknown error")
            // Only this case returns Unknowned from a purchase.
            requestPurchaseCompletion?.invoke(WMSDKBilling.ErrorCodeBilling.Unknowned.code, null)

            val errorDetails = JsonObject()
            // With no result object, the error code field is written as an empty string.
            errorDetails.addProperty(
                dc.`_̔ɑƓʑ`(421258600),
                ""
            )

            val additionalInfo = JsonObject()
            additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
            additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196850223))
            additionalInfo.addProperty(
                dc.`_ƑʎǍ`(-195325431),
                CoreManager.instance.storeType.value
            )
            additionalInfo.add(dc.`ʔɌɑ͔`(2109766251), errorDetails)

            sendDebugLog(dc.`_ƑʎǍ`(-196850223), additionalInfo)
        }
    }

    /**
     * 결제 모드에 따른 분기처리
     * 디버그 모드 = 테스트 모드
     * 릴리즈 모드 = 프로덕션 모드
     */
    override fun initBilling() {
        // Only the Production build type selects production mode. Every other build type falls to
        // test mode. For enum constants, === gives the same result as ==.
        if (CoreManager.instance.sdkInfo.buildType === WMSDKCore.BuildType.Production) {
            purchaseClient.setOperationMode(IapModes.OperationMode.OPERATION_MODE_PRODUCTION)
        } else {
            purchaseClient.setOperationMode(IapModes.OperationMode.OPERATION_MODE_TEST)
        }
    }

    /**
     * 상품 정보 요청
     * @param productId
     * 비동기 작업이므로 오래걸릴 수 있습니다.
     * 스토어 상품 아이디를 확인하세요.
     */
    override fun getItemInfo(productId: String, completion: ((productInfo: ProductInfo?) -> Unit)) {
        // Asks the client about one product and reads only the first entry of the returned list.
        // On success it updates both productDetails and BillingManager's shared billingInfo before
        // calling completion. Every failure path calls completion(null) before it builds and sends
        // the report.
        purchaseClient.queryProductDetails(productId) { iapApiResult, productInfoList ->
            if (iapApiResult != null) {
                if (iapApiResult.errorCode == 0) {
                    // A null list and an empty list take the same failure branch.
                    if (productInfoList != null && productInfoList.isNotEmpty()) {
                        // Any entries after the first are ignored.
                        val productInfo = productInfoList[0]
                        if (productInfo != null) {
                            LogManager.instance
                                .pushLog(dc.`_ƑʎǍ`(-195315535) + productInfo.jsonString)

                            // The price goes through a string template below, so productPrice is
                            // always a String. A null price would become the text "null".
                            val strPrice = productInfo.itemPrice
                            val strTitle = productInfo.itemName
                            val strCurrency = productInfo.currencyCode
                            // This is the value returned to the caller. It is the only copy that
                            // gets the product name.
                            val returnProductInfo = ProductInfo().apply {
                                this.productId = productId
                                this.productPrice = "$strPrice"
                                this.productName = strTitle
                                this.productCurrency = strCurrency
                            }
                            // Saved so that purchaseItem can send this productId to the client.
                            productDetails = returnProductInfo
                            // billingInfo.productInfo is changed in place: id, price and currency
                            // are set, and the name is not.
                            val billingInfo = BillingManager.instance.billingInfo
                            billingInfo.productInfo.apply {
                                this.productId = productId
                                this.productPrice = "$strPrice"
                                this.productCurrency = strCurrency
                            }
                            // completion is called on the success path only after both stored
                            // copies have been updated.
                            completion(returnProductInfo)
                        } else {
                            // The list has an entry, but that entry is null.
                            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447741916))
                            completion(null)

                            val errorDetails = JsonObject()
                            errorDetails.addProperty(
                                dc.`_͏ʌȍˏ`(689441967),
                                iapApiResult.errorCode
                            )
                            // The product field is left empty because there is no product to
                            // describe.
                            errorDetails.addProperty(dc.`_ƑʎǍ`(-195315511), "")

                            val additionalInfo = JsonObject()
                            additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                            // Every getItemInfo report uses this same tag, which is also the
                            // sendDebugLog tag below.
                            additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408428325))
                            additionalInfo.addProperty(
                                dc.`_ƑʎǍ`(-195325431),
                                CoreManager.instance.storeType.value
                            )
                            additionalInfo.add(dc.`ʏƓɎ͌`(-1447741180), errorDetails)

                            sendDebugLog(dc.`Ǎ̏̎ɏ`(1408428325), additionalInfo)

                            return@queryProductDetails
                        }
                    } else {
                        // The client reported success but returned no products.
                        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827155350))
                        completion(null)

                        val errorDetails = JsonObject()
                        errorDetails.addProperty(
                            dc.`_͏ʌȍˏ`(689441967),
                            iapApiResult.errorCode
                        )
                        errorDetails.addProperty(dc.`_ƑʎǍ`(-195315511), "")

                        val additionalInfo = JsonObject()
                        additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                        additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408428325))
                        additionalInfo.addProperty(
                            dc.`_ƑʎǍ`(-195325431),
                            CoreManager.instance.storeType.value
                        )
                        additionalInfo.add(dc.`ʏƓɎ͌`(-1447741180), errorDetails)

                        sendDebugLog(dc.`Ǎ̏̎ɏ`(1408428325), additionalInfo)

                        return@queryProductDetails
                    }
                } else {
                    // The client reported a nonzero error code. The log joins the code and the
                    // client's message.
                    LogManager.instance
                        .pushLog(dc.`_̔ɑƓʑ`(419698968) + iapApiResult.errorCode + dc.`ʏƓɎ͌`(-1447743476) + iapApiResult.errorMessage)
                    completion(null)

                    val errorDetails = JsonObject()
                    errorDetails.addProperty(
                        dc.`_͏ʌȍˏ`(689441967),
                        iapApiResult.errorCode
                    )

                    // This report has no product field, only the error code.
                    val additionalInfo = JsonObject()
                    additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408428325))
                    additionalInfo.addProperty(
                        dc.`_ƑʎǍ`(-195325431),
                        CoreManager.instance.storeType.value
                    )
                    additionalInfo.add(dc.`ʏƓɎ͌`(-1447741180), errorDetails)

                    sendDebugLog(dc.`Ǎ̏̎ɏ`(1408428325), additionalInfo)

                    return@queryProductDetails
                }
            } else {
                // A null result object: there is no code to report, so the field is written as an
                // empty string.
                LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059133490))
                completion(null)

                val errorDetails = JsonObject()
                errorDetails.addProperty(dc.`_͏ʌȍˏ`(689441967), "")

                val additionalInfo = JsonObject()
                additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408428325))
                additionalInfo.addProperty(
                    dc.`_ƑʎǍ`(-195325431),
                    CoreManager.instance.storeType.value
                )
                additionalInfo.add(dc.`ʏƓɎ͌`(-1447741180), errorDetails)

                sendDebugLog(dc.`Ǎ̏̎ɏ`(1408428325), additionalInfo)
            }
        }
    }

    /**
     * 상품 구매 요청
     * @param productId
     * 비동기 작업이므로 오래걸릴 수 있습니다.
     * 스토어 상품 아이디를 확인하세요.
     */
    override fun purchaseItem(productId: String, requestPurchaseCompletion: (code: Int, purchaseInfo: PurchaseInfo?) -> Unit) {
        // Joins the stored payment key and the caller's productId with a bar. For example, payment
        // key "abc" and productId "gem_100" give "abc|gem_100".
        val paymentKey = BillingManager.instance.billingInfo.paymentKey + "|" + productId
        // The product sent to the client comes from the last successful getItemInfo. The productId
        // argument is used only inside paymentKey.
        val galaxyProductId = productDetails.productId

        // Stored before the purchase starts so purchasesUpdatedListener can reach it. If
        // purchaseItem is called again before a result arrives, both results go to the newer
        // completion.
        this.requestPurchaseCompletion = requestPurchaseCompletion
        // Returns at once. The outcome arrives later through purchasesUpdatedListener.
        purchaseClient.purchase(galaxyProductId, paymentKey, purchasesUpdatedListener)
    }

    /**
     * Lists every owned purchase of type "item" and ignores the productId argument. When nothing
     * is owned, it passes null to completion, the same as it does for an error, never an empty
     * list.
     */
    override fun restoreItem(productId: String, completion: ((purchaseInfoList: ArrayList<PurchaseInfo>?) -> Unit)) {
        purchaseClient.queryPurchases("item") { iapApiResult, purchaseListInfo ->
            if (iapApiResult != null) {
                if (iapApiResult.errorCode == 0) {
                    if (purchaseListInfo != null && purchaseListInfo.isNotEmpty()) {
                        val list = ArrayList<PurchaseInfo>()
                        // Each owned purchase becomes one PurchaseInfo, and every one is kept.
                        for (productInfo in purchaseListInfo) {
                            LogManager.instance
                                .pushLog(dc.`Ǎ̏̎ɏ`(1408046565) + productInfo.jsonString)

                            val purchaseInfo = PurchaseInfo().apply {
                                this.productId = productInfo.itemId
                                this.purchaseToken = productInfo.purchaseToken
                                // orderId is set to an empty string here rather than read from the
                                // client, unlike the purchase path.
                                this.orderId = ""
                                this.originalJson = productInfo.jsonString
                            }
                            // Logs the PurchaseInfo through its string form.
                            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057572770) + purchaseInfo)
                            list.add(purchaseInfo)
                        }
                        // The list passed here always holds at least one entry.
                        completion(list)
                    } else {
                        // An empty or null purchase list is treated as a failure and sends a
                        // report.
                        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196852935))
                        completion(null)

                        val errorDetails = JsonObject()
                        errorDetails.addProperty(
                            dc.`_͏ʌȍˏ`(689441967),
                            iapApiResult.errorCode
                        )
                        // The product list field is empty because nothing came back.
                        errorDetails.addProperty("productList", "")

                        val additionalInfo = JsonObject()
                        additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                        additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196852167))
                        additionalInfo.addProperty(
                            dc.`_ƑʎǍ`(-195325431),
                            CoreManager.instance.storeType.value
                        )
                        additionalInfo.add(dc.`_̔ɑƓʑ`(421260744), errorDetails)

                        sendDebugLog(dc.`_ƑʎǍ`(-196852167), additionalInfo)

                        return@queryPurchases
                    }
                } else {
                    // The client reported a nonzero error code. The log joins the code and the
                    // client's message.
                    LogManager.instance
                        .pushLog(dc.`Ə̍ɒȓ`(2057572994) + iapApiResult.errorCode + dc.`ʏƓɎ͌`(-1447743476) + iapApiResult.errorMessage)
                    completion(null)

                    val errorDetails = JsonObject()
                    errorDetails.addProperty(
                        dc.`_͏ʌȍˏ`(689441967),
                        iapApiResult.errorCode
                    )

                    val additionalInfo = JsonObject()
                    additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196852167))
                    additionalInfo.addProperty(
                        dc.`_ƑʎǍ`(-195325431),
                        CoreManager.instance.storeType.value
                    )
                    additionalInfo.add(dc.`_̔ɑƓʑ`(421260744), errorDetails)

                    sendDebugLog(dc.`_ƑʎǍ`(-196852167), additionalInfo)

                    return@queryPurchases
                }
            } else {
                // A null result object. The report's code field is written as an empty string.
                LogManager.instance.pushLog("[restoreItem] getOwnedList() Unknown error")
                completion(null)

                val errorDetails = JsonObject()
                errorDetails.addProperty(dc.`_͏ʌȍˏ`(689441967), "")

                val additionalInfo = JsonObject()
                additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_ƑʎǍ`(-196852167))
                additionalInfo.addProperty(
                    dc.`_ƑʎǍ`(-195325431),
                    CoreManager.instance.storeType.value
                )
                additionalInfo.add(dc.`_̔ɑƓʑ`(421260744), errorDetails)

                sendDebugLog(dc.`_ƑʎǍ`(-196852167), additionalInfo)
            }
        }
    }

    /**
     * Returns at once and runs the client call on a GlobalScope IO coroutine. completion therefore
     * runs on whatever thread the client uses for its callback, not the caller's thread. Status 0
     * and status 3 both give completion(0). Any other status, a missing entry, a nonzero error
     * code or a null result gives FailedConsume.
     */
    override fun consume(purchaseToken: String, completion: ((code: Int) -> Unit)) {
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196845719) + purchaseToken)

        // GlobalScope ties this work to no caller's lifecycle. It keeps running even after the
        // Activity is gone.
        GlobalScope.launch(Dispatchers.IO) {
            // Only one consume at a time can pass this point. The others block on the monitor
            // until the current one has started its client call.
            synchronized(operationLock) {
                // Wait until the previous consume request has finished
                while (operationRunningFlag) {
                    // Sleeps in 100 ms steps while holding the lock. Only the previous call's
                    // callback clears the flag.
                    Thread.sleep(100)
                }

                // Set before the client call, so the next consume that takes the lock waits until
                // this call's callback ends.
                operationRunningFlag = true

                purchaseClient.consumePurchase(purchaseToken) { iapApiResult, consumeResult_list ->
                    if (iapApiResult != null) {
                        if (iapApiResult.errorCode == 0) {
                            // Only the first result is read, since one token is passed in.
                            val cResult = consumeResult_list[0]
                            if (cResult != null) {
                                when (cResult.statusCode) {
                                    0 -> {
                                        // Status 0 completes with code 0.
                                        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195318383) + cResult.statusMessage)
                                        completion(0)
                                    }
                                    3 -> {
                                        // Status 3 is treated the same as 0 and also completes
                                        // with code 0.
                                        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195317855) + cResult.statusMessage)
                                        completion(0)
                                    }
                                    else -> {
                                        // Any other status completes with FailedConsume. The
                                        // client's status message is added to the report.
                                        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689442759) + cResult.statusMessage)
                                        completion(WMSDKBilling.ErrorCodeBilling.FailedConsume.code)

                                        val errorDetails = JsonObject()
                                        errorDetails.addProperty(
                                            dc.`_͏ʌȍˏ`(689441967),
                                            iapApiResult.errorCode
                                        )
                                        errorDetails.addProperty(
                                            dc.`Ə̍ɒȓ`(2059125514),
                                            cResult.statusMessage
                                        )

                                        val additionalInfo = JsonObject()
                                        additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                                        additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_͏ʌȍˏ`(689442455))
                                        additionalInfo.addProperty(
                                            dc.`_ƑʎǍ`(-195325431),
                                            CoreManager.instance.storeType.value
                                        )
                                        additionalInfo.add(dc.`_͏ʌȍˏ`(689442271), errorDetails)

                                        sendDebugLog(dc.`_͏ʌȍˏ`(689442455), additionalInfo)
                                    }
                                }
                            } else {
                                // The list's first entry is null, so there is no status to check.
                                LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059140674))
                                completion(WMSDKBilling.ErrorCodeBilling.FailedConsume.code)

                                val errorDetails = JsonObject()
                                errorDetails.addProperty(
                                    dc.`_͏ʌȍˏ`(689441967),
                                    iapApiResult.errorCode
                                )
                                errorDetails.addProperty(dc.`Ə̍ɒȓ`(2059125514), "")

                                val additionalInfo = JsonObject()
                                additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                                additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_͏ʌȍˏ`(689442455))
                                additionalInfo.addProperty(
                                    dc.`_ƑʎǍ`(-195325431),
                                    CoreManager.instance.storeType.value
                                )
                                additionalInfo.add(dc.`_͏ʌȍˏ`(689442271), errorDetails)

                                sendDebugLog(dc.`_͏ʌȍˏ`(689442455), additionalInfo)
                            }
                        } else {
                            // The client reported a nonzero error code. Only the code is logged,
                            // not a message.
                            LogManager.instance
                                .pushLog(dc.`_̔ɑƓʑ`(419692944) + iapApiResult.errorCode)
                            completion(WMSDKBilling.ErrorCodeBilling.FailedConsume.code)

                            val errorDetails = JsonObject()
                            errorDetails.addProperty(
                                dc.`_͏ʌȍˏ`(689441967),
                                iapApiResult.errorCode
                            )

                            val additionalInfo = JsonObject()
                            additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                            additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_͏ʌȍˏ`(689442455))
                            additionalInfo.addProperty(
                                dc.`_ƑʎǍ`(-195325431),
                                CoreManager.instance.storeType.value
                            )
                            additionalInfo.add(dc.`_͏ʌȍˏ`(689442271), errorDetails)

                            sendDebugLog(dc.`_͏ʌȍˏ`(689442455), additionalInfo)
                        }
                    } else {
                        // A null result object. The report's code field is written as an empty
                        // string.
                        LogManager.instance.pushLog("[consume] consumePurchasedItems() FAIL - Unknown Error")
                        completion(WMSDKBilling.ErrorCodeBilling.FailedConsume.code)

                        val errorDetails = JsonObject()
                        errorDetails.addProperty(dc.`_͏ʌȍˏ`(689441967), "")

                        val additionalInfo = JsonObject()
                        additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                        additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_͏ʌȍˏ`(689442455))
                        additionalInfo.addProperty(
                            dc.`_ƑʎǍ`(-195325431),
                            CoreManager.instance.storeType.value
                        )
                        additionalInfo.add(dc.`_͏ʌȍˏ`(689442271), errorDetails)

                        sendDebugLog(dc.`_͏ʌȍˏ`(689442455), additionalInfo)
                    }

                    // Cleared only here, at the end of every branch. A later consume can proceed
                    // only after this callback has run.
                    operationRunningFlag = false
                }
            }
        }
    }

    /**
     * A cold Flow: each collection, and each retry, sends a new consume request for the token.
     * Status 0 or 3 emits 0 and leaves the channel open, so collection continues until the
     * collector cancels, for example with first(). Failures close the flow with an exception,
     * which triggers the retry and catch steps below.
     */
    override fun consumeAsync(purchaseToken: String): Flow<Int> {
        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408044557) + purchaseToken)

        // callbackFlow lets the client callback push values with trySend and finish the flow with
        // close.
        return callbackFlow {
            purchaseClient.consumePurchase(purchaseToken) { iapApiResult, consumeResult_list ->
                if (iapApiResult != null) {
                    if (iapApiResult.errorCode == 0) {
                        // Only the first result is read, as in consume.
                        val cResult = consumeResult_list[0]
                        if (cResult != null) {
                            when (cResult.statusCode) {
                                0 -> {
                                    LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195318383) + cResult.statusMessage)
                                    // trySend does not suspend. The value is delivered to the
                                    // collector through the channel.
                                    trySend(0)
                                }
                                3 -> {
                                    LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059138602) + cResult.statusMessage)
                                    // Status 3 emits the same 0 as status 0.
                                    trySend(0)
                                }
                                else -> {
                                    LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111803851) + cResult.statusMessage)
                                    // Closing with an exception is how failure reaches retryWhen.
                                    // The message carries the FailedConsume code.
                                    close(Exception(dc.`_͏ʌȍˏ`(689452855) + WMSDKBilling.ErrorCodeBilling.FailedConsume.code))

                                    val errorDetails = JsonObject()
                                    errorDetails.addProperty(
                                        dc.`_͏ʌȍˏ`(689441967),
                                        iapApiResult.errorCode
                                    )
                                    errorDetails.addProperty(
                                        dc.`Ə̍ɒȓ`(2059125514),
                                        cResult.statusMessage
                                    )

                                    val additionalInfo = JsonObject()
                                    additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                                    additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408432141))
                                    additionalInfo.addProperty(
                                        dc.`_ƑʎǍ`(-195325431),
                                        CoreManager.instance.storeType.value
                                    )
                                    additionalInfo.add(dc.`_͏ʌȍˏ`(689442271), errorDetails)

                                    sendDebugLog(dc.`Ǎ̏̎ɏ`(1408432141), additionalInfo)
                                }
                            }
                        } else {
                            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827158870))
                            // A null first entry also closes the flow with FailedConsume.
                            close(Exception(dc.`_͏ʌȍˏ`(689452855) + WMSDKBilling.ErrorCodeBilling.FailedConsume.code))

                            val errorDetails = JsonObject()
                            errorDetails.addProperty(
                                dc.`_͏ʌȍˏ`(689441967),
                                iapApiResult.errorCode
                            )
                            errorDetails.addProperty(dc.`Ə̍ɒȓ`(2059125514), "")

                            val additionalInfo = JsonObject()
                            additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                            additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408432141))
                            additionalInfo.addProperty(
                                dc.`_ƑʎǍ`(-195325431),
                                CoreManager.instance.storeType.value
                            )
                            additionalInfo.add(dc.`_͏ʌȍˏ`(689442271), errorDetails)

                            sendDebugLog(dc.`Ǎ̏̎ɏ`(1408432141), additionalInfo)
                        }
                    } else {
                        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827158374) + iapApiResult.errorCode)
                        // A nonzero error code closes the flow. Only the code is logged.
                        close(Exception(dc.`_͏ʌȍˏ`(689452855) + WMSDKBilling.ErrorCodeBilling.FailedConsume.code))

                        val errorDetails = JsonObject()
                        errorDetails.addProperty(
                            dc.`_͏ʌȍˏ`(689441967),
                            iapApiResult.errorCode
                        )

                        val additionalInfo = JsonObject()
                        additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                        additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408432141))
                        additionalInfo.addProperty(
                            dc.`_ƑʎǍ`(-195325431),
                            CoreManager.instance.storeType.value
                        )
                        additionalInfo.add(dc.`_͏ʌȍˏ`(689442271), errorDetails)

                        sendDebugLog(dc.`Ǎ̏̎ɏ`(1408432141), additionalInfo)
                    }
                } else {
                    LogManager.instance.pushLog("[consumeAsync] consumePurchasedItems() FAIL - Unknown Error")
                    // Only a null result closes the flow with the Unknowned code, and its message
                    // uses a different prefix.
                    close(Exception(dc.`Ə̍ɒȓ`(2059136034) + WMSDKBilling.ErrorCodeBilling.Unknowned.code))

                    val errorDetails = JsonObject()
                    errorDetails.addProperty(dc.`_͏ʌȍˏ`(689441967), "")

                    val additionalInfo = JsonObject()
                    additionalInfo.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`Ǎ̏̎ɏ`(1408418213))
                    additionalInfo.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408432141))
                    additionalInfo.addProperty(
                        dc.`_ƑʎǍ`(-195325431),
                        CoreManager.instance.storeType.value
                    )
                    additionalInfo.add(dc.`_͏ʌȍˏ`(689442271), errorDetails)

                    sendDebugLog(dc.`Ǎ̏̎ɏ`(1408432141), additionalInfo)
                }
            }

            // Keeps the producer block suspended until close or cancellation. callbackFlow throws
            // IllegalStateException if the block returns without it.
            awaitClose()
        }.retryWhen { cause, attempt ->
            LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419698664) + cause + dc.`_͏ʌȍˏ`(689447943) + attempt)

            (cause is Exception && attempt < 2).also {
                // retryWhen counts attempts from 0, so only the failures at attempts 0 and 1 are
                // retried, giving at most three consume requests. Example: three failures in a row
                // retry twice, and the third failure goes on to catch. Each failure sends its own
                // debug report.
                if (it) {
                    // Waits 500 ms before the flow block runs again.
                    delay(500)
                }
            }
        }.catch {
            // Logs the last exception and swallows it, so the flow ends normally with no value. A
            // collector must treat completion without a value as failure.
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827152886) + it)
        }
    }
}
