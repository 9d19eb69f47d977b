/*
 * Immutable value holding the two on flags and their Long values, with toString rendering them in
 * a fixed order.
 */
package com.valdaria.wmsdk.push.entity

import com.lanririo.dc

data class PushStatusResult(val isOn:Boolean, val isOnNight:Boolean, val isOnDate:Long, val isOnNightDate:Long) {
    override fun toString(): String {
        return dc.`_ƑʎǍ`(-196751559) + isOn + dc.`_ƑʎǍ`(-196751751) + isOnNight +
                dc.`ʔɌɑ͔`(2109864419) + isOnDate + dc.`_͏ʌȍˏ`(688280159) + isOnNightDate + ")"
    }
}
