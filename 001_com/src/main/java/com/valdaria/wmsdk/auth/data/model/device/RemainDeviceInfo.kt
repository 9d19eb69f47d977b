/*
 * Holds midName, mid and regDate for a device, with empty-string and -1 defaults and a custom
 * toString.
 */
package com.valdaria.wmsdk.auth.data.model.device

import com.lanririo.dc

data class RemainDeviceInfo(
    val midName: String = "",
    val mid: String = "",
    val regDate: Long = -1
) {
    override fun toString(): String {
        // The mid and regDate pieces reuse the same dc calls as DeviceInfo.
        return dc.`Ə̍ɒȓ`(2059009194) + midName + dc.`Ə̍ɒȓ`(2058994546) + mid + dc.`_̔ɑƓʑ`(419839592) + regDate +
            ")"
    }
}
