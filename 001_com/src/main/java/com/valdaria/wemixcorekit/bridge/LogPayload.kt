package com.valdaria.wemixcorekit.bridge

/**
 * One log text that the game hands to the core log.
 */
internal data class LogPayload(
    val log: String,
)
