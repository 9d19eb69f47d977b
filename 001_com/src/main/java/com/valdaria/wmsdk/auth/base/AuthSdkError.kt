/*
 * Pairs an auth error code with a message, and toString prints both between strings from dc,
 * closing with a parenthesis.
 */
package com.valdaria.wmsdk.auth.base

import com.lanririo.dc

internal data class AuthSdkError(
    val authSdkError: WMSDKAuth.ErrorCodeAuth, val message: String
) {
    override fun toString(): String {
        return dc.`Ə̍ɒȓ`(2058998026) + authSdkError + dc.`ʔɌɑ͔`(2111696875) + message + ")"
    }
}
