/*
 * Holds one device entry (id, midName, mid, regDate). The fields default to -1 or empty strings,
 * and the class builds its own text form.
 */
package com.valdaria.wmsdk.auth.data.model.device

import com.lanririo.dc

data class DeviceInfo(
    val id: Long = -1,
    val midName: String = "",
    val mid: String = "",
    val regDate: Long = -1
) {
    /**
     * Joins the results of four dc calls with each field in declaration order, then closes with
     * ")".
     */
    override fun toString(): String {
        return dc.`ʏƓɎ͌`(-1447620260) + id + dc.`ʔɌɑ͔`(2111676931) + midName + dc.`Ə̍ɒȓ`(2058994546) + mid +
            dc.`_̔ɑƓʑ`(419839592) + regDate + ")"
    }
}
