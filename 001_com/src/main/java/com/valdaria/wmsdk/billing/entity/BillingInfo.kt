/*
 * Mutable holder for one purchase's store type, payment key, receipt, order ID, time and product,
 * plus a purchase list, resettable for reuse.
 */
package com.valdaria.wmsdk.billing.entity

import com.valdaria.wmsdk.core.base.WMSDKCore
import com.lanririo.dc
import java.util.ArrayList

class BillingInfo {
    var billingType : Int = WMSDKCore.StoreType.None.code
    var paymentKey : String = ""
    var reciept : String = ""
    var orderId : String = ""
    var productInfo : ProductInfo
    val purhcaseList : ArrayList<PurchaseInfo> = ArrayList()
    var purchaseTime : Long = 0
    init {
        productInfo = ProductInfo()
    }
    /**
     * Resets the scalar fields and clears productInfo in place; purhcaseList is not emptied.
     */
    fun clear(){
        billingType = WMSDKCore.StoreType.None.code
        paymentKey = ""
        reciept = ""
        orderId = ""
        purchaseTime = 0
        productInfo.clear()
    }
    /**
     * Joins only the scalar fields between string pieces, then trimMargin strips margin prefixes.
     */
    override fun toString(): String {
        return (dc.`_̔ɑƓʑ`(419720936) + billingType +
                dc.`_ƑʎǍ`(-195312511) + paymentKey +
                dc.`_͏ʌȍˏ`(689462407) + reciept +
                dc.`_̍Ǔ͍ƌ`(1827167118) + orderId +
                dc.`_͏ʌȍˏ`(689463015) + purchaseTime +
                dc.`_ƑʎǍ`(-195313431)).trimMargin()
    }
}
