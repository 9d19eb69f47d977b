package com.valdaria.wmsdk.billing.base

import android.content.Context
import com.google.gson.m_2
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.DebugLogInfo
import com.lanririo.dc

fun sendDebugLog( debugLogMessage : String , contextData: m_2 ){
    // Logs are dropped, not queued, until the core SDK is initialized; contextData travels as its
    // string form.
    if( CoreManager.getInstance().isInitSdk ) {
        CoreManager.getInstance().sendDebugLog(
            DebugLogInfo(
                WMSDKCore.LogLevel.DEBUG,
                debugLogMessage,
                dc.`_̔ɑƓʑ`(419720736),
                jsonData = contextData.toString()
            )
        )
    }
}

fun showToast( context:Context, message : String) {
    // No-op.
}
