/*
 * Each level method writes under one tag through WLog first and then forwards the same text to the
 * callback. Entries written before initialize therefore reach only the system log.
 */
package com.valdaria.wemixcorekit

import com.valdaria.wemixcorekit.utils.WLog

/**
 * The core kit's log. Each entry goes to the system log and, once initialize has set a callback,
 * to that callback with its level.
 */
object WemixCoreLog {
    private const val TAG = "WemixCore"

    /**
     * Replaced by each initialize call; nothing shown here clears it back to null.
     */
    private var callback: WemixCoreLogCallBackInterface? = null

    @JvmStatic
    fun initialize(callback: WemixCoreLogCallBackInterface) {
        this.callback = callback
    }

    @JvmStatic
    fun Log(log: String) {
        WLog.d(TAG, log)
        callback?.invoke(log, WemixCoreLogType.Debug)
    }

    @JvmStatic
    fun Info(log: String) {
        WLog.i(TAG, log)
        callback?.invoke(log, WemixCoreLogType.Info)
    }

    @JvmStatic
    fun Warning(log: String) {
        WLog.w(TAG, log)
        callback?.invoke(log, WemixCoreLogType.Warning)
    }

    @JvmStatic
    fun Error(log: String) {
        WLog.e(TAG, log)
        callback?.invoke(log, WemixCoreLogType.Error)
    }
}
