/*
 * Holds one shared, process-wide activity reference that any code may set or read.
 */
package com.valdaria.wemixcorekit.bridge

import android.app.Activity

/**
 * The game's activity, which the engine bridges set. Handlers that need one skip their work while
 * it is null.
 */
object ContextManager {
    var activity: Activity? = null
}
