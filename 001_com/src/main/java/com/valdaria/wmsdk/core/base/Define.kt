/*
 * Shared constants: the preferences file name and the log SDK type.
 */
package com.valdaria.wmsdk.core.base

class Define {
    companion object {
        const val SHARED_PREFERENCES_KEY = "com.valdaria.wmsdk"
        const val LOG_SDK_TYPE = "CORE"
    }
}
