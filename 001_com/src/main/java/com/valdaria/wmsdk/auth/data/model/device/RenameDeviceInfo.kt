/*
 * Carries the same three fields and defaults as RemainDeviceInfo, as a separate type.
 */
package com.valdaria.wmsdk.auth.data.model.device

import com.lanririo.dc

data class RenameDeviceInfo(
    val midName: String = "",
    val mid: String = "",
    val regDate: Long = -1
) {
    override fun toString(): String {
        // Only the first dc call differs from RemainDeviceInfo's toString.
        return dc.`_̍Ǔ͍ƌ`(1827288854) + midName + dc.`Ə̍ɒȓ`(2058994546) + mid + dc.`_̔ɑƓʑ`(419839592) + regDate +
            ")"
    }
}
