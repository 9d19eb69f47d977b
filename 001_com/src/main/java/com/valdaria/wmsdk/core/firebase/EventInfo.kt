/*
 * Holds an event type code and raw data text; subclasses override toParameters to turn that data
 * into a Bundle.
 */
package com.valdaria.wmsdk.core.firebase

import android.os.Bundle
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.lanririo.dc

open class EventInfo {
    var eventType = WMSDKCore.EventType.None.code
    var eventData = ""

    /**
     * The default ignores data and returns an empty Bundle, never null.
     */
    open fun toParameters(data: String): Bundle? {
        return Bundle()
    }

    override fun toString(): String {
        return dc.`Ə̍ɒȓ`(2057601226) + eventType + dc.`_ƑʎǍ`(-196816343) + eventData + dc.`_̍Ǔ͍ƌ`(1827103478)
    }
}
