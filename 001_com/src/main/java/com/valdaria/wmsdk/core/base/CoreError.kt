/*
 * Holds a network error code, a message and an optional HTTP status, with equality, hashing and
 * text all built from those three fields.
 */
package com.valdaria.wmsdk.core.base

import com.valdaria.wmsdk.core.base.WMSDKCore.ErrorCodeNetwork
import com.lanririo.dc

data class CoreError (
    val sdkErrorCode: ErrorCodeNetwork,
    val sdkErrorMessage: String,
    val httpStatus: Int? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoreError) return false

        if (sdkErrorCode != other.sdkErrorCode) return false
        if (sdkErrorMessage != other.sdkErrorMessage) return false
        if (httpStatus != other.httpStatus) return false

        return true
    }


    /**
     * Uses the usual multiply-by-31 combination, where a null httpStatus adds 0, so it stays
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = sdkErrorCode.hashCode()
        result = 31 * result + sdkErrorMessage.hashCode()
        result = 31 * result + (httpStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Joins fixed label strings with the three field values and closes with a parenthesis; a
        // null status prints as null.
        return dc.`_̔ɑƓʑ`(421239464) +
                sdkErrorCode +
                dc.`_̍Ǔ͍ƌ`(1828170110) +
                sdkErrorMessage +
                dc.`_̔ɑƓʑ`(421225488) +
                httpStatus +
                ')'
    }

}
