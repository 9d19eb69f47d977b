/*
 * Defaults method to two names, with postMessage second, and paramsType to 1.
 */
package com.valdaria.wemixpay.data

import com.lanririo.dc

data class NativeCalls(
    val method: Array<String> = arrayOf(dc.`ʏƓɎ͌`(-1447561060), "postMessage"),
    val paramsType: Int = 1
)
