/*
 * Mutable holder of a product's id, name, price, currency and country as strings, each starting
 * empty. clear resets all five, while toString labels only the first four and leaves
 * productCountry out.
 */
package com.valdaria.wmsdk.billing.entity

import com.lanririo.dc

class ProductInfo {
    var productId: String = ""
    var productName: String = ""
    var productPrice: String = ""
    var productCurrency: String = ""
    var productCountry: String = ""
    fun clear() {
        productId = ""
        productName = ""
        productPrice = ""
        productCurrency = ""
        productCountry = ""
    }

    override fun toString(): String {
        return (dc.`_ƑʎǍ`(-196864255) + productId + dc.`Ə̍ɒȓ`(2057585914) + productName +
            dc.`Ǎ̏̎ɏ`(1408058861) + productPrice + dc.`ʏƓɎ͌`(-1448438652) + productCurrency +
            dc.`_ƑʎǍ`(-195313431)).trimMargin()
    }
}
