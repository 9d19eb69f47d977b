/*
 * Mutable refund record with a payment key and product id, both empty until set and again after
 * clear.
 */
package com.valdaria.wmsdk.billing.entity

import com.lanririo.dc

class RefundInfo {
    var paymentKey: String = ""
    var productId: String = ""

    fun clear() {
        paymentKey = ""
        productId = ""
    }

    override fun toString(): String {
        return (dc.`_̍Ǔ͍ƌ`(1828161606) + paymentKey + dc.`_͏ʌȍˏ`(688361455) + productId
                + dc.`_̔ɑƓʑ`(421233768)).trimMargin()
    }
}
