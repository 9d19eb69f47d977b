/*
 * Sends billing requests to a server and reports the outcome to callers through callbacks. Each
 * request method builds a JSON payload from its arguments and, in some cases, from the shared
 * CoreManager and BillingManager singletons. It logs the payload, then posts or gets it through
 * NetworkManager with headers from getHeaders(uid). Every response is read the same way: a
 * "status" of 1 selects the success path and its "result" object, and any other value selects the
 * "error" object. Results reach callers only through the completion lambda: either a code with an
 * optional string, or an array of RefundInfo.
 */
package com.valdaria.wmsdk.billing.entity

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.valdaria.wmsdk.billing.base.WMSDKBilling
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.core.base.CompletionResult
import com.valdaria.wmsdk.core.base.CoreError
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.core.network.NetworkManager
import com.valdaria.wmsdk.core.network.RequestInfo
import com.lanririo.dc

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Relies on BillingPlatformBase for getHostUrl and getHeaders, and overrides its transaction,
 * set-item and verify hooks; the refund lookup and toArray exist only in this class.
 */
public class BillingPlatform : BillingPlatformBase() {

    /**
     * Each uri is a path appended directly to getHostUrl(), so the host value must not end with a
     * slash if single-slash URLs are wanted.
     */
    enum class ApiEndpoints(val uri: String) {
        apiUriGetPaymentKey("/pay/key"),
        apiUriSetItem("/pay/set-item"),
        apiUriVerifyReceipt("/pay/receipt"),
        apiUriGetRefundUserInfo("/pay/block/refund"),
        ;
    }

    /**
     * Asks the server for a payment key for one purchase. On status 1 it reports
     * ResultCode.Success.code together with the result's payment key. On any other status it
     * passes that status value itself with null; the error object's code is only logged. On a
     * transport error it reports InvalidResponseData.
     */
    override fun getTransactionId(uid: String, pid: String, productId: String, paymentKey: String, transactionId: String,
                                  gameInfo: GameInfo, refundInfo: RefundInfo, completion: (Int, String?) -> Unit) {

        var Url = getHostUrl() + ApiEndpoints.apiUriGetPaymentKey.uri;
        val marketName = CoreManager.instance.storeType.code
        val productInfo = BillingManager.instance.billingInfo.productInfo
        // This is true for every build type other than Production, so any new non-production build
        // type is also sent as testing.
        val isTestingMode = !(CoreManager.instance.sdkInfo.buildType == WMSDKCore.BuildType.Production)

        // The store details are built as their own object and nested inside param, so the server
        // receives them as a sub-object rather than as flat fields.
        val storeInfo = JSONObject()
        storeInfo.put(dc.`_̍Ǔ͍ƌ`(1826948406), pid);
        storeInfo.put(dc.`_̔ɑƓʑ`(419724992), productInfo.productPrice)
        storeInfo.put(dc.`ʏƓɎ͌`(-1447376436), productInfo.productCurrency)
        storeInfo.put(dc.`_͏ʌȍˏ`(689269415), productId)
        storeInfo.put(dc.`ʔɌɑ͔`(2111824179), isTestingMode)
        // This entry is a fixed 1 and is not taken from any argument.
        storeInfo.put(dc.`_̔ɑƓʑ`(420345424), 1)

        val gameId = gameInfo.gameId
        val gameCharacterId = gameInfo.characterId
        val gameRoleName = gameInfo.characterName

        val refundPaymentKey = refundInfo.paymentKey
        val refundProductId = refundInfo.productId

        // Mixes caller arguments with shared state: the market code from CoreManager, plus the
        // game and refund fields copied out of gameInfo and refundInfo.
        val param = JSONObject()
        param.put(dc.`ʏƓɎ͌`(-1447794052), marketName)
        param.put(dc.`_̍Ǔ͍ƌ`(1826948406), pid);
        param.put(dc.`_̍Ǔ͍ƌ`(1827163558), transactionId)
        param.put(dc.`Ǎ̏̎ɏ`(1408402309), uid)
        param.put(dc.`Ə̍ɒȓ`(2059005970), "")
        param.put(dc.`_ƑʎǍ`(-195308567), storeInfo)
        param.put(dc.`_ƑʎǍ`(-195369567), paymentKey)
        param.put(dc.`_͏ʌȍˏ`(689569911), productId)
        param.put(dc.`_͏ʌȍˏ`(689458359), gameId)
        param.put(dc.`_̍Ǔ͍ƌ`(1827162638), gameCharacterId)
        param.put(dc.`ʏƓɎ͌`(-1447734732), gameRoleName)
        param.put(dc.`_̔ɑƓʑ`(419723760), refundPaymentKey)
        param.put(dc.`_̍Ǔ͍ƌ`(1827162270), refundProductId)
        val paramStr = param.toString()

        val log = LogManager.instance
        log.pushLog(dc.`ʏƓɎ͌`(-1447734804) + paramStr);

        // The org.json text is reparsed into a Gson JsonObject, which is logged and then turned
        // back into text. The result is the same object in a second library's form.
        val sendElement = JsonParser.parseString(paramStr)
        val sendObject = sendElement.asJsonObject
        log.pushLog(dc.`_̔ɑƓʑ`(419724144) + sendObject)

        // The body is the JSON text encoded once more as a JSON string
        val body = Gson().toJson(sendObject.toString())

        val requestInfo = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = Url,
            body = body,
            headers = getHeaders(uid,))

