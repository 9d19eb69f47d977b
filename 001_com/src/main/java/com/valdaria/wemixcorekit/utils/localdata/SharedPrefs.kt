/*
 * Wraps one private SharedPreferences file, writing String, Long and Int values with apply and
 * reading them back. SecuredSharedPrefs overrides every read and write here.
 */
package com.valdaria.wemixcorekit.utils.localdata

import android.content.Context
import android.content.SharedPreferences

internal open class SharedPrefs(context: Context, name: String) {

    protected var sharedPref: SharedPreferences? = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    open fun write(key: String, DATA: String?) {
        sharedPref?.edit()?.putString(key, DATA)?.apply()
    }

    open fun write(key: String, DATA: Long) {
        sharedPref?.edit()?.putLong(key, DATA)?.apply()
    }

    open fun write(key: String, DATA: Int) {
        sharedPref?.edit()?.putInt(key, DATA)?.apply()
    }

    open fun readString(key: String): String? = sharedPref?.getString(key, null)

    /**
     * A missing key reads as 0, not null, so callers cannot tell it from a stored 0.
     */
    open fun readInt(key: String): Int? = sharedPref?.getInt(key, 0)

    open fun readLong(key: String): Long? = sharedPref?.getLong(key, 0)

    open fun clear() {
        sharedPref?.edit()?.clear()?.apply()
    }

}
