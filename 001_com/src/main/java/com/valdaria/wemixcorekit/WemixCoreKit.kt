/*
 * Gives callers the core kit's fixed version string inside a fresh WemixSDKVersion.
 */
package com.valdaria.wemixcorekit

object WemixCoreKit {
    private const val VERSION = "1.0.0"

    /**
     * A new instance on each read, so a caller cannot change the kit's version.
     */
    val version: WemixSDKVersion
        get() = WemixSDKVersion().apply { mobileVersion = VERSION }
}
