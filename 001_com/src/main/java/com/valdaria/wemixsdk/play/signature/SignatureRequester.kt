package com.valdaria.wemixsdk.play.signature

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.valdaria.wemixsdk.common.app.AppRequestManager
import com.lanririo.dc
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import io.jsonwebtoken.security.Keys
import api.AuthType
import api.ErrorCode
import logging.LoggerFactory
import javax.crypto.SecretKey

/**
 * Turns sign items into a signed JWT and sends it through AppRequestManager as an AuthType.SIGN
 * request.
 */
class SignatureRequester(packageName: String) {
    private val requestManager = AppRequestManager(packageName)
    private val logger = LoggerFactory.getLogger(SignatureRequester::class.java)

    fun requestSign(
        context: Context,
        serviceName: String,
        signatureList: List<*>,
        completion: (List<String>, ErrorCode?) -> Unit,
    ) {
        val jwt = buildJwt(serviceName, signatureList)
        requestManager.request(context,
            AuthType.SIGN,
            jwt) { response: String, error: ErrorCode? ->
                if (error == null) {
                    // On success this still yields an empty list if the response is not valid
                    // JSON.
                    completion(parseResponse(response), null)
                } else {
                    // An error always comes with an empty list, never with partial results.
                    completion(listOf(), error)
                }
            }
    }


    /**
     * Builds the signing JWT from [signatureList] and sends a sign request.
     *
     * @param context The Android context.
     * @param serviceName The value put into the JWT alongside the items.
     * @param signatureList The list of items to be signed.
     * @param completion Invoked with the parsed results, or with an empty list and the error.
     */
    fun requestSignWithCallback(
        context: Context,
        serviceName: String,
        signatureList: List<*>,
        completion: (List<String>, ErrorCode?) -> Unit,
    ) {
        val jwt = buildJwt(serviceName, signatureList)
        requestManager.request(context,
            AuthType.SIGN,
            jwt) { response: String, error: ErrorCode? ->
                if (error == null) {
                    completion(parseResponse(response), null)
                } else {
                    completion(listOf(), error)
                }
            }

    }

    /**
     * Builds the signing JWT from [signatureList] and sends a sign request.
     *
     * @param context The Android context.
     * @param serviceName The value put into the JWT alongside the items.
     * @param signatureList The list of items to be signed.
     * @param completion Invoked with the parsed results, or with an empty list and the error.
     */
    fun requestSignWithListener(
        context: Context,
        serviceName: String,
        signatureList: List<*>,
        completion: (List<String>, ErrorCode?) -> Unit,
    ) {
        val jwt = buildJwt(serviceName, signatureList)
        requestManager.request(context,
            AuthType.SIGN,
            jwt) { response: String, error: ErrorCode? ->
                if (error == null) {
                    completion(parseResponse(response), null)
                } else {
                    completion(listOf(), error)
                }
            }
    }

    private fun buildJwt(serviceName: String, signatureList: Collection<*>): String {
        //payload
        val type = arrayListOf<Int>()
        val hashData = arrayListOf<Map<String, Any>>()
        val memo = arrayListOf<String>()
        val theme = arrayListOf<String>()
        // type, hashData, memo and theme stay index-aligned, because each recognised item adds
        // exactly one entry to each. Elements of any other class add nothing.
        signatureList.forEach {
            val contentKey = dc.`_̔ɑƓʑ`(419690248)
            when (it) {
                is TransactionSignItem -> {
                    type.add(it.type.value)
                    hashData.add(mapOf(contentKey to it.payload))
                    memo.add(it.status.text)
                    theme.add(it.status.color.label)
                }

                is BatchSignItem -> {
                    type.add(it.type.value)
                    // A batch becomes one hashData entry holding a list. Messages contribute their
                    // text, transactions their payload, and other values pass through unchanged.
                    hashData.add(mapOf(dc.`ʏƓɎ͌`(-1447334244) to it.items.map { item ->
                        when (item) {
                            is MessageSignItem -> item.message
                            is TransactionSignItem -> item.payload
                            else -> item
                        }
                    }))
                    memo.add(it.status.text)
                    theme.add(it.status.color.label)
                }

                is MessageSignItem -> {
                    type.add(it.type.value)
                    hashData.add(mapOf(contentKey to it.message))
                    memo.add(it.status.text)
                    theme.add(it.status.color.label)
                }
            }
        }
        //JWT 서명용 대칭키 생성
        val key: SecretKey = Keys.secretKeyFor(SignatureAlgorithm.HS256)

        // Each list claim's index i describes the i-th recognised item in signatureList.
        return Jwts.builder()
            .claim(dc.`_̍Ǔ͍ƌ`(1827112542), serviceName)
            .claim("type", type)
            .claim("hashData", hashData)
            .claim("memo", memo)
            .claim("theme", theme)
            .signWith(key).compact()
    }

    /**
     * Parses the response string into a list of strings.
     *
     * @param response The response string to parse.
     * @return A list of strings parsed from the response.
     */
    private fun parseResponse(response: String): List<String> {
        return try {
            val gson = Gson()
            val type = SignatureListTypeToken().type
            gson.fromJson<List<String>>(response, type)
        } catch (e: JsonSyntaxException) {
            logger.error(dc.`_̍Ǔ͍ƌ`(1827295062) + e)
            listOf()
        }
    }

    /**
     * The subclass captures List<String> at runtime so Gson can read the generic type despite
     * erasure.
     */
    private class SignatureListTypeToken : TypeToken<List<String>>()

    companion object
}
