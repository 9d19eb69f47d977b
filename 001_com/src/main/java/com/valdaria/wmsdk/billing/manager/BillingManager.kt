/*
 * Runs in-app purchases, consumes, restores and Wemix Pay payments for the game by chaining
 * callbacks between a platform object, which makes the server calls, and a store object, which
 * wraps the app store chosen by CoreManager's store type. Both objects are built fresh on each
 * call. `initSdk` must run first, since it sets `activity` and the billing init flag. Calls made
 * before it fail with the NotPrepared code, and most user calls also check the user id against the
 * access token. The purchase flows share the singleton's `billingInfo` between their steps. Item
 * info leads to a transaction id, then the store purchase, then receipt checking. Failures go back
 * through the caller's callback, followed by a debug log and, in the purchase flows, a toast.
 */
package com.valdaria.wmsdk.billing.manager

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valdaria.wmsdk.billing.base.WMSDKBilling
import com.valdaria.wmsdk.billing.base.sendDebugLog
import com.valdaria.wmsdk.billing.base.showToast
import com.valdaria.wmsdk.billing.entity.BillingInfo
import com.valdaria.wmsdk.billing.entity.BillingPlatform
import com.valdaria.wmsdk.billing.entity.BillingPlatformBase
import com.valdaria.wmsdk.billing.entity.BillingPlatformV1
import com.valdaria.wmsdk.billing.entity.BillingStoreBase
import com.valdaria.wmsdk.billing.entity.BillingStoreGalaxyStore
import com.valdaria.wmsdk.billing.entity.BillingStoreGoogle
import com.valdaria.wmsdk.billing.entity.BillingStoreOnestore
import com.valdaria.wmsdk.billing.entity.BillingStoreWemixPay
import com.valdaria.wmsdk.billing.entity.GameInfo
import com.valdaria.wmsdk.billing.entity.ProductInfo
import com.valdaria.wmsdk.billing.entity.RefundInfo
import com.valdaria.wmsdk.billing.entity.WemixPayPurchaseInfo
import com.valdaria.wmsdk.billing.util.BillingUtils
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

/**
 * Singleton entry point for billing. It holds no store or platform objects between calls. The only
 * state it keeps is the init flag, the activity and one shared BillingInfo.
 */
class BillingManager {

    /**
     * Holds the shared instance and the API version value that decides which platform and endpoint
     * set are used.
     */
    companion object {
        /**
         * Built lazily on first access. Kotlin's default lazy is synchronized, so every caller
         * gets the same manager and therefore the same `billingInfo`.
         */
        @JvmStatic
        val instance: BillingManager by lazy { BillingManager() }

        // api version, under the hidden name that the platform choice below compares it with
        val apiVersion: String = dc.`_ƑʎǍ`(-196859279)
    }

    // Android activity
    lateinit var activity: Activity
        /**
         * Assigned only in `initSdk`. Any method that reads it before a successful `initSdk`
         * throws the lateinit access exception. `disconnectWemixPayAccount` reads it without the
         * init checks.
         */
        private set

    /**
     * True only after an `initSdk` call that passed the core init check. A failed `initSdk` sets
     * it back to false, so a later failed init also blocks calls that worked before.
     */
    private var isInitBillingSdk = false

    // Instance
    val billingInfo = BillingInfo()

    /**
     * accessToken 값을 얻는다
     */
    private fun getAccessToken(): String {
        // Used only as the second argument to `BillingUtils.verifyUserIDFromAccessToken`, which
        // the user-facing methods call before touching the store or server.
        return TokenManager.instance.getAccessToken()
    }

    /**
     * BillingPlatform Instance 를 생성합니다.
     */
    private fun getBillingPlatform(): BillingPlatformBase {
        // A new platform object is built on every call, never cached. BillingPlatformV1 is chosen
        // when apiVersion equals the value from dc; any other value gives BillingPlatform.
        return if (apiVersion == dc.`_ƑʎǍ`(-196859279)) {
            BillingPlatformV1()
        } else {
            BillingPlatform()
        }
    }

    /**
     * BillingStore Instance 를 생성합니다.
     */
    private fun getBillingStore(activity: Activity): BillingStoreBase {
        // A new store object is built on every call, so each purchase, consume or restore talks to
        // a fresh wrapper bound to the activity passed in. Any store type not listed falls back to
        // the Google wrapper.
        val billingStore =
            when(CoreManager.instance.storeType) {
                WMSDKCore.StoreType.Google -> BillingStoreGoogle(activity)
                WMSDKCore.StoreType.Onestore -> BillingStoreOnestore(activity)
                // Only the Galaxy Store wrapper gets `initBilling` called here, before it is
                // returned. The other wrappers are handed back as built.
                WMSDKCore.StoreType.GalaxyStore -> BillingStoreGalaxyStore(activity).also { it.initBilling() }
                else -> BillingStoreGoogle(activity)
            }

        if (apiVersion == dc.`_ƑʎǍ`(-196859279)) {
            // A side effect that runs each time a store is fetched: when the version check
            // matches, the V1 endpoint URLs are reset from the store type's value in lower case.
            // For example, a value of "GalaxyStore" would be passed as "galaxystore".
            BillingPlatformV1.ApiEndpoints.resetUrlsWithStore(CoreManager.instance.storeType.value.lowercase())
        }
        return billingStore
    }

    /**
     * Activity 의 onActivityResult 와 연동
     * @param requestCode
     * @param resultCode
     * @param data
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // do nothing
    }

    /**
     * 빌링 SDK 를 초기화한다.<br>
     * @param activity Android activity
     * @param completion 초기화 결과 콜백
     */
    fun initSdk(activity: Activity, completion: (resultCode: Int) -> Unit) {
        // If the core SDK is not ready, the caller gets NotPrepared. `activity` is left as it was
        // and the billing flag is cleared.
        if (!CoreManager.instance.isInitSdk) {
            completion(WMSDKBilling.ErrorCodeBilling.NotPrepared.code)
            isInitBillingSdk = false
            return
        }

        // The flag and activity are set before the callback runs, so code inside the caller's
        // completion can already call the purchase methods.
        isInitBillingSdk = true
        this.activity = activity

        // 초기화 하면서 BillingInfo 초기화
        billingInfo.clear()

        // The success path always reports 0. The debug log below is sent only after the caller's
        // callback has returned.
        completion(0)

        // Logs the activity's class name as the only parameter, with a response of 0.
        val logData = JsonObject()
        val logParamsData = JsonObject()
        logParamsData.addProperty("activity", activity.javaClass.name)
        logData.add("params", logParamsData)
        logData.addProperty("response", 0)
        sendDebugLog("initSdk", logData)
    }

