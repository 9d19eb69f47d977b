/*
 * Sends a user's billing requests to the payment server and turns each reply into a result code
 * and payload for a callback. The requests obtain payment keys, report or perform consumption,
 * fetch receipts and purchase details, grant items, verify receipts, and make the wemixpay key,
 * item-info and restore calls. Each non-perform method first calls
 * TokenManager.instance.refreshTokenIfNeeded and runs its matching perform* method only when that
 * reports WMSDKCore.ResultCode.Success.code; any other refresh result goes straight to the
 * caller's handler and no request is sent. Each perform* method builds a JSON body or a path,
 * sends it through requestApi and reads the reply's status, result and error fields. Paths come
 * from the ApiEndpoints companion, and some values are read at request time from
 * BillingManager.instance.billingInfo and CoreManager.instance.
 */
package com.valdaria.wmsdk.billing.entity

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valdaria.wmsdk.billing.base.WMSDKBilling
import com.valdaria.wmsdk.billing.base.sendDebugLog
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.billing.manager.TokenManager
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.core.network.NetworkManager
import com.lanririo.dc

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A BillingPlatformBase that declares no fields. The state for each call comes from its arguments,
 * the BillingManager and CoreManager singletons and the ApiEndpoints companion, so two calls share
 * only what those objects hold.
 */
class BillingPlatformV1 : BillingPlatformBase() {

