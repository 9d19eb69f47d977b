/*
 * Forwards each call unchanged to the repository given at construction and keeps no state of its
 * own.
 */
package com.valdaria.wmsdk.core.log

class LogUsecase(val repository: LogRepository) {
    fun sendLog(log: String) {
        repository.sendLog(log)
    }

    fun pushLog(log: String) {
        repository.pushLog(log)
    }

    fun getLogs() : String {
        return repository.getLogs()
    }

    fun clearLogs() {
        repository.clearLogs()
    }
}
