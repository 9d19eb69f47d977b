package com.valdaria.wemixcorekit.bridge

/**
 * One core log entry forwarded to the game, with its level code from WemixCoreLogType.
 */
internal data class NativeLogData(
    val log: String,
    val logType: Int,
)
