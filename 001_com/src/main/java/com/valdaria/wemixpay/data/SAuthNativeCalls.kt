/*
 * Has the same default method array as NativeCalls, but no paramsType field.
 */
package com.valdaria.wemixpay.data

import com.lanririo.dc

data class SAuthNativeCalls(
    val method: Array<String> = arrayOf(dc.`ʏƓɎ͌`(-1447561060), "postMessage")
)