    /**
     * Google Play 또는 One Store 아이템 구매 요청 처리 함수<br>
     * 게임은 아래의 값으로 상품 구매 요청을 한다.<br>
     * @param userId 게임 사용자 ID
     * @param productId 구매하고자 하는 상품 ID
     * @param country 구매 게임 사용자의 국가코드. ISO 3166-1 alpha2 (ex. KR, US)
     * @param language 구매 게임 사용자의 언어/지역코드. ISO 639-1 (ex. ko, en)
     * @param merchantOrderId 게임에서 사용할 주문번호(상품 구매 후 사용자에게 지급될 정보를 구분할 수 있는 값. 가챠 결과 처리를 서버 혹은 클라이언트에서 처리할지 구분하여 매핑)
     * @param gameInfo 결제과정과 결과에 대한 정보를 기록하기 위함입니다.
     * @param completion 구매 결과 처리
     */
    fun purchaseItem(userId: String, productId: String, country: String, language: String, merchantOrderId: String, gameInfo: GameInfo, completion: (resultCode: Int, paymentKey: String) -> Unit) {
        // The log parameters are gathered before the init checks so that every later failure
        // branch can attach the same object. The keys come from dc, apart from "userId".
        val logParamsData = JsonObject()
        logParamsData.addProperty("userId", userId)
        logParamsData.addProperty(dc.`Ǎ̏̎ɏ`(1409104693), productId)
        logParamsData.addProperty(dc.`_͏ʌȍˏ`(689269415), country)
        logParamsData.addProperty(dc.`_ƑʎǍ`(-195653911), language)
        logParamsData.addProperty(dc.`_ƑʎǍ`(-196854703), merchantOrderId)
        logParamsData.addProperty(dc.`_̔ɑƓʑ`(419724688), gameInfo.toString())

        // 초기화 상태 확인
        if (!CoreManager.instance.isInitSdk) {
            // 초기화 되지 않음
            completion(WMSDKBilling.ErrorCodeBilling.NotPrepared.code, "")
            // Both init checks return NotPrepared with an empty payment key. The first covers the
            // core SDK and the second covers this manager's own `initSdk`.
            return
        } else if (!isInitBillingSdk) {
            // 초기화 되지 않음
            completion(WMSDKBilling.ErrorCodeBilling.NotPrepared.code, "")
            return
        }

        // userId 검증
        val verUser = BillingUtils.instance.verifyUserIDFromAccessToken(userId, getAccessToken())
        if (!verUser) {
            completion(WMSDKBilling.ErrorCodeBilling.InvalidUserId.code, "")
            return
        }

        // The platform and store are created once here and captured by all the nested callbacks
        // below, so every step of this purchase uses the same pair.
        val platform = getBillingPlatform()
        val store = getBillingStore(activity)

        // billingType is written into the shared `billingInfo` before the chain starts, together
        // with the paymentKey, receipt and orderId set in later steps.
        billingInfo.billingType = CoreManager.instance.storeType.code

        // 구매 처리
        /**
         * 1. productDetail 가져옴
         * 2. getTransactionId 호출
         * 3. 결제 요청 (결제 성공하면 영수증(receipt), 주문번호(orderId) 가져옴
         * 4. verifyReceipt 호출
         */

        val getItemInfoCompletion: (ProductInfo?) -> Unit = { productDetail ->
            if (productDetail == null) {
                // 상품 정보를 가져오지 못함
                LogManager.instance.pushLog("productDetail == null")
                // A null product from the store ends the purchase with InvalidProductId. The
                // caller is notified first, then the debug log is sent and a toast is shown on the
                // activity.
                completion(WMSDKBilling.ErrorCodeBilling.InvalidProductId.code, "")
                val logData = JsonObject()
                logData.add("params", logParamsData)
                val responseParams = JsonObject()
                responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), WMSDKBilling.ErrorCodeBilling.InvalidProductId.code)
                responseParams.addProperty("paymentKey", "")
                logData.add("response", responseParams)
                sendDebugLog("purchaseItem", logData)
                showToast(this.activity, "[Billing] Store getItemInfo() (" + WMSDKBilling.ErrorCodeBilling.InvalidProductId.code + ")")
            } else {
                LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828175070))
                // An empty RefundInfo is passed here, which is what separates a normal purchase
                // from `purchaseItemForRefund`. That method passes the caller's refundInfo at this
                // step.
                platform.getTransactionId(userId, productId, country, language, merchantOrderId, gameInfo, RefundInfo()) { code, paymentKey ->
                    if (code != WMSDKCore.ResultCode.Success.code) {
                        // A transaction-id failure hands the platform's own code back to the
                        // caller, with an empty payment key.
                        completion(code, "")
                        val logData = JsonObject()
                        logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                        val responseParams = JsonObject()
                        responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), code)
                        responseParams.addProperty(dc.`_͏ʌȍˏ`(689459047), "")
                        logData.add(dc.`ʔɌɑ͔`(2111133179), responseParams)
                        logData.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408070533))
                        sendDebugLog(dc.`_ƑʎǍ`(-196850223), logData)
                        showToast(this.activity, dc.`Ǎ̏̎ɏ`(1408070973) + code + ")")
                    } else {
                        // A success code with a null or empty key is still treated as a failure
                        // and reported as TransactionFailed, because the later steps need the key.
                        if (paymentKey.isNullOrEmpty()) {
                            completion(WMSDKBilling.ErrorCodeBilling.TransactionFailed.code, "")
                            val logData = JsonObject()
                            logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                            val responseParams = JsonObject()
                            responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), WMSDKBilling.ErrorCodeBilling.TransactionFailed.code)
                            responseParams.addProperty(dc.`_͏ʌȍˏ`(689459047), "")
                            logData.add(dc.`ʔɌɑ͔`(2111133179), responseParams)
                            logData.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408070533))
                            sendDebugLog(dc.`_ƑʎǍ`(-196850223), logData)
                            showToast(this.activity, dc.`Ǎ̏̎ɏ`(1408070973) + WMSDKBilling.ErrorCodeBilling.TransactionFailed.code + ")")
                        } else {
                            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057597242))
                            // The key is kept in the shared `billingInfo` so that the success
                            // branch at the end can return it after receipt checking.
                            billingInfo.paymentKey = paymentKey
                            // The store purchase runs only after a payment key exists. Its
                            // callback gives a result code and the purchase record used for
                            // receipt checking.
                            store.purchaseItem(userId) { resultCode, purchaseInfo ->
                                LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421234976) + resultCode + dc.`ʔɌɑ͔`(2109740443) + purchaseInfo + dc.`_ƑʎǍ`(-195836215) + purchaseInfo)
                                // This is the only failure branch here that returns the real
                                // paymentKey instead of an empty string, so the caller can tie a
                                // store-side failure to the server transaction.
                                if (resultCode != WMSDKCore.ResultCode.Success.ordinal) {
                                    completion(resultCode, paymentKey)
                                    val logData = JsonObject()
                                    logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                    val responseParams = JsonObject()
                                    responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), resultCode)
                                    responseParams.addProperty(dc.`_͏ʌȍˏ`(689459047), paymentKey)
                                    logData.add(dc.`ʔɌɑ͔`(2111133179), responseParams)
                                    sendDebugLog(dc.`_ƑʎǍ`(-196850223), logData)
                                    showToast(this.activity, dc.`ʔɌɑ͔`(2109740347) + resultCode + ")")
                                } else {
                                    // A success code without a purchase record is reported as
                                    // InvalidResponseData, with an empty key.
                                    if (purchaseInfo == null) {
                                        completion(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, "")
                                        val logData = JsonObject()
                                        logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                        val responseParams = JsonObject()
                                        responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code)
                                        responseParams.addProperty(dc.`_͏ʌȍˏ`(689459047), "")
                                        logData.add(dc.`ʔɌɑ͔`(2111133179), responseParams)
                                        sendDebugLog(dc.`_ƑʎǍ`(-196850223), logData)
                                        showToast(this.activity, dc.`ʔɌɑ͔`(2109740347) + WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code + ")")
                                    } else {
                                        // The purchase token and order id are written to the
                                        // shared `billingInfo` before `verifyReceipt`, which is
                                        // passed only the userId.
                                        this.billingInfo.reciept = purchaseInfo.purchaseToken
                                        this.billingInfo.orderId = purchaseInfo.orderId

                                        platform.verifyReceipt(userId) verifyReceiptCompletion@ { verifyCode, verifyPaymentKey ->
                                            if (verifyCode != WMSDKCore.ResultCode.Success.ordinal) {
                                                completion(verifyCode, "")
                                                val logData = JsonObject()
                                                logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                                val responseParams = JsonObject()
                                                responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), verifyCode)
                                                responseParams.addProperty(dc.`_͏ʌȍˏ`(689459047), "")
                                                logData.add(dc.`ʔɌɑ͔`(2111133179), responseParams)
                                                sendDebugLog(dc.`_ƑʎǍ`(-196850223), logData)
                                                showToast(this.activity, dc.`Ə̍ɒȓ`(2057596330) + verifyCode + ")")
                                            } else {
                                                // A success code with a null key from verification
                                                // becomes InvalidPaymentKey. A non-null key of any
                                                // value goes on to the success branch.
                                                if (verifyPaymentKey == null) {
                                                    completion(WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code, "")
                                                    val logData = JsonObject()
                                                    logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                                    val responseParams = JsonObject()
                                                    responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code)
                                                    responseParams.addProperty(dc.`_͏ʌȍˏ`(689459047), "")
                                                    logData.add(dc.`ʔɌɑ͔`(2111133179), responseParams)
                                                    sendDebugLog(dc.`_ƑʎǍ`(-196850223), logData)
                                                    showToast(this.activity, dc.`Ə̍ɒȓ`(2057596330) + WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code + ")")
                                                } else {
                                                    // The success result returns the key stored from
                                                    // `getTransactionId`, not the key that verification
                                                    // returned.
                                                    completion(verifyCode, this.billingInfo.paymentKey)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Starts the chain. Everything above runs inside this callback, and `purchaseItem` returns
        // before the purchase finishes.
        store.getItemInfo(productId, getItemInfoCompletion)
    }

    /**
     * Google Play 또는 One Store 아이템 구매 요청 처리 함수(환불처리용)<br>
     * 게임은 아래의 값으로 상품 구매 요청을 한다.<br>
     * @param userId 게임 사용자 ID
     * @param productId 구매하고자 하는 상품 ID
     * @param country 구매 게임 사용자의 국가코드. ISO 3166-1 alpha2 (ex. KR, US)
     * @param language 구매 게임 사용자의 언어/지역코드. ISO 639-1 (ex. ko, en)
     * @param merchantOrderId 게임에서 사용할 주문번호(상품 구매 후 사용자에게 지급될 정보를 구분할 수 있는 값. 가챠 결과 처리를 서버 혹은 클라이언트에서 처리할지 구분하여 매핑)
     * @param gameInfo 결제과정과 결과에 대한 정보를 기록하기 위함입니다.
     * @param refundInfo 환불처리를 위한 정보입니다. RefundInfo 참고.
     * @param completion 구매 결과 처리
    */
    fun purchaseItemForRefund(userId: String, productId: String, country: String, language: String, merchantOrderId: String, gameInfo: GameInfo, refundInfo: RefundInfo, completion: (resultCode: Int, paymentKey: String) -> Unit) {
        // Same parameter log as `purchaseItem`, with the refund info's string form added under one
        // more key from dc.
        val logParamsData = JsonObject()
        logParamsData.addProperty("userId", userId)
        logParamsData.addProperty(dc.`Ǎ̏̎ɏ`(1409104693), productId)
        logParamsData.addProperty(dc.`_͏ʌȍˏ`(689269415), country)
        logParamsData.addProperty(dc.`_ƑʎǍ`(-195653911), language)
        logParamsData.addProperty(dc.`_ƑʎǍ`(-196854703), merchantOrderId)
        logParamsData.addProperty(dc.`_̔ɑƓʑ`(419724688), gameInfo.toString())
        logParamsData.addProperty(dc.`_ƑʎǍ`(-195308063), refundInfo.toString())

        // 초기화 상태 확인
        if (!CoreManager.instance.isInitSdk) {
            // 초기화 되지 않음
            completion(WMSDKBilling.ErrorCodeBilling.NotPrepared.code, "")
            return
        } else if (!isInitBillingSdk) {
            // 초기화 되지 않음
            completion(WMSDKBilling.ErrorCodeBilling.NotPrepared.code, "")
            return
        }

        // userId 검증
        val verUser = BillingUtils.instance.verifyUserIDFromAccessToken(userId, getAccessToken())
        if (!verUser) {
            completion(WMSDKBilling.ErrorCodeBilling.InvalidUserId.code, "")
            return
        }

        val platform = getBillingPlatform()
        val store = getBillingStore(activity)

        // The chain below fetches item info twice. The first result fills
        // `billingInfo.productInfo` and the user's country. A missing product leaves the text
        // "null" in the id, currency and price fields, because toString on null gives "null". The
        // second fetch then runs the same steps as `purchaseItem`.
        billingInfo.billingType = CoreManager.instance.storeType.code

        // 구매 처리
        /**
         * 1. productDetail 가져옴
         * 2. getTransactionId 호출
         * 3. 결제 요청 (결제 성공하면 영수증(receipt), 주문번호(orderId) 가져옴
         * 4. verifyReceipt 호출
         */

        val getItemInfoCompletion: (ProductInfo?) -> Unit = { productDetail ->
            this.billingInfo.productInfo.productId = productDetail?.productId.toString()
            this.billingInfo.productInfo.productCurrency = productDetail?.productCurrency.toString()
            this.billingInfo.productInfo.productPrice = productDetail?.productPrice.toString()
            this.billingInfo.productInfo.productCountry = country

            val getItemInfoCompletion: (ProductInfo?) -> Unit = { productDetail ->

                if (productDetail == null) {
                    // 상품 정보를 가져오지 못함
                    LogManager.instance.pushLog("productDetail == null")
                    // Only the second item-info result decides whether the purchase goes on. A
                    // null product here gives InvalidProductId.
                    completion(WMSDKBilling.ErrorCodeBilling.InvalidProductId.code, "")
                    val logData = JsonObject()
                    logData.add("params", logParamsData)
                    val responseParams = JsonObject()
                    responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), WMSDKBilling.ErrorCodeBilling.InvalidProductId.code)
                    responseParams.addProperty("paymentKey", "")
                    logData.add("response", responseParams)
                    sendDebugLog("purchaseItemForRefund", logData)
                    showToast(this.activity, "[Billing] Store getItemInfo() (" + WMSDKBilling.ErrorCodeBilling.InvalidProductId.code + ")")
                } else {
                    LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828175070))
                    // The caller's refundInfo goes to the server with the transaction request.
                    // This is the only argument that differs from the normal purchase call.
                    platform.getTransactionId(userId, productId, country, language, merchantOrderId, gameInfo, refundInfo) { code, paymentKey ->
                        if (code != WMSDKCore.ResultCode.Success.code) {
                            // The caller receives the platform's code, while the debug log below
                            // records TransactionFailed in its response.
                            completion(code, "")
                            val logData = JsonObject()
                            logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                            val responseParams = JsonObject()
                            responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), WMSDKBilling.ErrorCodeBilling.TransactionFailed.code)
                            responseParams.addProperty(dc.`_͏ʌȍˏ`(689459047), "")
                            logData.add(dc.`ʔɌɑ͔`(2111133179), responseParams)
                            logData.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408070533))
                            sendDebugLog(dc.`_̔ɑƓʑ`(421238128), logData)
                            showToast(
                                this.activity,
                                dc.`Ǎ̏̎ɏ`(1408070973) + code + ")"
                            )
                        } else {
                            // An empty or null payment key after a success code is reported as
                            // TransactionFailed, as in `purchaseItem`.
                            if (paymentKey.isNullOrEmpty()) {
                                completion(WMSDKBilling.ErrorCodeBilling.TransactionFailed.code, "")
                                val logData = JsonObject()
                                logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                val responseParams = JsonObject()
                                responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), WMSDKBilling.ErrorCodeBilling.TransactionFailed.code)
                                responseParams.addProperty(dc.`_͏ʌȍˏ`(689459047), "")
                                logData.add(dc.`ʔɌɑ͔`(2111133179), responseParams)
                                logData.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ǎ̏̎ɏ`(1408070533))
                                sendDebugLog(dc.`_̔ɑƓʑ`(421238128), logData)
                                showToast(
                                    this.activity,
                                    dc.`Ǎ̏̎ɏ`(1408070973) + WMSDKBilling.ErrorCodeBilling.TransactionFailed.code + ")"
                                )
                            } else {
                                LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057597242))
                                // The key is saved in the shared `billingInfo` before the store
                                // purchase, and it is what the final success callback returns.
                                billingInfo.paymentKey = paymentKey
                                store.purchaseItem(userId) { resultCode, purchaseInfo ->
                                    if (resultCode != WMSDKCore.ResultCode.Success.ordinal) {
                                        // A store failure returns the payment key to the caller,
                                        // so the server-side transaction can still be traced.
                                        completion(resultCode, paymentKey)
                                        val logData = JsonObject()
                                        logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                        val responseParams = JsonObject()
                                        responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), resultCode)
                                        responseParams.addProperty(dc.`_͏ʌȍˏ`(689459047), paymentKey)
                                        logData.add(dc.`ʔɌɑ͔`(2111133179), responseParams)
                                        sendDebugLog(dc.`_̔ɑƓʑ`(421238128), logData)
                                        showToast(
                                            this.activity,
                                            dc.`ʔɌɑ͔`(2109740347) + resultCode + ")"
                                        )
                                    } else {
                                        if (purchaseInfo == null) {
                                            completion(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, "")
                                            val logData = JsonObject()
                                            logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                            val responseParams = JsonObject()
                                            responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code)
                                            responseParams.addProperty(dc.`_͏ʌȍˏ`(689459047), "")
                                            logData.add(dc.`ʔɌɑ͔`(2111133179), responseParams)
                                            sendDebugLog(dc.`_̔ɑƓʑ`(421238128), logData)
                                            showToast(
                                                this.activity,
                                                dc.`ʔɌɑ͔`(2109740347) + WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code + ")"
                                            )
                                        } else {
                                            // The token and order id are saved before
                                            // `verifyReceipt`, which is given only the userId.
                                            this.billingInfo.reciept = purchaseInfo.purchaseToken
                                            this.billingInfo.orderId = purchaseInfo.orderId

                                            platform.verifyReceipt(userId) verifyReceiptCompletion@ { verifyCode, verifyPaymentKey ->
                                                if (verifyCode != WMSDKCore.ResultCode.Success.ordinal) {
                                                    completion(verifyCode, "")
                                                    val logData = JsonObject()
                                                    logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                                    val responseParams = JsonObject()
                                                    responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), verifyCode)
                                                    responseParams.addProperty(dc.`_͏ʌȍˏ`(689459047), "")
                                                    logData.add(dc.`ʔɌɑ͔`(2111133179), responseParams)
                                                    sendDebugLog(dc.`_̔ɑƓʑ`(421238128), logData)
                                                    showToast(
                                                        this.activity,
                                                        dc.`_͏ʌȍˏ`(688365863) + verifyCode + ")"
                                                    )
                                                } else {
                                                    if (verifyPaymentKey == null) {
                                                        completion(WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code, "")
                                                        val logData = JsonObject()
                                                        logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                                        val responseParams = JsonObject()
                                                        responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code)
                                                        responseParams.addProperty(dc.`_͏ʌȍˏ`(689459047), "")
                                                        logData.add(dc.`ʔɌɑ͔`(2111133179), responseParams)
                                                        sendDebugLog(dc.`_̔ɑƓʑ`(421238128), logData)
                                                        showToast(
                                                            this.activity,
                                                            dc.`_͏ʌȍˏ`(688365863) + WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code + ")"
                                                        )
                                                    } else {
                                                        // Success returns the saved key from the transaction
                                                        // step, read from the shared `billingInfo`.
                                                        completion(verifyCode, billingInfo.paymentKey)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }

            // 구매 처리
            /**
             * 1. productDetail 가져옴
             * 2. getTransactionId 호출
             * 3. 결제 요청 (결제 성공하면 영수증(receipt), 주문번호(orderId) 가져옴
             * 4. verifyReceipt 호출
             */
            store.getItemInfo(productId, getItemInfoCompletion)

        }

        // 구매 처리
        /**
         * 1. productDetail 가져옴
         * 2. getTransactionId 호출
         * 3. 결제 요청 (결제 성공하면 영수증(receipt), 주문번호(orderId) 가져옴
         * 4. verifyReceipt 호출
         */
        store.getItemInfo(productId, getItemInfoCompletion)
    }


    /**
     * 아이템 정보를 플랫폼에 설정한다.<br>
     * @param userId 게임 사용자 ID
     * @param productId 상품 ID
     * @param paymentKey 결제 고유값
     * @param completion 결과 콜백
     */
    @Throws(JSONException::class)
    fun setItem(userId: String, productId: String, paymentKey: String, completion: (resultCode: Int) -> Unit) {
        // 초기화 상태 확인
        if (!CoreManager.instance.isInitSdk) {
            // 초기화 되지 않음
            completion(WMSDKBilling.ErrorCodeBilling.NotPrepared.code)
        } else if (!isInitBillingSdk) {
            // 초기화 되지 않음
            completion(WMSDKBilling.ErrorCodeBilling.NotPrepared.code)
        } else {
            // 아이템 셋팅 처리
            getBillingPlatform().setItem(userId, productId, paymentKey, completion)
        }
    }

    /**
     * 구글 인앱 결제 특성상 영수증(receipt)의 값을 소비(consume) 시켜 준다.<br>
     * 즉, 이 처리를 하지 않으면 더이상 해당 아이템은 구매가 되지 않게 된다.<br>
     * @param userId 게임 사용자 ID
     * @param paymentKey 결제 고유값
     * @param completion 결제 성공 여부 콜백
     */
    fun consumeItem(userId: String, paymentKey: String, completion: (resultCode: Int) -> Unit) {
        // The payment key's log property name is read once and reused for this method's parameter
        // log.
        val key = dc.`_͏ʌȍˏ`(689459047)
        val logParamsData = JsonObject()
        logParamsData.addProperty("userId", userId)
        logParamsData.addProperty(key, paymentKey)

        // 초기화 상태 확인
        if (!CoreManager.instance.isInitSdk) {
            // 초기화 되지 않음
            completion(WMSDKBilling.ErrorCodeBilling.NotPrepared.code)
            return
        } else if (!isInitBillingSdk) {
            // 초기화 되지 않음
            completion(WMSDKBilling.ErrorCodeBilling.NotPrepared.code)
            return
        }

        // userId 검증
        val verUser = BillingUtils.instance.verifyUserIDFromAccessToken(userId, getAccessToken())
        if (!verUser) {
            completion(WMSDKBilling.ErrorCodeBilling.InvalidUserId.code)
            return
        }

        // Consuming is two-phase. The server first returns the receipt stored for this payment
        // key. A non-empty receipt is consumed at the store, with the server as fallback, and an
        // empty one is consumed on the server directly.
        val platform = getBillingPlatform()
        // Every outcome of consumeItem is reported from inside this callback, so the method
        // returns before the consume is done.
        platform.getReceiptForConsume(userId, paymentKey) { resultCode, receipt ->
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828172358) + resultCode + dc.`_̔ɑƓʑ`(421232896) + receipt)

            // With no receipt, Galaxy Store fails right away with FailedConsume. Every other store
            // type asks the server to consume instead.
            if (receipt.isNullOrEmpty()) {
                if (CoreManager.instance.storeType == WMSDKCore.StoreType.GalaxyStore) {
                    completion(WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
                    val logData = JsonObject()
                    logData.add("params", logParamsData)
                    logData.addProperty("response", WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
                    sendDebugLog("consumeItem", logData)
                } else {
                    // Any non-success server code is mapped to FailedConsume, whatever the
                    // server's own code was.
                    platform.consumeFromServer(userId, paymentKey) { responseCode, responseData ->
                        if (responseCode != WMSDKCore.ResultCode.Success.ordinal) {
                            completion(WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
                            val logData = JsonObject()
                            logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                            logData.addProperty(dc.`ʔɌɑ͔`(2111133179), WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
                            sendDebugLog(dc.`_̍Ǔ͍ƌ`(1828172942), logData)
                        } else {
                            // A success with null or empty response data still counts as a failure
                            // and is reported as InvalidPaymentKey.
                            if (responseData.isNullOrEmpty()) {
                                completion(WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code)
                                val logData = JsonObject()
                                logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                logData.addProperty(dc.`ʔɌɑ͔`(2111133179), WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code)
                                sendDebugLog(dc.`_̍Ǔ͍ƌ`(1828172942), logData)
                            } else {
                                // Success is reported as the ordinal of ResultCode.Success,
                                // matching the comparisons made against that ordinal above.
                                completion(WMSDKCore.ResultCode.Success.ordinal)
                            }

                        }
                    }
                }
            } else {
                // The store is built from the activity saved by `initSdk`. It is used only when a
                // receipt exists.
                val store = getBillingStore(activity)

                // 스토어로 consume 을 요청하고, 실패하면 서버로 consume 을 요청한다
                GlobalScope.launch(Dispatchers.Main) {
                    // This runs inside a coroutine launched on the main dispatcher, so the store
                    // consume starts on the main thread, whatever thread delivered the receipt
                    // callback.
                    store.consume(receipt) { consumeCode ->
                        if (consumeCode == WMSDKCore.ResultCode.Success.ordinal) {
                            completion(WMSDKCore.ResultCode.Success.ordinal)
                        } else {
                            // If the store consume fails, the server consume is the fallback, and
                            // its result decides the callback in the same way as the no-receipt
                            // path.
                            platform.consumeFromServer(userId, paymentKey) { responseCode, responseData ->
                                if (responseCode != WMSDKCore.ResultCode.Success.ordinal) {
                                    completion(WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
                                    val logData = JsonObject()
                                    logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                    logData.addProperty(dc.`ʔɌɑ͔`(2111133179), WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
                                    sendDebugLog(dc.`_̍Ǔ͍ƌ`(1828172942), logData)
                                } else if (responseData.isNullOrEmpty()) {
                                    completion(WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code)
                                    val logData = JsonObject()
                                    logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                    logData.addProperty(dc.`ʔɌɑ͔`(2111133179), WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code)
                                    sendDebugLog(dc.`_̍Ǔ͍ƌ`(1828172942), logData)
                                } else {
                                    completion(WMSDKCore.ResultCode.Success.ordinal)
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 해당 게임에 접속한 사용자의 재화 환불 조회를 한다.
     * @param userId 게임 사용자 ID
     * @param completion 결과 콜백
     */
    fun getRefundUserInfo(userId: String, completion: (refunds: Array<RefundInfo>) -> Unit) {
        // 초기화 상태 확인
        if (!CoreManager.instance.isInitSdk) {
            // An SDK that is not initialized yields an empty array, the same shape as a user with
            // no refunds. No user-id check is made. The lookup below always builds BillingPlatform
            // directly, so apiVersion does not affect it.
            completion(arrayOf())
            return
        } else if (!isInitBillingSdk) {
            completion(arrayOf())
            return
        }

        // 환불 조회
        BillingPlatform().getRefundUserInfo(userId) { response -> completion(response) }
    }

    /**
     * 스토어에 남아 있는 미완료 결제건을 조회하여 서버에서 구매 검증한 뒤 paymentKey 값들을 반환한다.<br>
     * consume 이 필요한 결제건은 스토어 consume 처리를 한다.<br>
     * @param userId 게임 사용자 ID
     * @param completion paymentKey 값들을 배열 형태로 반환
     */
    fun getRestoreItems(userId: String, completion: (paymentkeys: List<String>?) -> Unit) {
        // Gathered before the checks so the debug logs inside the restore callbacks can include
        // the user id.
        val logParamsData = JsonObject()
        logParamsData.addProperty("userId", userId)

        // 초기화 상태 확인
        if (!CoreManager.instance.isInitSdk) {
            // Failures before the store call return an empty list. Outcomes after the store call
            // that find nothing return null instead.
            completion(mutableListOf())
            return
        } else if (!isInitBillingSdk) {
            completion(mutableListOf())
            return
        }

        // userId 검증
        val verUser = BillingUtils.instance.verifyUserIDFromAccessToken(userId, getAccessToken())
        if (!verUser) {
            completion(mutableListOf<String>())
            return
        }

        // 액세스 토큰 및 리프레시 토큰 값이 있는지 확인
        if (TokenManager.instance.getAccessToken().isEmpty() || TokenManager.instance.getRefreshToken().isEmpty()) {
            completion(mutableListOf())
            return
        }

        val platform = getBillingPlatform()
        val store = getBillingStore(activity)

        // Collects verified payment keys from all the per-purchase callbacks. It is read once the
        // last callback has counted in.
        val receiptList = mutableListOf<String>()
        // The store lists unfinished purchases. Each one is then checked with the server, and the
        // caller's completion fires after all of them have answered.
        store.restoreItem(userId) { purchaseListInfo ->
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828172574) + purchaseListInfo)
            // Declared inside the store callback, so the counter is shared by every verify
            // callback of this restore run and starts at 0 each run.
            var count = 0
            // A null list and an empty list both give a null result, and both are logged with an
            // empty response.
            if (purchaseListInfo == null) {
                completion(null)
                val logData = JsonObject()
                logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                logData.addProperty(dc.`ʔɌɑ͔`(2111133179), "")
                sendDebugLog(dc.`_͏ʌȍˏ`(688371231), logData)
            } else {
                if (purchaseListInfo!!.isEmpty()) {
                    completion(null)
                    val logData = JsonObject()
                    logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                    logData.addProperty(dc.`ʔɌɑ͔`(2111133179), "")
                    sendDebugLog(dc.`_͏ʌȍˏ`(688371231), logData)
                } else {
                    // Each purchase gets its own BillingInfo with the store type, token, order id
                    // and product id. The shared `billingInfo` used by purchases is left
                    // untouched.
                    purchaseListInfo!!.forEach { purchaseInfo ->
                        val billingInfo = BillingInfo()
                        billingInfo.clear()
                        billingInfo.billingType = CoreManager.instance.storeType.code
                        billingInfo.reciept = purchaseInfo.purchaseToken
                        billingInfo.orderId = purchaseInfo.orderId

                        billingInfo.productInfo.productId = purchaseInfo.productId

                        // The verify callback sorts each purchase into one of three outcomes: it
                        // needs consuming, it succeeded with a key, or it failed.
                        platform.verifyReceiptForRestore(userId, billingInfo) { resultCode, paymentkey ->
                            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827150774) + resultCode + dc.`_̍Ǔ͍ƌ`(1828172182) + paymentkey)
                            var processResultCode = resultCode

                            // consume 처리 대상 응답 코드
                            if ((processResultCode == -448) || (processResultCode == -449) || (processResultCode == -450)) {
                                // The consume result is handled only when verification returned a
                                // key. Without a key, the store consume still runs but nothing is
                                // done with its result.
                                store.consume(purchaseInfo.purchaseToken) { consumeCode ->
                                    if (paymentkey != null) {
                                        if (consumeCode == WMSDKCore.ResultCode.Success.ordinal) {
                                            // On a successful store consume, the server is
                                            // notified and its answer is ignored.
                                            platform.notifyConsumeSuccessToServer(userId, paymentkey) { _, _ -> }
                                        } else if (CoreManager.instance.storeType != WMSDKCore.StoreType.GalaxyStore) {
                                            // 클라이언트에서 consume 처리 실패 (galaxy store 는 2차 consume 처리 제외)
                                            platform.consumeFromServer(userId, paymentkey) { responseCode, data ->
                                                if (responseCode != WMSDKCore.ResultCode.Success.ordinal) {
                                                    val logData = JsonObject()
                                                    logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                                    logData.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`ʏƓɎ͌`(-1448433436))
                                                    logData.addProperty(dc.`ʔɌɑ͔`(2111133179), WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
                                                    sendDebugLog(dc.`_͏ʌȍˏ`(688371231), logData)
                                                } else {
                                                    if (data.isNullOrEmpty()) {
                                                        val logData = JsonObject()
                                                        logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                                        logData.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`ʏƓɎ͌`(-1448433436))
                                                        logData.addProperty(dc.`ʔɌɑ͔`(2111133179), WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code)
                                                        sendDebugLog(dc.`_͏ʌȍˏ`(688371231), logData)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (resultCode == WMSDKCore.ResultCode.Success.code) {
                                // A success without a key adds nothing, but it still counts toward
                                // the total below.
                                if (paymentkey != null) {
                                    receiptList.add(paymentkey)
                                    LogManager.instance.pushLog("[getRestoreItems] paymentKey : " + paymentkey)
                                }
                            } else {
                                // 실패 처리
                                val logData = JsonObject()
                                logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                logData.addProperty("method", "verifyReceiptForRestore")
                                logData.addProperty(dc.`ʔɌɑ͔`(2111133179), resultCode)
                                sendDebugLog(dc.`_͏ʌȍˏ`(688371231), logData)
                            }

                            // The log shows the count before the increment, so the first purchase
                            // logs 0.
                            LogManager.instance.pushLog("[getRestoreItems] count : " + count + ", size : " + purchaseListInfo?.size)
                            // The count goes up as soon as the verify outcome is handled, even
                            // when a consume has only just started. The final completion can
                            // therefore fire before pending consumes finish.
                            count++
                            if (count >= purchaseListInfo!!.size) {
                                // Reached only by the callback that brings the count to the list
                                // size. For example, with three purchases where one verifies with
                                // a key, one needs consuming and one fails, the third callback
                                // finds count 3 and returns a list holding one key.
                                LogManager.instance.pushLog("[getRestoreItems] receiptList : " + receiptList)
                                if (receiptList.isNotEmpty()) {
                                    completion(receiptList)
                                } else {
                                    // No usable key after all the checks gives null, the same as
                                    // when the store had no purchases.
                                    completion(null)
                                    val logData = JsonObject()
                                    logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                    logData.addProperty(dc.`ʔɌɑ͔`(2111133179), "")
                                    sendDebugLog(dc.`_͏ʌȍˏ`(688371231), logData)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 스토어에 남아 있는 미완료 결제건을 조회하여 서버에서 구매 검증한 뒤 paymentKey 값들을 JSON 문자열로 반환한다.<br>
     * consume 이 필요한 결제건은 스토어 consume 처리를 한다.<br>
     * @param userId 게임 사용자 ID
     * @param completion paymentKey 값들을 { "payment_key" : [ ... ] } 형태로 반환
     */
    fun getRestoreItemsForEngine(userId: String, completion: (paymentkeys: String?) -> Unit) {
        // Follows the same checks and per-purchase flow as `getRestoreItems`, but hands back a
        // JSON text instead of a list.
        val logParamsData = JsonObject()
        logParamsData.addProperty("userId", userId)

        // 초기화 상태 확인
        if (!CoreManager.instance.isInitSdk) {
            // Failures before the store call, and a null or empty store list, return the value
            // from dc. The case where every purchase was checked but none yielded a key returns
            // the literal empty array text below.
            completion(dc.`_̔ɑƓʑ`(421235976))
            return
        } else if (!isInitBillingSdk) {
            completion(dc.`_̔ɑƓʑ`(421235976))
            return
        }

        // userId 검증
        val verUser = BillingUtils.instance.verifyUserIDFromAccessToken(userId, getAccessToken())
        if (!verUser) {
            completion(dc.`_̔ɑƓʑ`(421235976))
            return
        }

        // 액세스 토큰 및 리프레시 토큰 값이 있는지 확인
        if (TokenManager.instance.getAccessToken().isEmpty() || TokenManager.instance.getRefreshToken().isEmpty()) {
            completion(dc.`_̔ɑƓʑ`(421235976))
            return
        }

        val platform = getBillingPlatform()
        val store = getBillingStore(activity)

        // Shared by every verify callback of this run. It is read only by the callback whose
        // increment brings the count to the list size.
        val receiptList = mutableListOf<String>()
        store.restoreItem(userId) { purchaseListInfo ->
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828172574) + purchaseListInfo)
            var count = 0
            if (purchaseListInfo == null) {
                completion(dc.`_̔ɑƓʑ`(421235976))
                val logData = JsonObject()
                logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                logData.addProperty(dc.`ʔɌɑ͔`(2111133179), dc.`_̔ɑƓʑ`(421235976))
                sendDebugLog(dc.`ʏƓɎ͌`(-1448433796), logData)
            } else {
                if (purchaseListInfo!!.isEmpty()) {
                    completion(dc.`_̔ɑƓʑ`(421235976))
                    val logData = JsonObject()
                    logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                    logData.addProperty(dc.`ʔɌɑ͔`(2111133179), dc.`_̔ɑƓʑ`(421235976))
                    sendDebugLog(dc.`ʏƓɎ͌`(-1448433796), logData)
                } else {
                    purchaseListInfo!!.forEach { purchaseInfo ->
                        val billingInfo = BillingInfo()
                        billingInfo.clear()
                        billingInfo.billingType = CoreManager.instance.storeType.code
                        billingInfo.reciept = purchaseInfo.purchaseToken
                        billingInfo.orderId = purchaseInfo.orderId

                        billingInfo.productInfo.productId = purchaseInfo.productId

                        platform.verifyReceiptForRestore(userId, billingInfo) { resultCode, paymentkey ->
                            var processResultCode = resultCode

                            // consume 처리 대상 응답 코드
                            if ((processResultCode == -448) || (processResultCode == -449) || (processResultCode == -450)) {
                                store.consume(purchaseInfo.purchaseToken) { consumeCode ->
                                    if (paymentkey != null) {
                                        if (consumeCode == WMSDKCore.ResultCode.Success.ordinal) {
                                            platform.notifyConsumeSuccessToServer(userId, paymentkey) { _, _ -> }
                                        } else if (CoreManager.instance.storeType != WMSDKCore.StoreType.GalaxyStore) {
                                            // 클라이언트에서 consume 처리 실패 (galaxy store 는 2차 consume 처리 제외)
                                            platform.consumeFromServer(userId, paymentkey) { responseCode, data ->
                                                if (responseCode != WMSDKCore.ResultCode.Success.ordinal) {
                                                    val logData = JsonObject()
                                                    logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                                    logData.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`ʏƓɎ͌`(-1448433436))
                                                    logData.addProperty(dc.`ʔɌɑ͔`(2111133179), WMSDKBilling.ErrorCodeBilling.FailedConsume.code)
                                                    sendDebugLog(dc.`ʏƓɎ͌`(-1448433796), logData)
                                                } else {
                                                    if (data.isNullOrEmpty()) {
                                                        val logData = JsonObject()
                                                        logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                                        logData.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`ʏƓɎ͌`(-1448433436))
                                                        logData.addProperty(dc.`ʔɌɑ͔`(2111133179), WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code)
                                                        sendDebugLog(dc.`ʏƓɎ͌`(-1448433796), logData)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (resultCode == WMSDKCore.ResultCode.Success.code) {
                                if (paymentkey != null) {
                                    receiptList.add(paymentkey)
                                    LogManager.instance.pushLog("[getRestoreItemsForEngine] paymentKey : " + paymentkey)
                                }
                            } else {
                                // 실패 처리
                                val logData = JsonObject()
                                logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                logData.addProperty("method", "verifyReceiptForRestore")
                                logData.addProperty(dc.`ʔɌɑ͔`(2111133179), resultCode)
                                sendDebugLog(dc.`ʏƓɎ͌`(-1448433796), logData)
                            }

                            LogManager.instance.pushLog("[getRestoreItemsForEngine] count : " + count + ", size : " + purchaseListInfo?.size)
                            // Counted right after the verify outcome, whether or not a consume is
                            // still running.
                            count++
                            if (count >= purchaseListInfo!!.size) {
                                if (receiptList.isEmpty()) {
                                    // This text, with no keys, is returned when every purchase was
                                    // checked and none gave a usable key.
                                    val result = "{ \"payment_key\" : [ ] }"
                                    completion(result)
                                    val logData = JsonObject()
                                    logData.add(dc.`Ǎ̏̎ɏ`(1409274317), logParamsData)
                                    logData.addProperty(dc.`ʔɌɑ͔`(2111133179), result)
                                    sendDebugLog(dc.`ʏƓɎ͌`(-1448433796), logData)
                                } else {
                                    // A snapshot of the keys is taken before the text is built.
                                    val list = receiptList.toList()
                                    LogManager.instance.pushLog("[getRestoreItemsForEngine] list : " + list)
                                    val stringBuilder = StringBuilder()
                                    stringBuilder.append("{ \"payment_key\" : [ ")
                                    // Each key is quoted, and a comma and space go after every key
                                    // except the last. For example, keys a and b give {
                                    // "payment_key" : [ "a", "b" ] }.
                                    for (i in list.indices) {
                                        if (i < (list.size - 1))
                                            stringBuilder.append("\""+ list[i] + "\", ")
                                        else
                                            stringBuilder.append("\""+ list[i] + "\"")
                                    }
                                    stringBuilder.append(" ] }")
                                    LogManager.instance.pushLog("[getRestoreItemsForEngine] stringBuilder : " + stringBuilder)
                                    completion(stringBuilder.toString())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * v1 복원되지 않는 빌링정보에 대해 조회한다
     * @param userId 게임 사용자 ID
     * @param callback 조회 정보 리턴 callback (code, JSONArray)
     */
    fun getRestoreWemixPayItems(userId: String, callback: (code: Int, items: JSONArray?) -> Unit) {
        // Unlike the store restore, this path skips the token checks and asks the V1 server
        // directly for Wemix Pay payments.
        val logParamsData = JsonObject()
        logParamsData.addProperty("userId", userId)

        if (!CoreManager.instance.isInitSdk) {
            callback(WMSDKBilling.ErrorCodeBilling.NotPrepared.code, null)
            return
        } else if (!isInitBillingSdk) {
            callback(WMSDKBilling.ErrorCodeBilling.NotPrepared.code, null)
            return
        }

        val verUser = BillingUtils.instance.verifyUserIDFromAccessToken(userId, getAccessToken())
        if (!verUser) {
            callback(WMSDKBilling.ErrorCodeBilling.InvalidUserId.code, null)
            return
        }

        // Always uses the V1 platform, whatever apiVersion holds.
        val platform = BillingPlatformV1()
        platform.getRestoreWemixPayItems(userId) { code, jsonArrayString ->
            val result = try {
                JSONArray(jsonArrayString)
            } catch (e : Exception) {
                JSONArray()
            }
            // The caller is notified first, and a debug log is sent only when the code is not
            // success.
            callback(code, result)

            if (code != WMSDKCore.ResultCode.Success.code) {
                // Logging
                val logData = JsonObject()
                logData.add("params", logParamsData)
                logData.addProperty("method", "getRestoreWemixPayItems")

                val responseParams = JsonObject()
                responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), code)
                responseParams.addProperty("data", result.toString())
                logData.add("response", responseParams)
                sendDebugLog("getRestoreWemixPayItems", logData)
            }
        }
    }

    /**
     * v1 위믹스페이 상품 정보(국가/화폐/금액)를 조회한다
     * @param userId 게임 사용자 ID
     * @param productId 상품 ID
     * @param callback 조회 정보 리턴 callback (code, ProductInfo)
     */
    fun getWemixPayItemInfo(userId: String, productId: String, callback: (code: Int, info: ProductInfo?) -> Unit) {
        // This lookup checks only the init state. The user id is logged but not checked against
        // the access token.
        val logParamsData = JsonObject()
        logParamsData.addProperty("userId", userId)
        logParamsData.addProperty(dc.`Ǎ̏̎ɏ`(1409104693), productId)

        if (!CoreManager.instance.isInitSdk) {
            callback(WMSDKBilling.ErrorCodeBilling.NotPrepared.code, null)
            return
        } else if (!isInitBillingSdk) {
            callback(WMSDKBilling.ErrorCodeBilling.NotPrepared.code, null)
            return
        }

        // A V1 platform is built for each call. Its result is passed to the caller unchanged, and
        // the log below is sent only on failure.
        val platform = BillingPlatformV1()
        platform.getWemixPayItemInfo(userId, productId) { code, productPriceInfo ->
            callback(code, productPriceInfo)

            if (code != WMSDKCore.ResultCode.Success.code) {
                // Logging
                val logData = JsonObject()
                logData.add("params", logParamsData)
                logData.addProperty("method", "getWemixPayItemInfo")

                val responseParams = JsonObject()
                responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), code)
                // A null product is logged as an empty string.
                responseParams.addProperty("data", productPriceInfo?.toString() ?: "")
                logData.add("response", responseParams)
                sendDebugLog("getWemixPayItemInfo", logData)
            }
        }
    }

    /**
     * v1 위믹스페이 거래 ID를 얻어 결제를 요청한다
     * @param userId 게임 사용자 ID
     * @param countryCode 구매하는 사용자의 국가코드 ISO 3166-1 alpha2 (ex. KR, US)
     * @param languageCode 구매하는 사용자의 언어/지역 코드 ISO 639-1 (ex. ko, en)
     * @param wemixPurchaseInfo 필수 구매 정보 객체
     * @param gameInfo 게임 정보 객체
     * @param callback 결과 리턴 callback (code, paymentKey 또는 오류 정보)
     */
    fun purchaseWemixPayItem(userId: String, countryCode: String, languageCode: String, wemixPurchaseInfo: WemixPayPurchaseInfo, gameInfo: GameInfo, callback: (code: Int, data: String) -> Unit) {
        // The Wemix Pay info and game info are logged through their string forms.
        val logParamsData = JsonObject()
        logParamsData.addProperty("userId", userId)
        logParamsData.addProperty(dc.`_͏ʌȍˏ`(689269415), countryCode)
        logParamsData.addProperty(dc.`Ǎ̏̎ɏ`(1408976253), languageCode)
        logParamsData.addProperty(dc.`_͏ʌȍˏ`(689439783), wemixPurchaseInfo.toString())
        logParamsData.addProperty(dc.`_̔ɑƓʑ`(419724688), gameInfo.toString())

        if (!CoreManager.instance.isInitSdk) {
            callback(WMSDKBilling.ErrorCodeBilling.NotPrepared.code, "")
            return
        } else if (!isInitBillingSdk) {
            callback(WMSDKBilling.ErrorCodeBilling.NotPrepared.code, "")
            return
        }

        val verUser = BillingUtils.instance.verifyUserIDFromAccessToken(userId, getAccessToken())
        if (!verUser) {
            callback(WMSDKBilling.ErrorCodeBilling.InvalidUserId.code, "")
            return
        }

        // A Wemix Pay purchase has two steps. The V1 server issues a payment key and the data for
        // the payment page, then the Wemix Pay wrapper runs the payment.
        val v1 = BillingPlatformV1()
        val pay = BillingStoreWemixPay(activity)
        // The third callback value is a JSON object that may be null. Only its "uuid", "language"
        // and "web_url" fields are used.
        v1.getWemixPayTransactionId(userId, countryCode, languageCode, wemixPurchaseInfo, gameInfo) { code, paymentKey, wemixPayResult ->
            if (code == WMSDKCore.ResultCode.Success.code) {
                if (!paymentKey.isNullOrEmpty()) {
                    // A null result or a missing field gives an empty string, so the payment call
                    // always gets non-null values.
                    val uuid = wemixPayResult?.optString("uuid", "") ?: ""
                    val language = wemixPayResult?.optString("language", "") ?: ""
                    val webUrl = wemixPayResult?.optString("web_url", "") ?: ""

                    pay.purchaseWemixPayItem(userId, uuid, language, webUrl) { resultCode, resultData ->
                        if (resultCode == WMSDKCore.ResultCode.Success.code) {
                            // Success returns the payment key from the server step. The payment
                            // step's own data is dropped.
                            callback(WMSDKCore.ResultCode.Success.code, paymentKey)
                        } else {
                            // On failure the caller gets the payment step's code and data,
                            // followed by a debug log.
                            callback(resultCode, resultData)

                            // Logging
                            val logData = JsonObject()
                            logData.add("params", logParamsData)
                            logData.addProperty("method", "purchaseWemixPayItem")

                            val responseParams = JsonObject()
                            responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), resultCode)
                            responseParams.addProperty("data", resultData)
                            logData.add("response", responseParams)
                            sendDebugLog("purchaseWemixPayItem", logData)
                        }
                    }
                } else {
                    // A success code without a key is reported as InvalidPaymentKey, with no debug
                    // log.
                    callback(WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code, "")
                }
            } else {
                // Logging
                val eventParams = JsonObject()
                // On a server failure, the data string sent to the caller is JSON holding the code
                // and a message under a key from dc. For example, code -5 gives a message of
                // getPaymentKey fail(-5).
                eventParams.addProperty("code", code)
                eventParams.addProperty(dc.`_ƑʎǍ`(-195954679), "getPaymentKey fail($code)")
                callback(code, eventParams.toString())

                val logData = JsonObject()
                logData.add("params", logParamsData)
                logData.addProperty("method", "getWemixPayTransactionId")

                val responseParams = JsonObject()
                responseParams.addProperty("code", code)
                responseParams.addProperty(dc.`_ƑʎǍ`(-195954679), "getPaymentKey fail($code)")
                logData.add("response", responseParams)
                sendDebugLog("purchaseWemixPayItem", logData)
            }
        }
    }

    /**
     * v1 위믹스페이 거래 ID를 얻어 결제를 요청한다(그룹형)
     * @param userId 게임 사용자 ID
     * @param countryCode 구매하는 사용자의 국가코드 ISO 3166-1 alpha2 (ex. KR, US)
     * @param languageCode 구매하는 사용자의 언어/지역 코드 ISO 639-1 (ex. ko, en)
     * @param wemixPurchaseInfoArray 필수 구매 정보 객체 WemixPayPurchaseInfo Array[]
     * @param gameInfo 게임 정보 객체
     * @param callback 결과 리턴 callback (code, paymentKey 또는 오류 정보)
     */
    fun purchaseWemixPayGroupItem(userId: String, countryCode: String, languageCode: String, wemixPurchaseInfoArray: Array<WemixPayPurchaseInfo>?, gameInfo: GameInfo, callback: (code: Int, data: String) -> Unit) {
        // A null array is treated as empty, so the log and the empty check below both work on a
        // non-null array.
        val purchaseInfoArray = wemixPurchaseInfoArray ?: emptyArray()

        val logParamsData = JsonObject()
        logParamsData.addProperty(dc.`Ə̍ɒȓ`(2058413658), userId)
        logParamsData.addProperty(dc.`_͏ʌȍˏ`(689269415), countryCode)
        logParamsData.addProperty(dc.`Ǎ̏̎ɏ`(1408976253), languageCode)
        logParamsData.addProperty(dc.`_̔ɑƓʑ`(419724688), gameInfo.toString())

        // Gson serializes the array and it is parsed back into a JsonArray, so the purchase infos
        // sit in the log as structured JSON rather than as one string.
        val wemixPayPurchaseInfo = JsonParser.parseString(Gson().toJson(purchaseInfoArray)).asJsonArray // toJson
        logParamsData.add(dc.`_̍Ǔ͍ƌ`(1828168430), wemixPayPurchaseInfo)

        if (!CoreManager.instance.isInitSdk) {
            callback(WMSDKBilling.ErrorCodeBilling.NotPrepared.code, "")
            return
        } else if (!isInitBillingSdk) {
            callback(WMSDKBilling.ErrorCodeBilling.NotPrepared.code, "")
            return
        }

        val verUser = BillingUtils.instance.verifyUserIDFromAccessToken(userId, getAccessToken())
        if (!verUser) {
            callback(WMSDKBilling.ErrorCodeBilling.InvalidUserId.code, "")
            return
        }

        // The empty check comes after the init and user checks, so a missing list reports
        // InvalidProductId only for an initialized, verified user.
        if (purchaseInfoArray.isEmpty()) {
            callback(WMSDKBilling.ErrorCodeBilling.InvalidProductId.code, "")
            return
        }

        val v1 = BillingPlatformV1()
        val pay = BillingStoreWemixPay(activity)
        // The group transaction returns one payment key for the whole array. The payment page then
        // runs once, as in the single-item flow.
        v1.getWemixPayGroupTransactionId(userId, countryCode, languageCode, purchaseInfoArray, gameInfo) { code, paymentKey, wemixPayResult ->
            if (code == WMSDKCore.ResultCode.Success.code) {
                if (!paymentKey.isNullOrEmpty()) {
                    val uuid = wemixPayResult?.optString("uuid", "") ?: ""
                    val language = wemixPayResult?.optString("language", "") ?: ""
                    val webUrl = wemixPayResult?.optString("web_url", "") ?: ""

                    pay.purchaseWemixPayItem(userId, uuid, language, webUrl) { resultCode, resultData ->
                        if (resultCode == WMSDKCore.ResultCode.Success.code) {
                            // The caller gets the group's payment key on success, or the payment
                            // step's code and data on failure.
                            callback(WMSDKCore.ResultCode.Success.code, paymentKey)
                        } else {
                            callback(resultCode, resultData)

                            // Logging
                            val logData = JsonObject()
                            logData.add("params", logParamsData)
                            logData.addProperty("method", "purchaseWemixPayGroupItem")

                            val responseParams = JsonObject()
                            responseParams.addProperty(dc.`_̔ɑƓʑ`(420197408), resultCode)
                            responseParams.addProperty("data", resultData)
                            logData.add("response", responseParams)
                            sendDebugLog("purchaseWemixPayGroupItem", logData)
                        }
                    }
                } else {
                    // A success code without a key is reported as InvalidPaymentKey, with no debug
                    // log.
                    callback(WMSDKBilling.ErrorCodeBilling.InvalidPaymentKey.code, "")
                }
            } else {
                // Logging
                val eventParams = JsonObject()
                eventParams.addProperty("code", code)
                // The caller gets JSON with the code and a message, for example getGroupPaymentKey
                // fail(-5) for code -5.
                eventParams.addProperty(dc.`_ƑʎǍ`(-195954679), "getGroupPaymentKey fail($code)")
                callback(code, eventParams.toString())

                val logData = JsonObject()
                logData.add("params", logParamsData)
                logData.addProperty("method", "getWemixPayGroupTransactionId")

                val responseParams = JsonObject()
                responseParams.addProperty("code", code)
                responseParams.addProperty(dc.`_ƑʎǍ`(-195954679), "getGroupPaymentKey fail($code)")
                logData.add("response", responseParams)
                sendDebugLog("purchaseWemixPayGroupItem", logData)
            }
        }
    }

    /**
     * 위믹스페이 연동 해제 함수
     * @param completion 위믹스페이 연동 해제 결과 콜백
     */
    fun disconnectWemixPayAccount(completion: (Int) -> Unit) {
        // No init check is made here. The activity must already have been set by `initSdk`, or the
        // lateinit read throws.
        val pay = BillingStoreWemixPay(activity)
        pay.disconnectWemixPayAccount { completion(it) }
    }

    /**
     * 실제 스토어 별로 아이템의 상품정보를 가져와서 가격을 취득한다.
     * @param userId 게임 사용자 ID
     * @param productId 상품정보를 가져오기 위한 하나의 상품 Id 값
     * @param completion 해당 상품의 정보
     */
    fun getItemInfo(userId: String, productId: String, completion: (info: ProductInfo?) -> Unit) {
        // Only the init state is checked. The user id appears in the log parameters only, which
        // this method never sends.
        val logParamsData = JsonObject()
        logParamsData.addProperty("userId", userId)
        logParamsData.addProperty(dc.`Ǎ̏̎ɏ`(1409104693), productId)

        // 초기화 상태 확인
        if (!CoreManager.instance.isInitSdk) {
            // 초기화 되지 않음
            completion(null)
            return
        } else if (!isInitBillingSdk) {
            // 초기화 되지 않음
            completion(null)
            return
        }

        // The store's answer is passed straight to the caller, which gets null when the store
        // cannot supply the product.
        val store = getBillingStore(activity)
        store.getItemInfo(productId, completion)
    }

    /**
     * 결제 고유값에 해당하는 구매 정보를 조회한다.
     * @param userId 게임 사용자 ID
     * @param paymentKey 결제 고유값
     * @param completion 구매 정보 반환 콜백
     */
    fun getPurhcasedInfo(userId: String, paymentKey: String, completion: (purchased: String) -> Unit) {
        // 초기화 상태 확인
        if (!CoreManager.instance.isInitSdk) {
            // 초기화 되지 않음
            completion("")
            return
        } else if (!isInitBillingSdk) {
            // 초기화 되지 않음
            completion("")
            return
        }

        // The platform's answer reaches the caller unchanged. Before init, the caller gets an
        // empty string instead.
        val platform = getBillingPlatform()
        platform.getPurchasedInfo(userId, paymentKey, completion)
    }
    
    /**
     * SDK 버전 정보를 가져온다.
     * @return 버전 정보
     */
    fun getVersion(): String {
        // Appends the fixed build number in parentheses to the value from dc. For example, a value
        // of X gives X(139).
        val buildNum = 139
        return dc.`Ə̍ɒȓ`(2057596658) + "(" + buildNum + ")"
    }

    /**
     * SDK 정보를 가져온다
     * @return 빈 문자열
     */
    fun getSdkInfo(): String {
        // Always returns an empty string.
        return ""
    }
}
