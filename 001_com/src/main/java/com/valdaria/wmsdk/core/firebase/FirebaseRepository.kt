/*
 * Talks to Firebase Analytics and Crashlytics: it reads the app instance id, maps typed event data
 * to a Bundle through EventInfo subclasses, converts JSON text into parameters for custom events,
 * records exceptions and sets the Crashlytics user id. Both SDK handles are created lazily on
 * first use, and most actions are echoed to LogManager's debug log.
 */
package com.valdaria.wmsdk.core.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonParser
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

class FirebaseRepository(private val context: Context) {
    private val analytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }
    private val crashlytics: FirebaseCrashlytics by lazy {
        FirebaseCrashlytics.getInstance()
    }

    /**
     * Only the LevelUp code gets a parsing subclass; every other code falls back to the base
     * EventInfo, whose empty Bundle is still logged.
     */
    private fun getEventInfo(type: Int): EventInfo {
        return if (type == WMSDKCore.EventType.LevelUp.code) {
            EventLevelUp()
        } else {
            EventInfo()
        }
    }

    /**
     * get appInstanceId from FirebaseAnalytics
     */
    fun getAppInstanceId(completion: (String) -> Unit) {
        analytics.appInstanceId.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // A null result becomes an empty string so completion always gets a non-null
                // value; a failed task also passes an empty string.
                var appInstanceId = task.result
                if(appInstanceId == null) {
                    appInstanceId = ""
                }
                LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448456188) + appInstanceId)
                completion.invoke(appInstanceId)
            } else {
                LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688344879) + task.exception)
                completion.invoke("")
            }
        }
    }

    /**
     * send event log to firebase analytics
     */
    fun sendEventLog(type: Int, data: String) {
        val eventInfo = getEventInfo(type)
        val params = eventInfo.toParameters(data)
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421217880) + data + " params : " + params)
        // Null params, such as a level-up without a character id, skip logging entirely.
        if(params == null) return
        this.analytics.logEvent(dc.`ʔɌɑ͔`(2109790483), params)
    }

    /**
     * send custom event log to firebase analytics
     */
    fun sendCustomEventLog(event: String, parameters: String?) {
        if(event.isEmpty()) {
            LogManager.instance.pushLog("error - event is empty string")
            return
        }
        try {
            if (parameters.isNullOrEmpty()) {
                this.analytics.logEvent(event, null)
                return
            }
            val bundle = Bundle()
            // Malformed JSON, or valid JSON that is not an object such as an array, throws here;
            // the catch below logs it and nothing is sent.
            val jsonObject = JsonParser.parseString(parameters).asJsonObject.entrySet()
            for (entry in jsonObject) {
                val key = entry.key
                val value = entry.value
                if (value.isJsonPrimitive && value.asJsonPrimitive.isString) {
                    bundle.putString(key, value.asString)
                } else if (value.isJsonPrimitive && value.asJsonPrimitive.isNumber) {
                    val rawValue = value.asJsonPrimitive.asNumber
                    // Whole numbers go in as Long and fractional ones as Double, so 5.0 becomes 5L
                    // while 2.5 stays 2.5; booleans, nulls, arrays and nested objects are skipped
                    // with a log entry.
                    if (rawValue.toDouble() % 1.0 == 0.0) {
                        bundle.putLong(key, rawValue.toLong())
                    } else {
                        bundle.putDouble(key, rawValue.toDouble())
                    }
                } else {
                    LogManager.instance.pushLog("sendCustomEventLog: error - Not supported type: key: $key value: $value")
                }
            }
            // The event is sent even when keys were skipped, possibly with an empty Bundle.
            this.analytics.logEvent(event, bundle)
        } catch (ex: Exception) {
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828157406) + ex)
        }
    }

    /**
     * send exception log to firebase crashlytics
     */
    fun sendExceptionLog(exception: Exception) {
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688354279) + exception)
        this.crashlytics.recordException(exception)
    }

    /**
     * set user identifier to firebase crashlytics
     */
    fun setCrashlyticsUserId(userId: String) {
        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448449268) + userId)
        this.crashlytics.setUserId(userId)
    }
}
