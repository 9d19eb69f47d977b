/*
 * Stores plain-text strings in a private SharedPreferences file, reached through the context
 * AppInfo.init stores. Calling any method before init fails on the non-null assertion in getPrefs.
 */
package logging

import android.content.Context
import android.content.SharedPreferences
import com.lanririo.dc

internal object PrefsStore {

    private fun getPrefs(): SharedPreferences {
        return AppInfo.getAppContext()!!.getSharedPreferences(dc.`ʔɌɑ͔`(2110306891), Context.MODE_PRIVATE)
    }

    fun getString(key: String): String {
        // A missing key reads as "".
        return getPrefs().getString(key, "") ?: ""
    }

    /**
     * Does nothing when the key is absent, and apply writes to disk asynchronously.
     */
    fun remove(key: String) {
        if (getPrefs().contains(key)) {
            val editor = getPrefs().edit()
            editor.remove(key)
            editor.apply()
        }
    }

    fun putString(key: String, value: String) {
        val editor = getPrefs().edit()
        editor.putString(key, value)
        editor.apply()
    }
}
