package com.valdaria.wemixcorekit.bridge

/**
 * Reply body for the core kit's version query.
 */
internal data class CoreInfoPayload(
    val mobileVersion: String,
)
