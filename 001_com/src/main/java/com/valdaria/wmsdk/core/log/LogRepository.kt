/*
 * Separates keeping log lines locally, and reading or clearing them, from sending a log body.
 */
package com.valdaria.wmsdk.core.log

/**
 * Where the core SDK keeps its local log and sends its debug log.
 */
interface LogRepository {
    fun pushLog(log: String)

    fun sendLog(body: String)

    fun getLogs(): String

    fun clearLogs()
}
