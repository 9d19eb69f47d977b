/*
 * Holds one debug log entry, checked with isValid and turned into JSON by Gson for sending. The
 * JSON is cached on first conversion, so clear() must run before the object is reused for another
 * entry; toString gives a separate labelled text form.
 */
package com.valdaria.wmsdk.core.log

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonSyntaxException
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.lanririo.dc

data class DebugLogInfo(
    @SerializedName("level")            var logLevel : WMSDKCore.LogLevel   = WMSDKCore.LogLevel.NONE,

    @SerializedName("type")             var logType  : String              = "",
    @SerializedName("sdk_type")         var sdkType  : String              = "",
    @SerializedName("user_id")          var userId   : String              = "",
    var input                : String                           = "",
    var message              : String                           = "",
    var detail               : String                           = "",
    var error                : String                           = "",
) {

    /**
     * Marked transient, so Gson leaves both this and the cached JSON out of the output.
     */
    @Transient private val gson : Gson                   = Gson()

    // Serialized JSON, built on the first call to toJson() and reused afterwards
    @Transient private var toJson    : String      = ""



    /**
     * Resets every field to its default and empties the cache, so the next toJson() call
     * serializes again.
     */
    fun clear() {

        logLevel = WMSDKCore.LogLevel.NONE

        logType  = ""
        sdkType  = ""
        userId   = ""

        input    = ""
        message  = ""
        detail   = ""
        error    = ""

        toJson   = ""
    }

    /**
     * A default instance fails here, since its level is NONE and both type strings are empty;
     * userId and the text fields may stay empty.
     */
    fun isValid(): Boolean {
        return logLevel != WMSDKCore.LogLevel.NONE && logType.isNotEmpty() && sdkType.isNotEmpty()
    }

    fun toJson() : String {
        try {
            // Once cached, later field changes are not reflected in the returned JSON until
            // clear() is called.
            if (toJson.isEmpty()) {
                toJson = gson.toJson(this)
            }
            return toJson
        }catch (e : JsonSyntaxException) {
            e.printStackTrace()
        }
        return ""
    }

    override fun toString(): String {
        return dc.`ʔɌɑ͔`(2109789043) + logLevel + dc.`ʔɌɑ͔`(2111605979) + logType + dc.`_̔ɑƓʑ`(421219640) +
            sdkType + dc.`ʏƓɎ͌`(-1447613956) + userId + dc.`Ə̍ɒȓ`(2057614450) + input +
            dc.`ʔɌɑ͔`(2111696875) + message + dc.`_̍Ǔ͍ƌ`(1828158694) + detail + dc.`Ə̍ɒȓ`(2059001978) +
            error + ")"
    }
}
