/*
 * Pairs a timestamp string with a log line for display as one text.
 */
package com.valdaria.wmsdk.core.log

import com.lanririo.dc

internal class LogInfo (
    var dates   : String,
    var log     : String
) {

    override fun toString(): String {
        return "[$dates" + dc.`ʔɌɑ͔`(2111094003) + "$log"
    }
}
