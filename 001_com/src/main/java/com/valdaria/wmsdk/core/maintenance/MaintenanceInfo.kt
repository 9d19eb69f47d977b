/*
 * Holds one maintenance window and its page URLs, as filled in by the repository, and decides from
 * the device clock whether that window is active now.
 */
package com.valdaria.wmsdk.core.maintenance

import com.google.gson.Gson

class MaintenanceInfo {
    var theme : MaintenanceTheme = MaintenanceTheme.Dark
    var maintenceUrl       = ""
    var noticeUrl          = ""
    var patchUrl           = ""
    var startTime          = 0L
    var endTime            = 0L

    fun isMaintenanceStatus() :Boolean{
        if (!isValid()) {
            return false
        }

        val currentTime = System.currentTimeMillis()

        // Both ends count, so a current time equal to endTime still means maintenance; an invalid
        // record never does.
        return currentTime in startTime..endTime
    }
    fun isValid() :Boolean{
        return maintenceUrl.isNotEmpty() && noticeUrl.isNotEmpty() && startTime > 0 && endTime > 0
    }
    override fun toString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
