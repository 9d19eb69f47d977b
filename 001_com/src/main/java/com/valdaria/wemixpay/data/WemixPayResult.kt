/*
 * Reports a WemixPayState with an error code that defaults to 0 and a uuid that defaults to empty;
 * only errorCode can be reassigned.
 */
package com.valdaria.wemixpay.data

import com.lanririo.dc

data class WemixPayResult(
    val status: WemixPayState,
    var errorCode: Int = 0,
    val uuid : String = ""
){
    override fun toString(): String {
        return dc.`ʔɌɑ͔`(2111651491) + status + dc.`_ƑʎǍ`(-195491351) + errorCode + dc.`_̍Ǔ͍ƌ`(1827060358) + uuid + ")"
    }
}
