/*
 * Forwards each tag and message unchanged to android.util.Log at debug, error, info or warning
 * level, callable statically from Java.
 */
package com.valdaria.wemixcorekit.utils

import android.util.Log

object WLog {

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
