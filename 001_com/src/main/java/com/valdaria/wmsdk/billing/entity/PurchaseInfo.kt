/*
 * Holds one purchase's identifiers as mutable strings that start empty; clear resets them, and
 * both text forms include only productId and paymentKey.
 */
package com.valdaria.wmsdk.billing.entity

import com.lanririo.dc

class PurchaseInfo {
    var productId: String = ""
    var paymentKey: String = ""
    var purchaseToken: String = ""
    var orderId: String = ""
    var originalJson: String = ""

    fun clear() {
        productId = ""
        paymentKey = ""
        purchaseToken = ""
        orderId = ""
        originalJson = ""
    }

    /**
     * purchaseToken, orderId and originalJson never appear in this output.
     */
    fun toJsonString(): String =
        dc.`_ƑʎǍ`(-196864255) + productId + dc.`_̔ɑƓʑ`(421247216) + paymentKey + dc.`_̔ɑƓʑ`(421247248)

    override fun toString(): String =
        (dc.`_ƑʎǍ`(-196864255) + productId + dc.`_͏ʌȍˏ`(688360887) + paymentKey + dc.`_ƑʎǍ`(-195313431))
            .trimMargin()
}
