/*
 * Holds a user game id with an access and refresh token pair as LocalData, saved under the name
 * wemixPayData, with isSecure reporting true.
 */
package com.valdaria.wemixpay.data

import com.valdaria.wemixcorekit.utils.localdata.LocalData
import com.lanririo.dc

data class WemixPayData(
    var userGameId : String? = null,
    var accessToken: String? = null,
    var refreshToken: String? = null
) : LocalData {
    override fun getSaveName(): String = "wemixPayData"
    override fun isSecure(): Boolean = true

    override fun toString() = dc.`_ƑʎǍ`(-195465031) + userGameId + dc.`_ƑʎǍ`(-195489911) + accessToken + dc.`ʔɌɑ͔`(2111480587) + refreshToken + ")"
}
