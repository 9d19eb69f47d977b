package com.valdaria.wmsdk.core.firebase

/**
 * Passes each call straight to the repository; parameters is non-null here though the repository
 * also accepts null.
 */
class FirebaseUsecase(val repository: FirebaseRepository) {

    /**
     * get appInstanceId from FirebaseAnalytics
     */
    fun getAppInstanceId(completion: (String) -> Unit) {
        repository.getAppInstanceId(completion)
    }

    /**
     * send event log to firebase analytics
     */
    fun sendEventLog(type: Int, data: String) {
        repository.sendEventLog(type, data)
    }

    /**
     * send custom event log to firebase analytics
     */
    fun sendCustomEventLog(event: String, parameters: String) {
        repository.sendCustomEventLog(event, parameters)
    }

    /**
     * send exception log to firebase crashlytics
     */
    fun sendExceptionLog(exception: Exception) {
        repository.sendExceptionLog(exception)
    }

    /**
     * set user identifier to firebase crashlytics
     */
    fun setCrashlyticsUserId(userId: String) {
        repository.setCrashlyticsUserId(userId)
    }
}
