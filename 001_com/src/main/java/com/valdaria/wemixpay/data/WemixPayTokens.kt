/*
 * Holds a nullable access and refresh token pair; both fields start as null and can be reassigned.
 */
package com.valdaria.wemixpay.data

import com.lanririo.dc

data class WemixPayTokens(
    var accessToken: String? = null,
    var refreshToken: String? = null
) {
    override fun toString() = dc.`ʏƓɎ͌`(-1447589476) + accessToken + dc.`ʔɌɑ͔`(2111480587) + refreshToken + ")"
}
