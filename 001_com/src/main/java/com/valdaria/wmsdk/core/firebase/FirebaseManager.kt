/*
 * Process-wide entry point that holds one FirebaseRepository and forwards each call through a
 * fresh FirebaseUsecase that wraps it. init must run first: until then repository is null and
 * every call is silently skipped, including getAppInstanceId, whose completion then never fires.
 */
package com.valdaria.wmsdk.core.firebase

import android.content.Context

class FirebaseManager {
    /**
     * Set only by init; calling init again replaces it with a new repository for the given
     * context.
     */
    private var repository: FirebaseRepository?= null

    fun init(context: Context) {
        this.repository = FirebaseRepository(context)
    }

    /**
     * get appInstanceId from FirebaseAnalytics
     */
    fun getAppInstanceId(completion: (String) -> Unit) {
        repository?.let {
            val usecase = FirebaseUsecase(it)
            usecase.getAppInstanceId(completion)
        }
    }

    /**
     * send event log to firebase analytics
     */
    fun sendEventLog(type: Int, data: String) {
        repository?.let {
            val usecase = FirebaseUsecase(it)
            usecase.sendEventLog(type, data)
        }
    }

    /**
     * send custom event log to firebase analytics
     */
    fun sendCustomEventLog(event: String, parameters: String) {
        repository?.let {
            val usecase = FirebaseUsecase(it)
            usecase.sendCustomEventLog(event, parameters)
        }
    }

    /**
     * send exception log to firebase crashlytics
     */
    fun sendExceptionLog(exception: Exception) {
        repository?.let {
            val usecase = FirebaseUsecase(it)
            usecase.sendExceptionLog(exception)
        }
    }

    /**
     * set user identifier to firebase crashlytics
     */
    fun setCrashlyticsUserId(userId: String) {
        repository?.let {
            val usecase = FirebaseUsecase(it)
            usecase.setCrashlyticsUserId(userId)
        }
    }

    companion object {
        /**
         * Lazily created singleton; Kotlin's default lazy mode synchronizes the first access.
         */
        @JvmStatic
        val instance: FirebaseManager by lazy { FirebaseManager() }
    }
}
