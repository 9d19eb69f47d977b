/*
 * Checks a user ID against a claim in the payload of a JWT access token, through one lazily
 * created instance. verifyUserIDFromAccessToken returns early when exactly one value is empty.
 * Otherwise it decodes the token's second part with parseJWTPayload and compares one string field
 * to the ID.
 */
package com.valdaria.wmsdk.billing.util

import android.util.Base64
import com.lanririo.dc
import org.json.JSONObject
import java.nio.charset.Charset

class BillingUtils private constructor() {

    companion object {
        @JvmStatic
        val instance: BillingUtils by lazy {
            BillingUtils()
        }
    }

    // Decodes the payload (second part) of a JWT; the signature is not checked
    private fun parseJWTPayload(jwt: String): JSONObject? {
        val payload: JSONObject?
        try {
            // split under the separator that login splits the same token with
            val parts = jwt.split(dc.`ʏƓɎ͌`(-1447455980))
            // An empty token, or one without the separator, splits into a single part and so
            // returns null.
            if (parts.size < 2) {
                return null
            }
            val decoded = Base64.decode(parts[1], Base64.NO_PADDING or Base64.URL_SAFE or Base64.NO_WRAP)
            payload = JSONObject(String(decoded, Charset.forName("UTF-8")))
        } catch (_: Exception) {
            return null
        }
        return payload
    }

    fun verifyUserIDFromAccessToken(userID: String, accessToken: String) : Boolean {
        // When only one of the two values is present, it is accepted without comparison
        if (userID.isNotEmpty() && accessToken.isEmpty()) {
            return true
        } else if (userID.isEmpty() && accessToken.isNotEmpty()) {
            return true
        }

        // When both values are empty, parsing fails here, so the result is false.
        val jsonObj = parseJWTPayload(accessToken) ?: return false
        if (jsonObj.optString(dc.`ʏƓɎ͌`(-1447796116), "") == userID) {
            return true
        }

        return false
    }
}
