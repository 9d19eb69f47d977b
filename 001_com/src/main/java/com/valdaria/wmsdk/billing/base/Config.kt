/*
 * Holds top-level billing helpers: one forwards a debug message with its JSON context to the core
 * manager, and the other is an empty toast stub.
 */
package com.valdaria.wmsdk.billing.base

import android.content.Context
import com.google.gson.JsonObject
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.DebugLogInfo
import com.lanririo.dc

fun sendDebugLog( debugLogMessage : String , contextData: JsonObject ){
    // Logs are dropped silently until the core manager reports the SDK as initialised.
    if( CoreManager.instance.isInitSdk ) {
        CoreManager.instance.sendDebugLog(
            DebugLogInfo(
                WMSDKCore.LogLevel.DEBUG,
                debugLogMessage,
                dc.`_̔ɑƓʑ`(419720736),
                message = contextData.toString()
            )
        )
    }
}

fun showToast( context:Context, message : String) {
    // No-op.
}
