/*
 * Parses a JSON response at construction into a hash, an unsigned transaction object and an
 * optional fee-delegate value. Any parse failure leaves defaults, and isValid reports whether all
 * three were filled.
 */
package com.valdaria.wemixsdk.data

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanririo.dc

@Keep
class TransactionData(res: String) {
    internal var hash: String = ""
    internal lateinit var unsignedTx: JsonObject
    internal var feeDelegate: String? = null

    /**
     * Reads "hash", "unsignedTx" and "feeDelegate" (or "feedelegate") from the JSON response.
     */
    private fun parse(arg: String) {
        try {
            val res = JsonParser.parseString(arg)
            // A JSON null becomes an empty string, but an absent key throws and falls to the
            // catch.
            hash = res.asJsonObject.get("hash").run {
                if (isJsonNull) "" else asString
            }
            unsignedTx = res.asJsonObject.get("unsignedTx").run {
                if (isJsonNull) JsonObject() else asJsonObject
            }
            // The camel-case key wins, and the lower-case spelling is read only as a fallback.
            feeDelegate = res.asJsonObject.get("feeDelegate")?.asString
            if (feeDelegate == null) {
                val tmpFeeDelegate = res.asJsonObject.get("feedelegate")?.asString
                feeDelegate = tmpFeeDelegate
            }
        } catch (e: Exception) {
            println(dc.`ʔɌɑ͔`(2111696211) + e)
            // Sets the lateinit field even on failure, so isValid can still read it.
            unsignedTx = JsonObject()
        }
    }

    fun isValid(): Boolean {
        return hash.isNotEmpty() and !unsignedTx.isEmpty() and (feeDelegate != null)
    }

    override fun toString(): String = Gson().toJson(this)

    init {
        hash = ""
        parse(res)
    }
}