        NetworkManager.Builder(requestInfo, completion = object : CompletionResult<String> {
            override fun onSuccess(response: String) {
                val log = LogManager.instance
                log.pushLog(dc.`_̔ɑƓʑ`(419720184) + response);

                val jsonBody = JSONObject(response)
                // optInt returns 0 when "status" is missing or not numeric, so such a response
                // takes the error branch.
                val status = jsonBody.optInt("status");
                if (status.equals(1)) {
                    val result = JSONObject(response).getJSONObject("result");
                    val paymentKey = result.optString(dc.`_͏ʌȍˏ`(689455367));
                    log.pushLog(dc.`_ƑʎǍ`(-195306847) + paymentKey);
                    completion(WMSDKCore.ResultCode.Success.code, paymentKey)
                } else {
                    // getJSONObject throws a JSONException when "error" is absent. A response with
                    // neither status 1 nor an error object therefore throws inside this callback.
                    val resultError = JSONObject(response).getJSONObject("error");
                    val errorCode = resultError.optInt(dc.`Ǎ̏̎ɏ`(1408298653));
                    log.pushLog(dc.`_̍Ǔ͍ƌ`(1827161366) + errorCode);
                    completion(status, null)
                }
            }

            // A transport failure is reported as InvalidResponseData, whatever sdkErrorCode was;
            // that code appears only in the log.
            override fun onError(error: CoreError) {
                val log = LogManager.instance
                log.pushLog(dc.`_̔ɑƓʑ`(419721440) + error.sdkErrorCode)
                completion(WMSDKBilling.ErrorCodeBilling.InvalidResponseData.code, null)
            }

        }).build().apply {
            request()
        }
    }

    /**
     * Tells the server to grant the item tied to paymentKey. The callback receives only an int:
     * ResultCode.Success.ordinal on status 1, the server's error code otherwise, or
     * ErrorCodeBilling.Unknowned.code on a transport error.
     */
    override fun setItem(uid: String, pid: String, paymentKey: String, completion: (Int) ->Unit)
    {
        val uri = getHostUrl() + ApiEndpoints.apiUriSetItem.uri;

        val sendObject = JSONObject()
        sendObject.put(dc.`_͏ʌȍˏ`(689455367), paymentKey)
        // The product entry is filled from pid, not from a separate product id.
        sendObject.put("product_id", pid)
        sendObject.put("uid", uid)

        val jsonStr = sendObject.toString()

        var log = LogManager.instance
        log.pushLog(dc.`ʏƓɎ͌`(-1447734804) + jsonStr);

        val sendElement = JsonParser.parseString(jsonStr)
        val sendO = sendElement.asJsonObject
        log.pushLog(dc.`_̔ɑƓʑ`(419724144) + sendO)

        // This is the same double encoding as in getTransactionId. For example, {"uid":"u1"} is
        // sent as the JSON string "{\"uid\":\"u1\"}".
        val body = Gson().toJson(sendO.toString())

        val requestInfo = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = uri,
            body = body,
            headers = getHeaders(uid)
        )

        NetworkManager.Builder(requestInfo, completion = object : CompletionResult<String> {
            override fun onSuccess(response: String) {
                val log = LogManager.instance
                log.pushLog(dc.`_̔ɑƓʑ`(419720184) + response);

                val jsonBody = JSONObject(response)
                val status = jsonBody.optInt("status");
                if (status.equals(1)) {
                    completion(WMSDKCore.ResultCode.Success.ordinal);
                } else {
                    val resultError = JSONObject(response).getJSONObject("error");
                    val errorCode = resultError.optInt(dc.`Ǎ̏̎ɏ`(1408298653));
                    log.pushLog(dc.`_̍Ǔ͍ƌ`(1827161366) + errorCode);
                    // Here the error object's code is passed through, unlike getTransactionId,
                    // which passes the status.
                    completion(errorCode);
                }
            }

            override fun onError(error: CoreError) {
                val log = LogManager.instance
                log.pushLog(dc.`_̔ɑƓʑ`(419721440) + error.sdkErrorCode)

                completion(WMSDKBilling.ErrorCodeBilling.Unknowned.code)
            }

        }).build().apply {
            request()
        }
    }

    /**
     * Verifies the current purchase using state already stored in
     * BillingManager.instance.billingInfo. That object must be filled before this call, or empty
     * values are sent.
     */
    override fun verifyReceipt(uid: String, completion: (Int, String?) -> Unit) {
        val uri = getHostUrl() + ApiEndpoints.apiUriVerifyReceipt.uri;

        val billingInfo = BillingManager.instance.billingInfo
        val marketName = billingInfo.billingType
        // The stored paymentKey is sent as the transaction id, reciept is sent as the order
        // number, and orderId is sent as the market key.
        val transactionId = billingInfo.paymentKey
        val orderNo = billingInfo.reciept
        val marketKey = billingInfo.orderId
        val productId = billingInfo.productInfo.productId


        var log = LogManager.instance
        log.pushLog(dc.`_͏ʌȍˏ`(689467871) + transactionId)

        val sendObject = JSONObject()
        sendObject.put(dc.`_͏ʌȍˏ`(689455367), transactionId)
        sendObject.put(dc.`ʏƓɎ͌`(-1447794052), marketName)
        sendObject.put(dc.`Ǎ̏̎ɏ`(1408402309), uid)
        sendObject.put(dc.`_̍Ǔ͍ƌ`(1826948406), productId)
        sendObject.put(dc.`Ə̍ɒȓ`(2058797650), marketKey)
        sendObject.put(dc.`Ə̍ɒȓ`(2058799474), orderNo)
        // Both trailing entries are fixed zeros, and verifyReceiptForRestore sends the same two.
        sendObject.put(dc.`_͏ʌȍˏ`(689468103), 0)
        sendObject.put(dc.`Ǎ̏̎ɏ`(1408417045), 0)

        val jsonStr = sendObject.toString()
        // The text is encoded straight from org.json here, with no Gson round trip, but the body
        // ends up in the same quoted-string form.
        val body = Gson().toJson(jsonStr)

        val requestInfo = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = uri,
            body = body,
            headers = getHeaders(uid)
        )

        NetworkManager.Builder(requestInfo, completion = object : CompletionResult<String> {
            override fun onSuccess(response: String) {
                val log = LogManager.instance
                log.pushLog(dc.`_̔ɑƓʑ`(419720184) + response);

                val jsonBody = JSONObject(response)
                val status = jsonBody.optInt("status");
                if (status.equals(1)) {
                    val result = JSONObject(response).getJSONObject("result");
                    val orderId = result.optString(dc.`_͏ʌȍˏ`(689455367));
                    val welcomeUrl = result.optString(dc.`_̍Ǔ͍ƌ`(1826948406));
                    // Only the result's order id reaches the caller; the second value read from
                    // result is not passed on.
                    completion(WMSDKCore.ResultCode.Success.ordinal, orderId);
                } else {
                    val resultError = JSONObject(response).getJSONObject("error");
                    val errorCode = resultError.optInt(dc.`Ǎ̏̎ɏ`(1408298653));
                    log.pushLog(dc.`_̍Ǔ͍ƌ`(1827161366) + errorCode);
                    completion(errorCode, null);
                }
            }

            override fun onError(error: CoreError) {
                // Transport errors pass the SDK error code's own code value, so callers can get
                // either a server code or an SDK code in the same parameter.
                completion(error.sdkErrorCode.code, null)
            }

        }).build().apply {
            request()
        }
    }

    // 복원 시 사용되는 함수
    override fun verifyReceiptForRestore(uid: String, billingInfo: BillingInfo, completion: (Int, String?) -> Unit) {
        // Differs from verifyReceipt in two ways: billingInfo comes from the caller instead of the
        // shared BillingManager state, and no payment key entry is sent. The response is handled
        // the same way, except that it logs with its own prefixes.
        val uri = getHostUrl() + ApiEndpoints.apiUriVerifyReceipt.uri;

        val marketName = billingInfo.billingType;
        val orderNo = billingInfo.reciept;
        val marketKey = billingInfo.orderId;
        val productId = billingInfo.productInfo.productId

        val sendObject = JSONObject()
        sendObject.put(dc.`ʏƓɎ͌`(-1447794052), marketName)
        sendObject.put(dc.`Ǎ̏̎ɏ`(1408402309), uid)
        sendObject.put(dc.`_̍Ǔ͍ƌ`(1826948406), productId)
        sendObject.put(dc.`Ə̍ɒȓ`(2058797650), marketKey)
        sendObject.put(dc.`Ə̍ɒȓ`(2058799474), orderNo)
        sendObject.put(dc.`_͏ʌȍˏ`(689468103), 0)
        sendObject.put(dc.`Ǎ̏̎ɏ`(1408417045), 0)

        val jsonStr = sendObject.toString()
        var log = LogManager.instance
        log.pushLog(dc.`ʔɌɑ͔`(2111821955) + productId)
        val body = Gson().toJson(jsonStr)

        val requestInfo = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.POST,
            baseUrl = uri,
            body = body,
            headers = getHeaders(uid)
        )

        NetworkManager.Builder(requestInfo, completion = object : CompletionResult<String> {
            override fun onSuccess(response: String) {
                val log = LogManager.instance
                log.pushLog(dc.`ʏƓɎ͌`(-1447732940) + response);

                val jsonBody = JSONObject(response)
                val status = jsonBody.optInt("status");
                if (status.equals(1)) {
                    val result = JSONObject(response).getJSONObject("result");
                    val orderId = result.optString(dc.`_͏ʌȍˏ`(689455367));
                    val welcomeUrl = result.optString(dc.`_̍Ǔ͍ƌ`(1826948406));
                    completion(WMSDKCore.ResultCode.Success.ordinal, orderId);
                } else {
                    val resultError = JSONObject(response).getJSONObject("error");
                    val errorCode = resultError.optInt(dc.`Ǎ̏̎ɏ`(1408298653));
                    log.pushLog(dc.`_ƑʎǍ`(-195307399) + errorCode);
                    completion(errorCode, null);
                }
            }

            override fun onError(error: CoreError) {
                completion(error.sdkErrorCode.code, null)
            }

        }).build().apply {
            request()
        }
    }

    /**
     * Fetches the caller's refund-blocked purchases. It always completes with an array, which is
     * empty on an error status, a transport error, a missing or empty list, or an unreadable list.
     * Callers therefore cannot tell failure apart from having no entries.
     */
    fun getRefundUserInfo(uid: String, completion: (Array<RefundInfo>) -> Unit) {
        // The uid and the store code are concatenated into the URL as given; no encoding step
        // happens here.
        val uri = getHostUrl() + ApiEndpoints.apiUriGetRefundUserInfo.uri + dc.`ʔɌɑ͔`(2111755995) + uid + dc.`Ə̍ɒȓ`(2059109626) + CoreManager.instance.storeType.code;

        // As a GET request, it sends an empty body and carries all of its inputs in the URL.
        val requestInfo = RequestInfo(
            httpMethod = NetworkManager.HttpMethod.GET,
            baseUrl = uri,
            body = "",
            headers = getHeaders(uid)
        )

        NetworkManager.Builder(requestInfo, completion = object : CompletionResult<String> {
            override fun onSuccess(response: String) {
                val log = LogManager.instance
                log.pushLog(dc.`_̔ɑƓʑ`(419720184) + response);

                val jsonBody = JSONObject(response)
                val status = jsonBody.optInt("status");
                if (status.equals(1)) {
                    val resultArray = arrayListOf<RefundInfo>()

                    val result = JSONObject(response).getJSONObject("result");
                    val productIdArr = result.optJSONArray(dc.`_̍Ǔ͍ƌ`(1827256670));
                    log.pushLog(dc.`ʏƓɎ͌`(-1447731340) + productIdArr?.toString())
                    // optJSONArray returns null when the key is absent or holds a non-array. A
                    // null and a zero-length array are treated alike and give an empty result.
                    if (productIdArr == null || productIdArr.length() <= 0) {
                        completion(arrayOf()); //empty
                        return
                    }

                    // Each array element is read as a string. If any element fails, toArray
                    // returns null and the code falls through to the empty completion below.
                    val productIdList = toArray(productIdArr)

                    if (productIdList != null) {
                        for (productInfo in productIdList) {
                            // Empty strings are skipped. Every other element must be the text of a
                            // JSON object, because the JSONObject constructor throws on anything
                            // else.
                            if (productInfo.length != 0) {
                                val json = JSONObject(productInfo);
                                log.pushLog(dc.`Ǎ̏̎ɏ`(1408405157) + productInfo)
                                val one = RefundInfo()

                                val productId = json.optString(dc.`_̍Ǔ͍ƌ`(1826948406));
                                val paymentKey = json.optString(dc.`_͏ʌȍˏ`(689455367));

                                log.pushLog(dc.`Ǎ̏̎ɏ`(1408404917) + productId)
                                log.pushLog(dc.`_ƑʎǍ`(-195306303) + paymentKey)

                                one.productId = productId
                                one.paymentKey = paymentKey

                                // Missing fields become empty strings through optString, so an
                                // entry is added even when its product id or payment key is
                                // absent.
                                resultArray.add(one)
                            }
                        }

                        completion(resultArray.toTypedArray());
                        return
                    }

                    completion(arrayOf()); //empty
                } else {
                    val resultError = JSONObject(response).getJSONObject("error");
                    val errorCode = resultError.optInt(dc.`Ǎ̏̎ɏ`(1408298653));
                    log.pushLog(dc.`_̍Ǔ͍ƌ`(1827161366) + errorCode);
                    // An error response is only logged, and the caller gets the same empty array
                    // as for no refunds.
                    completion(arrayOf()); //empty
                }
            }

            override fun onError(error: CoreError) {
                completion(arrayOf()); //empty
            }
        }).build().apply {
                request()
            }
    }

    /**
     * Converts a JSONArray into strings in index order. Any JSONException discards the whole list
     * and returns null, so a partial array is never returned.
     */
    fun toArray(jsonArray: JSONArray): Array<String>? {
        return try {
            val list = ArrayList<String>()
            var i = 0
            // length() is read on every pass; the array is not modified in the loop, so the bound
            // stays fixed.
            while (i < jsonArray.length()) {
                val str = jsonArray.getString(i)
                list.add(str)
                i++
            }
            list.toTypedArray()
        } catch (e: JSONException) {
            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447727348) + e.message)
            null
        }
    }
}
