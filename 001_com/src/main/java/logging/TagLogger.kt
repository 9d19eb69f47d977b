/*
 * Forwards messages to Android Log under a fixed tag, gated on each call by the switches held in
 * LoggerFactory.
 */
package logging

import android.util.Log

internal class TagLogger(private val tag: String) {

    /**
     * Debug output needs both switches on, while error and warn need only the error switch.
     */
    fun debug(msg: String) {
        if (LoggerFactory.isDebugEnabled() && LoggerFactory.isErrorEnabled()) {
            Log.d(tag, msg)
        }
    }

    fun error(msg: String) {
        if (LoggerFactory.isErrorEnabled()) {
            Log.e(tag, msg)
        }
    }

    fun warn(msg: String) {
        if (LoggerFactory.isErrorEnabled()) {
            Log.w(tag, msg)
        }
    }
}
