/*
 * Mutable record of a product's id, price, currency and quantity; clear restores empty strings and
 * zero, and toString renders the fields as a Gson JSON object.
 */
package com.valdaria.wmsdk.billing.entity

import com.google.gson.JsonObject
import com.lanririo.dc

class WemixPayPurchaseInfo {
    var productId: String = ""
    var productPrice: String = ""
    var productCurrency: String = ""
    var productQuantity: Int = 0

    fun clear() {
        productId = ""
        productPrice = ""
        productCurrency = ""
        productQuantity = 0
    }

    override fun toString(): String =
        JsonObject().apply {
            addProperty(dc.`Ǎ̏̎ɏ`(1409104693), productId)
            addProperty(dc.`_ƑʎǍ`(-196858111), productPrice)
            addProperty(dc.`_ƑʎǍ`(-196858127), productCurrency)
            // Quantity is added as a number, so the output leaves it unquoted.
            addProperty(dc.`Ə̍ɒȓ`(2057600018), productQuantity)
        }.toString()
}