    /**
     * Asks the server for a payment key for productId. The token refresh must finish first, and
     * performGetTransactionId runs only inside its callback when the refresh returns Success.code.
     * For any other code, the refresh's own code and message reach completionHandler unchanged
     * rather than a billing error code.
     */
    override fun getTransactionId(uid: String,
                                  productId: String,
                                  signedItemData: String,
                                  lang: String,
                                  developerPayload: String,
                                  gameInfo: GameInfo,
                                  refundInfo: RefundInfo,
                                  completionHandler: (Int, String?) -> Unit) {
        TokenManager.instance.refreshTokenIfNeeded { resultCode: Int, msg: String ->
            LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689470999) + resultCode + dc.`_̔ɑƓʑ`(419787024) + msg + ")")
            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performGetTransactionId(
                    uid,
                    productId,
                    signedItemData,
                    lang,
                    developerPayload,
                    gameInfo,
                    refundInfo,
                    completionHandler
                )
            } else {
                completionHandler.invoke(resultCode, msg)
            }
        }
    }

    /**
     * Builds a body with top-level product_id, developer_payload, uid and lang fields and the
     * nested item_info, game_info, refund_info and marketing objects, then POSTs it to
     * apiUriGetPaymentKey. Currency and price are not arguments. They are read from
     * BillingManager.instance.billingInfo.productInfo, so that stored product info must already
     * describe the product being bought, or the body pairs productId with another product's price.
     */
    fun performGetTransactionId(uid: String,
                                productId: String,
                                signedItemData: String,
                                lang: String,
                                developerPayload: String,
                                gameInfo: GameInfo,
                                refundInfo: RefundInfo,
                                completionHandler: (Int, String?) -> Unit) {
        // The path is read from the ApiEndpoints companion on each call, so a resetUrlsWithStore
        // done earlier changes where this request goes.
        val apiUriGetPaymentKey = ApiEndpoints.apiUriGetPaymentKey
        val productInfo = BillingManager.instance.billingInfo.productInfo

        // item_info carries the signed item data together with the stored currency and
        // product_price.
        val itemInfo = JSONObject()
        itemInfo.put(dc.`ʏƓɎ͌`(-1447376436), productInfo.productCurrency)
        itemInfo.put(dc.`_͏ʌȍˏ`(689269415), signedItemData)
        itemInfo.put("product_price", productInfo.productPrice)

        val serverId = gameInfo.serverId
        val gameInfoJson = JSONObject()
        gameInfoJson.put(dc.`_͏ʌȍˏ`(689458359), gameInfo.gameId)
        gameInfoJson.put("character_id", gameInfo.characterId)
        gameInfoJson.put("character_name", gameInfo.characterName)
        // A blank serverId, such as an empty string or one made only of spaces, leaves server_id
        // out of game_info entirely instead of sending an empty value.
        if (serverId.isNotBlank()) {
            gameInfoJson.put("server_id", serverId)
        }

        // refund_info is always added, holding whatever paymentKey and productId the RefundInfo
        // carries.
        val refundInfoJson = JSONObject()
        refundInfoJson.put("payment_key", refundInfo.paymentKey)
        refundInfoJson.put("product_id", refundInfo.productId)

        val marketing = JSONObject()
        // The marketing object carries CoreManager.instance.adjustId as read at the moment the
        // body is built.
        marketing.put(dc.`ʏƓɎ͌`(-1447749428), CoreManager.instance.adjustId)

        val body = JSONObject()
        body.put("product_id", productId)
        body.put("developer_payload", developerPayload)
        body.put("uid", uid)
        body.put("lang", lang)
        body.put("item_info", itemInfo)
        body.put("game_info", gameInfoJson)
        body.put("refund_info", refundInfoJson)
        body.put("marketing", marketing)

        // The body is serialised once here. Gson reparses that text into a JsonObject, whose
        // toString is what gets wrapped and sent below.
        val json = body.toString()
        LogManager.instance.pushLog("json : $json")
        val jsonObject = JsonParser.parseString(json).asJsonObject
        LogManager.instance.pushLog("jsonObject : $jsonObject")

        // The body is passed through Gson as a JSON string value.
        requestApi(
            apiUriGetPaymentKey,
            NetworkManager.HttpMethod.POST,
            Gson().toJson(jsonObject.toString()),
            uid
        ) { response: String ->
            try {
                // A status of 1 means success. optInt returns 0 when status is absent or not
                // numeric, so such replies fall into the error branch. JSONObject(response) throws
                // JSONException when the body is not JSON, which the catch turns into
                // InvalidResponseData.
                if (JSONObject(response).optInt("status") == 1) {
                    // getJSONObject throws when result is missing, which ends in
                    // InvalidResponseData. optString returns an empty string when only payment_key
                    // is missing, and that empty key is still delivered with Success.code.
                    val paymentKey = JSONObject(response).getJSONObject("result").optString("payment_key")
                    LogManager.instance.pushLog("[onSuccess] paymentKey: $paymentKey")
                    completionHandler.invoke(WMSDKCore.ResultCode.Success.code, paymentKey)
                } else {
                    // This branch needs an error object. Without one, getJSONObject throws and the
                    // catch reports InvalidResponseData. With an error object that lacks
                    // errorCode, optInt yields 0 and that 0 is what the handler receives.
                    val errorCode = JSONObject(response).getJSONObject("error").optInt("errorCode")
                    LogManager.instance.pushLog("[onFailed] errorCode : $errorCode")
                    completionHandler.invoke(errorCode, null)
                }
            } catch (err: JSONException) {
                err.printStackTrace()
                LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689442871) + err)
                // The caller gets a null payload with InvalidResponseData. Only JSONException is
                // caught, so other exception types raised in this callback are not turned into a
                // handler call here.
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null)
            }
        }
    }

    /**
     * Same refresh-then-perform pattern. A failed refresh passes its code and message to the
     * handler, and performNotifyConsumeSuccessToServer runs only after a successful refresh.
     */
    override fun notifyConsumeSuccessToServer(uid: String, paymentKey: String, completionHandler: (Int, String?) -> Unit) {
        TokenManager.instance.refreshTokenIfNeeded { resultCode: Int, msg: String ->
            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408411901) + resultCode + dc.`_̔ɑƓʑ`(419787024) + msg + ")")
            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performNotifyConsumeSuccessToServer(uid, paymentKey, completionHandler)
            } else {
                completionHandler.invoke(resultCode, msg)
            }
        }
    }

    /**
     * POSTs a body holding uid to a path built as apiUriVerifyReceipt + "/" + paymentKey + a fixed
     * suffix, so paymentKey is placed directly into the path. On failure it also sends a debug
     * record through sendDebugLog so the server-side reply can be inspected.
     */
    fun performNotifyConsumeSuccessToServer(uid: String, paymentKey: String, completionHandler: (Int, String?) -> Unit) {
        val apiUriVerifyReceipt = ApiEndpoints.apiUriVerifyReceipt + "/" + paymentKey + dc.`ʏƓɎ͌`(-1447750292)
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419708760) + uid + dc.`Ə̍ɒȓ`(2059127578) + paymentKey)
        val body = JSONObject()
        // The same key used here for uid appears in the other uid-only bodies of this class.
        body.put(dc.`Ǎ̏̎ɏ`(1408402309), uid)

        requestApi(
            apiUriVerifyReceipt,
            NetworkManager.HttpMethod.POST,
            Gson().toJson(body.toString()),
            uid
        ) { response: String ->
            LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419704104) + response)
            try {
                // On success the handler receives WMSDKCore.ResultCode.Success.ordinal as the code
                // and the payment_key from the result object as the message. That message is an
                // empty string when the result object lacks payment_key.
                if (JSONObject(response).optInt("status") == 1) {
                    completionHandler.invoke(
                        WMSDKCore.ResultCode.Success.ordinal,
                        JSONObject(response).getJSONObject("result").optString("payment_key")
                    )
                } else {
                    // On a server-reported failure, the debug record is built and sent before the
                    // handler runs. It holds two fixed values, a nested object with uid and
                    // paymentKey, and the raw response text.
                    val debugData = JsonObject()
                    debugData.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                    debugData.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_̔ɑƓʑ`(419703864))
                    debugData.add(dc.`Ǎ̏̎ɏ`(1409274317), JsonObject().apply {
                        addProperty(dc.`Ə̍ɒȓ`(2058413658), uid)
                        addProperty(dc.`_͏ʌȍˏ`(689459047), paymentKey)
                    })
                    debugData.addProperty(dc.`ʔɌɑ͔`(2111133179), response)
                    sendDebugLog(dc.`_̔ɑƓʑ`(419703864), debugData)

                    // If the failed reply has no error object, this throws after the debug record
                    // was already sent. The catch then sends a second record and reports
                    // InvalidResponseData.
                    val errorCode = JSONObject(response).getJSONObject("error").optInt("errorCode")
                    LogManager.instance.pushLog("[onFailed] errorCode : $errorCode")
                    completionHandler.invoke(errorCode, null)
                }
            } catch (err: JSONException) {
                err.printStackTrace()
                // In the parse-failure path the handler is called first, and the debug record goes
                // out afterwards. That record carries err.message in place of the response.
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null)

                val debugData = JsonObject()
                debugData.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                debugData.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`_̔ɑƓʑ`(419703864))
                debugData.add(dc.`Ǎ̏̎ɏ`(1409274317), JsonObject().apply {
                    addProperty(dc.`Ə̍ɒȓ`(2058413658), uid)
                    addProperty(dc.`_͏ʌȍˏ`(689459047), paymentKey)
                })
                debugData.addProperty(dc.`ʔɌɑ͔`(2111133179), err.message)
                sendDebugLog(dc.`_̔ɑƓʑ`(419703864), debugData)
            }
        }
    }

    /**
     * Refreshes the token, then runs performConsumeFromServer. A refresh failure returns the
     * refresh's code and message without contacting the consume path.
     */
    override fun consumeFromServer(uid: String, paymentKey: String, completionHandler: (Int, String?) -> Unit) {
        TokenManager.instance.refreshTokenIfNeeded { resultCode: Int, msg: String ->
            LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195303079) + resultCode + dc.`_̔ɑƓʑ`(419787024) + msg + ")")
            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performConsumeFromServer(uid, paymentKey, completionHandler)
            } else {
                completionHandler.invoke(resultCode, msg)
            }
        }
    }

    /**
     * Like performNotifyConsumeSuccessToServer, it POSTs {uid} to apiUriVerifyReceipt + "/" +
     * paymentKey, but with a different fixed suffix. Its debug records carry only uid in the
     * nested object, not paymentKey.
     */
    fun performConsumeFromServer(uid: String, paymentKey: String, completionHandler: (Int, String?) -> Unit) {
        val apiUriVerifyReceipt = ApiEndpoints.apiUriVerifyReceipt + "/" + paymentKey + dc.`Ə̍ɒȓ`(2059127034)
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689440015) + uid + dc.`Ə̍ɒȓ`(2059127578) + paymentKey)
        val body = JSONObject()
        body.put(dc.`Ǎ̏̎ɏ`(1408402309), uid)

        requestApi(
            apiUriVerifyReceipt,
            NetworkManager.HttpMethod.POST,
            Gson().toJson(body.toString()),
            uid
        ) { response: String ->
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827171358) + response)
            try {
                // A success reply gives Success.ordinal and result.payment_key. A missing result
                // object throws and takes the InvalidResponseData path.
                if (JSONObject(response).optInt("status") == 1) {
                    completionHandler.invoke(
                        WMSDKCore.ResultCode.Success.ordinal,
                        JSONObject(response).getJSONObject("result").optString("payment_key")
                    )
                } else {
                    val errorCode = JSONObject(response).getJSONObject("error").optInt("errorCode")
                    LogManager.instance.pushLog("[onFailed] errorCode : $errorCode")
                    // Here the handler is called before the debug record is built and sent, the
                    // opposite order from the failure branch of
                    // performNotifyConsumeSuccessToServer.
                    completionHandler.invoke(errorCode, null)

                    val debugLog = JsonObject()
                    debugLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                    debugLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`ʏƓɎ͌`(-1447725788))
                    debugLog.add(dc.`Ǎ̏̎ɏ`(1409274317), JsonObject().apply {
                        addProperty(dc.`Ə̍ɒȓ`(2058413658), uid)
                    })
                    debugLog.addProperty(dc.`ʔɌɑ͔`(2111133179), response)
                    sendDebugLog(dc.`ʏƓɎ͌`(-1447725788), debugLog)
                }
            } catch (err: JSONException) {
                err.printStackTrace()
                // The handler already has InvalidResponseData before the debug record with the
                // exception message is sent.
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null)

                val debugLog = JsonObject()
                debugLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                debugLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`ʏƓɎ͌`(-1447725788))
                debugLog.add(dc.`Ǎ̏̎ɏ`(1409274317), JsonObject().apply {
                    addProperty(dc.`Ə̍ɒȓ`(2058413658), uid)
                })
                debugLog.addProperty(dc.`ʔɌɑ͔`(2111133179), err.message)
                sendDebugLog(dc.`ʏƓɎ͌`(-1447725788), debugLog)
            }
        }
    }

    /**
     * Unlike the other entry points, the handler takes a single String. When the refresh fails,
     * only its message is forwarded and the result code is dropped, so the caller cannot tell a
     * refresh failure apart from a server reply by code.
     */
    override fun getPurchasedInfo(uid: String, paymentKey: String, completionHandler: (String) -> Unit) {
        TokenManager.instance.refreshTokenIfNeeded { resultCode: Int, msg: String ->
            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408415517) + resultCode + dc.`_̔ɑƓʑ`(419787024) + msg + ")")
            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performGetPurchasedInfo(uid, paymentKey, completionHandler)
            } else {
                completionHandler.invoke(msg)
            }
        }
    }

    /**
     * Sends a GET with an empty body to a path made of a fixed prefix, BillingManager.apiVersion,
     * a fixed middle segment and paymentKey, with ?uid= and the uid appended. It does not use
     * ApiEndpoints, so resetUrlsWithStore does not affect this path.
     */
    fun performGetPurchasedInfo(uid: String, paymentKey: String, completionHandler: (String) -> Unit) {
        getHostUrl()
        val apiVersion = BillingManager.apiVersion
        requestApi(
            dc.`_ƑʎǍ`(-195302895) + apiVersion + dc.`_ƑʎǍ`(-195323663) + paymentKey + "?uid=" + uid,
            NetworkManager.HttpMethod.GET,
            "",
            uid
        ) { response: String ->
            LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195300343) + response)
            try {
                // The handler always receives JSON text or an empty string. On success it gets the
                // result object serialised back to text, on a server failure the error object's
                // text, and when parsing fails "". Callers have to tell these cases apart by
                // content.
                if (JSONObject(response).optInt("status") == 1) {
                    val json = JSONObject(response).getJSONObject("result")
                    val product_id = json.optString("product_id")
                    completionHandler.invoke(json.toString())
                } else {
                    val error = JSONObject(response).getJSONObject("error")
                    val errorCode = error.optInt("errorCode")
                    LogManager.instance.pushLog("[getPurhcasedInfo] errorCode : $errorCode")
                    completionHandler.invoke(error.toString())
                }
            } catch (err: JSONException) {
                err.printStackTrace()
                completionHandler.invoke("")
            }
        }
    }

    /**
     * Refreshes the token and then fetches the receipt through performGetReceiptForConsume. A
     * refresh failure passes its code and message straight to the handler.
     */
    override fun getReceiptForConsume(uid: String, paymentKey: String, completionHandler: (Int, String?) -> Unit) {
        TokenManager.instance.refreshTokenIfNeeded { resultCode: Int, msg: String ->
            LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195304111) + resultCode + dc.`_̔ɑƓʑ`(419787024) + msg + ")")
            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performGetReceiptForConsume(uid, paymentKey, completionHandler)
            } else {
                completionHandler.invoke(resultCode, msg)
            }
        }
    }

    /**
     * Sends a GET to apiUriVerifyReceipt + "/" + paymentKey, followed by a fixed segment and uid,
     * with an empty body. A success reply yields result.receipt, which is an empty string when the
     * result object has no receipt field.
     */
    fun performGetReceiptForConsume(uid: String, paymentKey: String, completionHandler: (Int, String?) -> Unit) {
        requestApi(
            ApiEndpoints.apiUriVerifyReceipt + "/" + paymentKey + dc.`ʏƓɎ͌`(-1447749484) + uid,
            NetworkManager.HttpMethod.GET,
            "",
            uid
        ) { response: String ->
            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059116738) + response)
            try {
                if (JSONObject(response).optInt("status") == 1) {
                    val receipt = JSONObject(response).getJSONObject("result").optString("receipt")
                    // The success code sent is Success.ordinal, matching the other receipt calls
                    // in this class.
                    completionHandler.invoke(WMSDKCore.ResultCode.Success.ordinal, receipt)
                } else {
                    val errorCode = JSONObject(response).getJSONObject("error").optInt("errorCode")
                    LogManager.instance.pushLog("[getReceiptForConsume] [onFailed] errorCode : $errorCode")
                    // The handler is told first, and a debug record with uid, paymentKey and the
                    // raw reply follows.
                    completionHandler.invoke(errorCode, null)

                    val debugLog = JsonObject()
                    debugLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                    debugLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ə̍ɒȓ`(2059116818))
                    debugLog.add(dc.`Ǎ̏̎ɏ`(1409274317), JsonObject().apply {
                        addProperty(dc.`Ə̍ɒȓ`(2058413658), uid)
                        addProperty(dc.`_͏ʌȍˏ`(689459047), paymentKey)
                    })
                    debugLog.addProperty(dc.`ʔɌɑ͔`(2111133179), response)
                    sendDebugLog(dc.`Ə̍ɒȓ`(2059116818), debugLog)
                }
            } catch (err: JSONException) {
                err.printStackTrace()
                // On a parse failure the code is InvalidResponseData with a null receipt. The
                // debug record sent next carries err.message.
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null)

                val debugLog = JsonObject()
                debugLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                debugLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ə̍ɒȓ`(2059116818))
                debugLog.add(dc.`Ǎ̏̎ɏ`(1409274317), JsonObject().apply {
                    addProperty(dc.`Ə̍ɒȓ`(2058413658), uid)
                    addProperty(dc.`_͏ʌȍˏ`(689459047), paymentKey)
                })
                debugLog.addProperty(dc.`ʔɌɑ͔`(2111133179), err.message)
                sendDebugLog(dc.`Ə̍ɒȓ`(2059116818), debugLog)
            }
        }
    }

    /**
     * Requests a wemixpay payment key. When the token refresh fails, the handler gets the refresh
     * code with both the key and the info set to null. The refresh message is only logged, not
     * forwarded.
     */
    fun getWemixPayTransactionId(uid: String, signedItemData: String, developerPayload: String, wemixPayPurchaseInfo: WemixPayPurchaseInfo, gameInfo: GameInfo,
         completionHandler: (Int, String?, JSONObject?) -> Unit) {

        TokenManager.instance.refreshTokenIfNeeded { resultCode: Int, msg: String ->
            LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689464719) + resultCode + dc.`_̔ɑƓʑ`(419787024) + msg + ")")
            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performGetWemixPayTransactionId(uid, signedItemData, developerPayload, wemixPayPurchaseInfo, gameInfo, completionHandler)
            } else {
                completionHandler.invoke(resultCode, null, null)
            }
        }
    }

    /**
     * The body follows the shape of performGetTransactionId, with these differences. Currency,
     * price, productId and productQuantity come from wemixPayPurchaseInfo, and lang comes from
     * CoreManager.instance.language rather than an argument. There is no refund_info, and the body
     * text is sent as is instead of being wrapped by Gson.
     */
    fun performGetWemixPayTransactionId(uid: String, signedItemData: String, developerPayload: String, wemixPayPurchaseInfo: WemixPayPurchaseInfo, gameInfo: GameInfo,
            completionHandler: (Int, String?, JSONObject?) -> Unit) {
        val apiUriGetWemixPayPaymentKey = ApiEndpoints.apiUriGetWemixPayPaymentKey

        val itemInfo = JSONObject()
        itemInfo.put(dc.`ʏƓɎ͌`(-1447376436), wemixPayPurchaseInfo.productCurrency)
        itemInfo.put(dc.`_͏ʌȍˏ`(689269415), signedItemData)
        itemInfo.put("product_price", wemixPayPurchaseInfo.productPrice)

        val serverId = gameInfo.serverId
        val gameInfoJson = JSONObject()
        gameInfoJson.put(dc.`_͏ʌȍˏ`(689458359), gameInfo.gameId)
        gameInfoJson.put("character_id", gameInfo.characterId)
        gameInfoJson.put("character_name", gameInfo.characterName)
        // As in the store key request, a blank serverId, for example "", omits server_id from
        // game_info.
        if (serverId.isNotBlank()) {
            gameInfoJson.put("server_id", serverId)
        }

        val marketing = JSONObject()
        marketing.put(dc.`ʏƓɎ͌`(-1447749428), CoreManager.instance.adjustId)

        val body = JSONObject()
        body.put(dc.`_̍Ǔ͍ƌ`(1826948406), wemixPayPurchaseInfo.productId)
        body.put(dc.`Ǎ̏̎ɏ`(1408419645), wemixPayPurchaseInfo.productQuantity)
        body.put("developer_payload", developerPayload)
        body.put("uid", uid)
        body.put("lang", CoreManager.instance.language)
        body.put("item_info", itemInfo)
        body.put("game_info", gameInfoJson)
        body.put("marketing", marketing)

        val bodyString = body.toString()
        LogManager.instance.pushLog("body : $bodyString")

        // This requestApi form reports a transport result code and an HTTP status alongside the
        // body. Transport failures are therefore sorted out before any JSON is parsed.
        requestApi(
            apiUriGetWemixPayPaymentKey,
            NetworkManager.HttpMethod.POST,
            bodyString,
            uid
        ) { resultCode: Int, httpStatus: Int, response: String ->
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827148286) + resultCode + dc.`ʔɌɑ͔`(2111710611) + httpStatus + dc.`_̔ɑƓʑ`(419787024) + response)
            try {
                // Only Success.code leads to parsing the body. The four network codes named below
                // all collapse into ErrorCodeBilling.NetworkError with null payloads, and any
                // other resultCode is passed to the handler unchanged.
                when (resultCode) {
                    WMSDKCore.ResultCode.Success.code -> {
                        val json = JSONObject(response)
                        // status is compared with ServerStatusCode.StatusSuccess.code rather than
                        // a literal. optInt yields 0 when status is missing or not a number.
                        if (json.optInt("status") == WMSDKCore.ServerStatusCode.StatusSuccess.code) {
                            val result = json.getJSONObject("result")
                            val paymentKey = result.optString("payment_key")
                            // optJSONObject yields null when wemixpay_key_info is absent or is not
                            // an object, so a success call can deliver a non-empty paymentKey with
                            // a null info.
                            val wemixPayInfo = result.optJSONObject("wemixpay_key_info")
                            LogManager.instance.pushLog("[getWemixPayTransactionId][onSuccess] paymentKey: $paymentKey, wemixPayInfo: $wemixPayInfo")
                            completionHandler.invoke(WMSDKCore.ResultCode.Success.code, paymentKey, wemixPayInfo)
                        } else {
                            val error = json.getJSONObject("error")
                            // The defaults here differ from the store calls above. An error object
                            // without errorCode yields -1 instead of 0, and errorType defaults to
                            // "" and is used only for the log line.
                            val errorCode = error.optInt("errorCode", -1)
                            val errorType = error.optString("errorType", "")
                            LogManager.instance.pushLog("[getWemixPayTransactionId][onFailed] errorCode : $errorCode, errorType: $errorType")
                            completionHandler.invoke(errorCode, null, null)
                        }
                    }
                    // Only this case logs httpStatus. The three cases after it log resultCode, but
                    // all four give the caller the same NetworkError code.
                    WMSDKCore.ErrorCodeNetwork.NetworkHttpStatusError.code -> {
                        LogManager.instance.pushLog("[getWemixPayTransactionId][onFailed] httpStatus : $httpStatus")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null, null)
                    }
                    WMSDKCore.ErrorCodeNetwork.NetworkSecureConnectionError.code -> {
                        LogManager.instance.pushLog("[getWemixPayTransactionId][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null, null)
                    }
                    WMSDKCore.ErrorCodeNetwork.NetworkTimeoutError.code -> {
                        LogManager.instance.pushLog("[getWemixPayTransactionId][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null, null)
                    }
                    WMSDKCore.ErrorCodeNetwork.NetworkError.code -> {
                        LogManager.instance.pushLog("[getWemixPayTransactionId][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null, null)
                    }
                    else -> {
                        LogManager.instance.pushLog("[getWemixPayTransactionId][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(resultCode, null, null)
                    }
                }
            } catch (err: JSONException) {
                // A JSONException raised while parsing reports InvalidResponseData with null key
                // and info.
                err.printStackTrace()
                LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195327447) + err)
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null, null)
            } catch (err: Exception) {
                // Any other Exception raised inside the try block also ends as
                // InvalidResponseData, so this callback never lets an exception escape to
                // requestApi.
                err.printStackTrace()
                LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195327447) + err)
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null, null)
            }
        }
    }

    /**
     * Group form of getWemixPayTransactionId for several purchase infos at once. A failed refresh
     * gives the handler the refresh code with null key and info, and no request is sent.
     */
    fun getWemixPayGroupTransactionId(uid: String, signedItemData: String, developerPayload: String,
                                      wemixPayPurchaseInfos: Array<WemixPayPurchaseInfo>, gameInfo: GameInfo,
                                      completionHandler: (Int, String?, JSONObject?) -> Unit) {
        TokenManager.instance.refreshTokenIfNeeded { resultCode: Int, msg: String ->
            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059119994) + resultCode + dc.`_̔ɑƓʑ`(419787024) + msg + ")")
            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performGetWemixPayGroupTransactionId(uid, signedItemData, developerPayload, wemixPayPurchaseInfos, gameInfo, completionHandler)
            } else {
                completionHandler.invoke(resultCode, null, null)
            }
        }
    }

    /**
     * POSTs to apiUriGetWemixPayPaymentKey plus a fixed suffix. The body holds one item entry per
     * purchase info, in array order, along with developerPayload, uid, language, game info and
     * marketing. An empty array still sends a request, with an empty item list.
     */
    fun performGetWemixPayGroupTransactionId(uid: String, signedItemData: String, developerPayload: String,
                                             wemixPayPurchaseInfos: Array<WemixPayPurchaseInfo>, gameInfo: GameInfo,
                                             completionHandler: (Int, String?, JSONObject?) -> Unit) {
        val apiUriCreatePayment = ApiEndpoints.apiUriGetWemixPayPaymentKey + dc.`Ǎ̏̎ɏ`(1408419749)

        val serverId = gameInfo.serverId
        val gameInfoJson = JSONObject()
        gameInfoJson.put(dc.`_͏ʌȍˏ`(689458359), gameInfo.gameId)
        gameInfoJson.put(dc.`_̍Ǔ͍ƌ`(1827162638), gameInfo.characterId)
        gameInfoJson.put("character_name", gameInfo.characterName)
        if (serverId.isNotBlank()) {
            // A blank serverId leaves the server id key out, the same rule as in the single-item
            // request.
            gameInfoJson.put(dc.`Ə̍ɒȓ`(2059126218), serverId)
        }

        val marketing = JSONObject()
        // The adjust key is written here as the literal "adjust_id", and the value is
        // CoreManager.instance.adjustId at build time.
        marketing.put("adjust_id", CoreManager.instance.adjustId)

        val wemixPayItems = JSONArray()
        // Each entry copies productId, productPrice, productQuantity and productCurrency from its
        // info and repeats the same signedItemData. For example, infos A with quantity 1 and B
        // with quantity 3 give a two-element array, A first, both carrying identical signed data.
        for (wemixPayPurchaseInfosItem in wemixPayPurchaseInfos) {
            val item = JSONObject()
            item.put(dc.`_̍Ǔ͍ƌ`(1826948406), wemixPayPurchaseInfosItem.productId)
            item.put(dc.`_̔ɑƓʑ`(419724992), wemixPayPurchaseInfosItem.productPrice)
            item.put(dc.`Ǎ̏̎ɏ`(1408419645), wemixPayPurchaseInfosItem.productQuantity)
            item.put(dc.`ʏƓɎ͌`(-1447376436), wemixPayPurchaseInfosItem.productCurrency)
            item.put(dc.`_͏ʌȍˏ`(689269415), signedItemData)
            wemixPayItems.put(item)
        }

        val body = JSONObject()
        body.put(dc.`_̍Ǔ͍ƌ`(1827163558), developerPayload)
        body.put(dc.`Ǎ̏̎ɏ`(1408402309), uid)
        body.put(dc.`_ƑʎǍ`(-195369567), CoreManager.instance.language)
        body.put(dc.`_͏ʌȍˏ`(689441223), wemixPayItems)
        body.put(dc.`Ǎ̏̎ɏ`(1408419573), gameInfoJson)
        body.put(dc.`_̍Ǔ͍ƌ`(1827147526), marketing)

        val bodyString = body.toString()
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689441519) + bodyString)

        requestApi(
            apiUriCreatePayment,
            NetworkManager.HttpMethod.POST,
            bodyString,
            uid
        ) { resultCode: Int, httpStatus: Int, response: String ->
            LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689443735) + resultCode + dc.`ʔɌɑ͔`(2111710611) + httpStatus + dc.`_̔ɑƓʑ`(419787024) + response)
            try {
                when (resultCode) {
                    // The reply is handled exactly as in performGetWemixPayTransactionId:
                    // payment_key and the optional wemixpay_key_info on success, errorCode with a
                    // default of -1 on failure.
                    WMSDKCore.ResultCode.Success.code -> {
                        val json = JSONObject(response)
                        if (json.optInt("status") == WMSDKCore.ServerStatusCode.StatusSuccess.code) {
                            val result = json.getJSONObject("result")
                            val paymentKey = result.optString("payment_key")
                            val wemixPayInfo = result.optJSONObject("wemixpay_key_info")
                            LogManager.instance.pushLog("[getWemixPayGroupTransactionId][onSuccess] paymentKey: $paymentKey, wemixPayInfo: $wemixPayInfo")
                            completionHandler.invoke(WMSDKCore.ResultCode.Success.code, paymentKey, wemixPayInfo)
                        } else {
                            val error = json.getJSONObject("error")
                            val errorCode = error.optInt("errorCode", -1)
                            val errorType = error.optString("errorType", "")
                            LogManager.instance.pushLog("[getWemixPayGroupTransactionId][onFailed] errorCode : $errorCode, errorType: $errorType")
                            completionHandler.invoke(errorCode, null, null)
                        }
                    }
                    // Every listed network failure becomes ErrorCodeBilling.NetworkError. The
                    // original resultCode and httpStatus survive only in the log.
                    WMSDKCore.ErrorCodeNetwork.NetworkHttpStatusError.code -> {
                        LogManager.instance.pushLog("[getWemixPayGroupTransactionId][onFailed] httpStatus : $httpStatus")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null, null)
                    }
                    WMSDKCore.ErrorCodeNetwork.NetworkSecureConnectionError.code -> {
                        LogManager.instance.pushLog("[getWemixPayGroupTransactionId][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null, null)
                    }
                    WMSDKCore.ErrorCodeNetwork.NetworkTimeoutError.code -> {
                        LogManager.instance.pushLog("[getWemixPayGroupTransactionId][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null, null)
                    }
                    WMSDKCore.ErrorCodeNetwork.NetworkError.code -> {
                        LogManager.instance.pushLog("[getWemixPayGroupTransactionId][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null, null)
                    }
                    else -> {
                        LogManager.instance.pushLog("[getWemixPayGroupTransactionId][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(resultCode, null, null)
                    }
                }
            } catch (err: JSONException) {
                err.printStackTrace()
                LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059131970) + err)
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null, null)
            } catch (err: Exception) {
                err.printStackTrace()
                LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059131970) + err)
                // Non-JSON exceptions from the try block are reported the same way as parse
                // errors, InvalidResponseData with null key and info.
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null, null)
            }
        }
    }

    /**
     * Looks up one wemixpay product. A failed token refresh gives the handler the refresh code and
     * a null ProductInfo.
     */
    fun getWemixPayItemInfo(uid: String, productId: String, completionHandler: (Int, ProductInfo?) -> Unit) {

        TokenManager.instance.refreshTokenIfNeeded { resultCode: Int, msg: String ->
            LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111817979) + resultCode + dc.`_̔ɑƓʑ`(419787024) + msg + ")")
            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performGetWemixPayItemInfo(uid, productId, completionHandler)
            } else {
                completionHandler.invoke(resultCode, null)
            }
        }
    }

    /**
     * Sends a GET with an empty body to apiUriGetWemixPayItemInfo + "/" + productId. On success it
     * builds a fresh ProductInfo whose productId is the requested id, not a value echoed by the
     * server.
     */
    fun performGetWemixPayItemInfo(uid: String, productId: String, completionHandler: (Int, ProductInfo?) -> Unit) {
        val apiUriItemInfo = ApiEndpoints.apiUriGetWemixPayItemInfo + "/" + productId

        requestApi(apiUriItemInfo, NetworkManager.HttpMethod.GET, "", uid) { resultCode: Int, httpStatus: Int, response: String ->
            LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111815427) + resultCode + dc.`ʔɌɑ͔`(2111710611) + httpStatus + dc.`_̔ɑƓʑ`(419787024) + response)
            try {
                when (resultCode) {
                    WMSDKCore.ResultCode.Success.code -> {
                        val json = JSONObject(response)
                        if (json.optInt("status") == WMSDKCore.ServerStatusCode.StatusSuccess.code) {
                            val itemObject = json.getJSONObject("result")
                            val productInfo = ProductInfo()
                            productInfo.productId = productId
                            // name, price and currency are required. getString and getDouble throw
                            // when a field is missing, and the catch below turns that into
                            // InvalidResponseData with a null ProductInfo.
                            productInfo.productName = itemObject.getString("name")
                            // The price is read as a double and formatted by Kotlin's
                            // Double.toString. A reply price of 1200 becomes "1200.0", and 4.99
                            // stays "4.99", so the stored price string always reflects a double.
                            productInfo.productPrice = "${itemObject.getDouble("price")}"
                            productInfo.productCurrency = itemObject.getString("currency")
                            LogManager.instance.pushLog("[getWemixPayItemInfo][onSuccess] productInfo : $productInfo")
                            completionHandler.invoke(WMSDKCore.ResultCode.Success.code, productInfo)
                        } else {
                            val error = json.getJSONObject("error")
                            val errorCode = error.optInt("errorCode", -1)
                            val errorType = error.optString("errorType", "")
                            LogManager.instance.pushLog("[getWemixPayItemInfo][onFailed] errorCode : $errorCode, errorType: $errorType")
                            completionHandler.invoke(errorCode, null)
                        }
                    }
                    // All four transport failure codes map to ErrorCodeBilling.NetworkError. An
                    // unlisted resultCode goes out unchanged in the else branch.
                    WMSDKCore.ErrorCodeNetwork.NetworkHttpStatusError.code -> {
                        LogManager.instance.pushLog("[getWemixPayItemInfo][onFailed] httpStatus : $httpStatus")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null)
                    }
                    WMSDKCore.ErrorCodeNetwork.NetworkSecureConnectionError.code -> {
                        LogManager.instance.pushLog("[getWemixPayItemInfo][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null)
                    }
                    WMSDKCore.ErrorCodeNetwork.NetworkTimeoutError.code -> {
                        LogManager.instance.pushLog("[getWemixPayItemInfo][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null)
                    }
                    WMSDKCore.ErrorCodeNetwork.NetworkError.code -> {
                        LogManager.instance.pushLog("[getWemixPayItemInfo][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null)
                    }
                    else -> {
                        LogManager.instance.pushLog("[getWemixPayItemInfo][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(resultCode, null)
                    }
                }
            } catch (err: Exception) {
                // A single catch of Exception covers both JSON errors and missing required fields.
                // It reports InvalidResponseData with no ProductInfo.
                err.printStackTrace()
                LogManager.instance.pushLog("[getWemixPayItemInfo] exception : $err")
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null)
            }
        }
    }

    /**
     * Fetches the payment keys that can be restored for uid. A failed refresh gives the handler
     * the refresh code and a null array.
     */
    fun getRestoreWemixPayItems(uid: String, completionHandler: (Int, Array<String>?) -> Unit) {

        TokenManager.instance.refreshTokenIfNeeded { resultCode: Int, msg: String ->
            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059120898) + resultCode + dc.`_̔ɑƓʑ`(419787024) + msg + ")")
            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performGetRestoreWemixPayItems(uid, completionHandler)
            } else {
                completionHandler.invoke(resultCode, null)
            }
        }
    }

    /**
     * Sends a GET with an empty body to apiUriGetRestoreWemixPayItems, followed by a fixed segment
     * and uid. It then maps the reply the same way as the other wemixpay calls.
     */
    fun performGetRestoreWemixPayItems(uid: String, completionHandler: (Int, Array<String>?) -> Unit) {
        requestApi(
            ApiEndpoints.apiUriGetRestoreWemixPayItems + dc.`ʏƓɎ͌`(-1447749484) + uid,
            NetworkManager.HttpMethod.GET,
            "",
            uid
        ) { resultCode: Int, httpStatus: Int, response: String ->
            LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419716088) + resultCode + dc.`ʔɌɑ͔`(2111710611) + httpStatus + dc.`_̔ɑƓʑ`(419787024) + response)
            try {
                when (resultCode) {
                    WMSDKCore.ResultCode.Success.code -> {
                        val json = JSONObject(response)
                        if (json.optInt("status") == WMSDKCore.ServerStatusCode.StatusSuccess.code) {
                            // This call checks only that a result object exists. If it is absent,
                            // getJSONObject throws and the reply ends as InvalidResponseData even
                            // though status reported success.
                            json.getJSONObject("result")
                            // payment_keys is read from the top level of the reply. When it is
                            // absent, the handler gets Success.code with a null array rather than
                            // an empty one.
                            val paymentKeysArray = json.optJSONArray("payment_keys")
                            val paymentKeys = if (paymentKeysArray != null) {
                                // The array is copied element by element with optString, so each
                                // entry becomes its string form. For example, the reply array
                                // ["k1","k2"] becomes a two-element Array<String>.
                                Array(paymentKeysArray.length()) { index -> paymentKeysArray.optString(index) }
                            } else {
                                null
                            }
                            // The log prints "[]" when payment_keys is missing, although the
                            // handler receives null in that case.
                            LogManager.instance.pushLog("[getRestoreWemixPayItems][onSuccess] paymentKeys : " + (paymentKeysArray?.toString() ?: "[]"))
                            completionHandler.invoke(WMSDKCore.ResultCode.Success.code, paymentKeys)
                        } else {
                            val error = json.getJSONObject("error")
                            val errorCode = error.optInt("errorCode", -1)
                            val errorType = error.optString("errorType", "")
                            LogManager.instance.pushLog("[getRestoreWemixPayItems][onFailed] errorCode : $errorCode, errorType: $errorType")
                            completionHandler.invoke(errorCode, null)
                        }
                    }
                    // As in the other wemixpay calls, the four network failure codes become
                    // ErrorCodeBilling.NetworkError with a null array.
                    WMSDKCore.ErrorCodeNetwork.NetworkHttpStatusError.code -> {
                        LogManager.instance.pushLog("[getRestoreWemixPayItems][onFailed] httpStatus : $httpStatus")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null)
                    }
                    WMSDKCore.ErrorCodeNetwork.NetworkSecureConnectionError.code -> {
                        LogManager.instance.pushLog("[getRestoreWemixPayItems][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null)
                    }
                    WMSDKCore.ErrorCodeNetwork.NetworkTimeoutError.code -> {
                        LogManager.instance.pushLog("[getRestoreWemixPayItems][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null)
                    }
                    WMSDKCore.ErrorCodeNetwork.NetworkError.code -> {
                        LogManager.instance.pushLog("[getRestoreWemixPayItems][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.NetworkError.code, null)
                    }
                    else -> {
                        LogManager.instance.pushLog("[getRestoreWemixPayItems][onFailed] resultCode : $resultCode")
                        completionHandler.invoke(resultCode, null)
                    }
                }
            } catch (err: JSONException) {
                err.printStackTrace()
                LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195300935) + err)
                // Both catches send InvalidResponseData with a null array, whatever kind of
                // exception was raised.
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null)
            } catch (err: Exception) {
                err.printStackTrace()
                LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195300935) + err)
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null)
            }
        }
    }

    /**
     * Refreshes the token and then asks the server to record that the item for paymentKey was
     * received. The handler receives only a result code, which on refresh failure is the refresh
     * code.
     */
    override fun setItem(uid: String, productId: String, paymentKey: String, completionHandler: (Int) -> Unit) {
        TokenManager.instance.refreshTokenIfNeeded { resultCode: Int, msg: String ->
            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447755356) + resultCode + dc.`_̔ɑƓʑ`(419787024) + msg + ")")
            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performSetItem(uid, productId, paymentKey, completionHandler)
            } else {
                completionHandler.invoke(resultCode)
            }
        }
    }

    /**
     * POSTs uid and productId to a path built from a fixed prefix, BillingManager.apiVersion, a
     * fixed middle segment, paymentKey and "/item/receive". Like performGetPurchasedInfo, this
     * path does not come from ApiEndpoints.
     */
    fun performSetItem(uid: String, productId: String, paymentKey: String, completionHandler: (Int) -> Unit) {
        val apiVersion = BillingManager.apiVersion
        val apiUriSetItem = dc.`_ƑʎǍ`(-195302895) + apiVersion + dc.`_ƑʎǍ`(-195323663) + paymentKey + "/item/receive"
        val body = JSONObject()
        body.put(dc.`Ǎ̏̎ɏ`(1408402309), uid)
        body.put(dc.`_̍Ǔ͍ƌ`(1826948406), productId)

        // json is the body text that Gson wraps for sending below. The reparsed jsonObject appears
        // only in the log line.
        val json = body.toString()
        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447734804) + json)
        val jsonObject = JsonParser.parseString(json).asJsonObject
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419724144) + jsonObject)

        requestApi(
            apiUriSetItem,
            NetworkManager.HttpMethod.POST,
            Gson().toJson(json),
            uid
        ) { response: String ->
            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059130642) + response)
            try {
                // On status 1 the handler gets Success.ordinal. The result object must still
                // exist, or the call throws and the handler gets InvalidResponseData instead.
                if (JSONObject(response).optInt("status") == 1) {
                    val result = JSONObject(response).getJSONObject("result")
                    result.optString("payment_key")
                    result.optString("product_id")
                    completionHandler.invoke(WMSDKCore.ResultCode.Success.ordinal)
                } else {
                    val errorCode = JSONObject(response).getJSONObject("error").optInt("errorCode")
                    LogManager.instance.pushLog("[setItem] errorCode : $errorCode")
                    // A server error passes its errorCode, which is 0 when the error object lacks
                    // one. A reply without any error object lands in the catch.
                    completionHandler.invoke(errorCode)
                }
            } catch (err: JSONException) {
                err.printStackTrace()
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code)
            }
        }
    }

    /**
     * Refreshes the token and then verifies the purchase currently stored in BillingManager. The
     * refresh code and message are passed on unchanged on failure.
     */
    override fun verifyReceipt(uid: String, completionHandler: (Int, String?) -> Unit) {
        TokenManager.instance.refreshTokenIfNeeded { resultCode: Int, msg: String ->
            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447747756) + resultCode + dc.`_̔ɑƓʑ`(419787024) + msg + ")")
            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performVerifyReceipt(uid, completionHandler)
            } else {
                completionHandler.invoke(resultCode, msg)
            }
        }
    }

    /**
     * Reads paymentKey, reciept, orderId and productId from BillingManager.instance.billingInfo
     * when it runs, which is after the token refresh. The purchase must be stored there first, and
     * any change made to it during the refresh is what gets sent.
     */
    fun performVerifyReceipt(uid: String, completionHandler: (Int, String?) -> Unit) {
        val apiUriVerifyReceipt = ApiEndpoints.apiUriVerifyReceipt
        val billingInfo = BillingManager.instance.billingInfo
        val paymentKey = billingInfo.paymentKey
        val reciept = billingInfo.reciept
        val orderId = billingInfo.orderId
        val productId = billingInfo.productInfo.productId
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689467871) + paymentKey)

        val body = JSONObject()
        body.put(dc.`_͏ʌȍˏ`(689455367), paymentKey)
        body.put(dc.`Ǎ̏̎ɏ`(1408402309), uid)
        body.put(dc.`_̍Ǔ͍ƌ`(1826948406), productId)
        body.put(dc.`Ə̍ɒȓ`(2058797650), orderId)
        body.put(dc.`Ə̍ɒȓ`(2058799474), reciept)

        requestApi(
            apiUriVerifyReceipt,
            NetworkManager.HttpMethod.POST,
            Gson().toJson(body.toString()),
            uid
        ) { response: String ->
            LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689445655) + response)
            try {
                // On success the handler gets Success.ordinal and the payment_key the server
                // returns. That may be an empty string if the result object omits it.
                if (JSONObject(response).optInt("status") == 1) {
                    val result = JSONObject(response).getJSONObject("result")
                    val resultPaymentKey = result.optString("payment_key")
                    result.optString("product_id")
                    completionHandler.invoke(WMSDKCore.ResultCode.Success.ordinal, resultPaymentKey)
                } else {
                    val errorCode = JSONObject(response).getJSONObject("error").optInt("errorCode")
                    LogManager.instance.pushLog("[onFailed] errorCode : $errorCode")
                    // The failure code is delivered before the debug record, which carries uid and
                    // the raw reply, is sent.
                    completionHandler.invoke(errorCode, null)

                    val debugLog = JsonObject()
                    debugLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                    debugLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ə̍ɒȓ`(2059130570))
                    debugLog.add(dc.`Ǎ̏̎ɏ`(1409274317), JsonObject().apply {
                        addProperty(dc.`Ə̍ɒȓ`(2058413658), uid)
                    })
                    debugLog.addProperty(dc.`ʔɌɑ͔`(2111133179), response)
                    sendDebugLog(dc.`Ə̍ɒȓ`(2059130570), debugLog)
                }
            } catch (err: JSONException) {
                err.printStackTrace()
                // Parse failures give InvalidResponseData with no key. The debug record that
                // follows holds the exception message in place of the reply.
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null)

                val debugLog = JsonObject()
                debugLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                debugLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`Ə̍ɒȓ`(2059130570))
                debugLog.add(dc.`Ǎ̏̎ɏ`(1409274317), JsonObject().apply {
                    addProperty(dc.`Ə̍ɒȓ`(2058413658), uid)
                })
                debugLog.addProperty(dc.`ʔɌɑ͔`(2111133179), err.message)
                sendDebugLog(dc.`Ə̍ɒȓ`(2059130570), debugLog)
            }
        }
    }

    /**
     * Verifies a purchase passed in by the caller rather than the one stored in BillingManager. A
     * failed token refresh passes its code and message to the handler.
     */
    override fun verifyReceiptForRestore(uid: String, billingInfo: BillingInfo, completionHandler: (Int, String?) -> Unit) {
        TokenManager.instance.refreshTokenIfNeeded { resultCode: Int, msg: String ->
            LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111810043) + resultCode + dc.`_̔ɑƓʑ`(419787024) + msg + ")")
            if (resultCode == WMSDKCore.ResultCode.Success.code) {
                performVerifyReceiptForRestore(uid, billingInfo, completionHandler)
            } else {
                completionHandler.invoke(resultCode, msg)
            }
        }
    }

    /**
     * POSTs uid, productId, orderId and receipt from the given billingInfo to
     * apiUriVerifyReceiptUnconsumption. Unlike performVerifyReceipt, no payment key is sent,
     * because the key comes back in the reply.
     */
    fun performVerifyReceiptForRestore(uid: String, billingInfo: BillingInfo, completionHandler: (Int, String?) -> Unit) {
        val apiUriVerifyReceiptUnconsumption = ApiEndpoints.apiUriVerifyReceiptUnconsumption
        val reciept = billingInfo.reciept
        val orderId = billingInfo.orderId
        val productId = billingInfo.productInfo.productId

        val body = JSONObject()
        body.put(dc.`Ǎ̏̎ɏ`(1408402309), uid)
        body.put(dc.`_̍Ǔ͍ƌ`(1826948406), productId)
        body.put(dc.`Ə̍ɒȓ`(2058797650), orderId)
        body.put(dc.`Ə̍ɒȓ`(2058799474), reciept)

        requestApi(
            apiUriVerifyReceiptUnconsumption,
            NetworkManager.HttpMethod.POST,
            Gson().toJson(body.toString()),
            uid
        ) { response: String ->
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827150774) + response)
            try {
                if (JSONObject(response).optInt("status") == 1) {
                    // On success the result object is required, but its payment key may be an
                    // empty string.
                    val result = JSONObject(response).getJSONObject(dc.`Ǎ̏̎ɏ`(1408899117))
                    val paymentKey = result.optString(dc.`_͏ʌȍˏ`(689455367))
                    result.optString("product_id")
                    completionHandler.invoke(WMSDKCore.ResultCode.Success.ordinal, paymentKey)
                } else {
                    val errorCode = JSONObject(response).getJSONObject("error").optInt("errorCode")
                    // A failing reply may still include a result object. Its payment key is passed
                    // to the handler together with the error code, and the key is null when no
                    // result object is present.
                    val result = JSONObject(response).optJSONObject(dc.`Ǎ̏̎ɏ`(1408899117))
                    val paymentKey = result?.optString(dc.`_͏ʌȍˏ`(689455367))
                    LogManager.instance.pushLog("[verifyReceiptForRestore] errorCode : $errorCode, paymentKey : $paymentKey")
                    completionHandler.invoke(errorCode, paymentKey)

                    val debugLog = JsonObject()
                    debugLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                    debugLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`ʔɌɑ͔`(2111813499))
                    debugLog.add(dc.`Ǎ̏̎ɏ`(1409274317), JsonObject().apply {
                        addProperty(dc.`Ə̍ɒȓ`(2058413658), uid)
                        // The debug record for this call includes billingInfo.toString() instead
                        // of a payment key.
                        addProperty(dc.`_͏ʌȍˏ`(689467951), billingInfo.toString())
                    })
                    debugLog.addProperty(dc.`ʔɌɑ͔`(2111133179), response)
                    sendDebugLog(dc.`ʔɌɑ͔`(2111813499), debugLog)
                }
            } catch (err: JSONException) {
                err.printStackTrace()
                // On a parse failure the code is InvalidResponseData with a null key, followed by
                // a debug record holding the exception message.
                completionHandler.invoke(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null)

                val debugLog = JsonObject()
                debugLog.addProperty(dc.`_͏ʌȍˏ`(689419463), dc.`_ƑʎǍ`(-195299823))
                debugLog.addProperty(dc.`_̍Ǔ͍ƌ`(1826772318), dc.`ʔɌɑ͔`(2111813499))
                debugLog.add(dc.`Ǎ̏̎ɏ`(1409274317), JsonObject().apply {
                    addProperty(dc.`Ə̍ɒȓ`(2058413658), uid)
                    addProperty(dc.`_͏ʌȍˏ`(689467951), billingInfo.toString())
                })
                debugLog.addProperty(dc.`ʔɌɑ͔`(2111133179), err.message)
                sendDebugLog(dc.`ʔɌɑ͔`(2111813499), debugLog)
            }
        }
    }

    // Relative API paths; the store-specific ones can be rebuilt with resetUrlsWithStore.
    class ApiEndpoints {
        /**
         * The companion's values are computed once, on first use. store is
         * CoreManager.instance.storeType.value lowercased at that moment, and apiVersion is a val
         * fixed to BillingManager.apiVersion at that time. For a store value of "Abc",
         * apiUriGetPaymentKey starts as "/pay/" + apiVersion + "/abc/keys".
         */
        companion object {
            val apiVersion: String = BillingManager.apiVersion
            var store: String = CoreManager.instance.storeType.value.lowercase()
            var apiUriGetPaymentKey: String = "/pay/$apiVersion/$store/keys"
            var apiUriVerifyReceipt: String = "/pay/$apiVersion/$store/receipts"
            var apiUriVerifyReceiptUnconsumption: String = "/pay/$apiVersion/$store/receipts/unconsumption"
            /**
             * The wemixpay and auth paths have no store segment, and resetUrlsWithStore never
             * rewrites them.
             */
            var apiUriGetWemixPayPaymentKey: String = "/pay/$apiVersion/wemixpay/keys"
            var apiUriGetRestoreWemixPayItems: String = "/pay/$apiVersion/wemixpay/restore"
            var apiUriGetWemixPayItemInfo: String = "/pay/$apiVersion/wemixpay/skus"
            var apiUriGetAuthToken: String = "/api/$apiVersion/auth/token"

            /**
             * Rewrites only the three store-specific paths, from a fixed prefix, apiVersion and
             * storeType. storeType is used as given, without lowercasing, and the store variable
             * keeps its old value. Because the perform methods read these paths on every call,
             * later requests use the new paths.
             */
            fun resetUrlsWithStore(storeType: String) {
                val prefix = dc.`_ƑʎǍ`(-195302895)
                apiUriGetPaymentKey = prefix + apiVersion + "/" + storeType + dc.`ʏƓɎ͌`(-1447728884)
                apiUriVerifyReceipt = prefix + apiVersion + "/" + storeType + dc.`Ǎ̏̎ɏ`(1408416197)
                apiUriVerifyReceiptUnconsumption = prefix + apiVersion + "/" + storeType + "/receipts/unconsumption"
            }
        }
    }
}
