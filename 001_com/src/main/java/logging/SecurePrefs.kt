/*
 * Stores ints, longs and strings in a private SharedPreferences file as text encrypted by
 * KeystoreCrypto. The key alias is the package name from AppInfo, so AppInfo.init must run first.
 * Numbers are saved as their decimal strings and parsed back after decryption. Readers return 0,
 * 0L or "" for a missing or empty entry. When decryption or parsing throws, they log the cause,
 * delete the entry and return the same default. Writers log and keep the previous value when
 * encryption throws.
 */
package logging

import android.content.Context
import android.content.SharedPreferences
import com.lanririo.dc

internal object SecurePrefs {
    private val LOG: TagLogger = LoggerFactory.getLogger(SecurePrefs::class.java)

    private fun getPrefs(): SharedPreferences {
        return AppInfo.getAppContext()!!.getSharedPreferences(dc.`_̔ɑƓʑ`(420698760), Context.MODE_PRIVATE)
    }

    /**
     * For example, a stored entry that decrypts to "42" returns 42. One that decrypts to "abc"
     * throws NumberFormatException, so the entry is removed and 0 is returned.
     */
    fun getInt(key: String): Int {
        return try {
            val encrypt = getPrefs().getString(key, null)
            if (encrypt.isNullOrEmpty()) {
                0
            } else {
                KeystoreCrypto.decrypt(
                    AppInfo.getPackageName(),
                    encrypt
                ).toInt()
            }
        } catch (e: Exception) {
            LOG.error(dc.`Ə̍ɒȓ`(2058134146) + e.cause)
            // Deleting the unreadable entry makes later reads return the default straight away
            // instead of failing again.
            remove(key)
            0
        }
    }

    fun getLong(key: String): Long {
        return try {
            val encrypt = getPrefs().getString(key, null)
            if (encrypt.isNullOrEmpty()) {
                0L
            } else {
                KeystoreCrypto.decrypt(
                    AppInfo.getPackageName(),
                    encrypt
                ).toLong()
            }
        } catch (e: Exception) {
            LOG.error(dc.`Ə̍ɒȓ`(2058134146) + e.cause)
            remove(key)
            0L
        }
    }

    /**
     * Returns the decrypted text unchanged, with no parsing step.
     */
    fun getString2(key: String): String {
        return try {
            val encrypt = getPrefs().getString(key, null)
            if (encrypt.isNullOrEmpty()) {
                ""
            } else {
                KeystoreCrypto.decrypt(
                    AppInfo.getPackageName(),
                    encrypt
                )
            }
        } catch (e: Exception) {
            LOG.error(dc.`Ə̍ɒȓ`(2058134146) + e.cause)
            remove(key)
            ""
        }
    }

    fun remove(key: String) {
        if (getPrefs().contains(key)) {
            val editor = getPrefs().edit()
            editor.remove(key)
            editor.apply()
        }
    }

    /**
     * If encryption throws, apply is never reached, so the pending edit is dropped and the old
     * value stays.
     */
    fun putInt(key: String, value: Int) {
        val editor = getPrefs().edit()
        try {
            editor.putString(
                key,
                KeystoreCrypto.encrypt(
                    AppInfo.getPackageName(),
                    value.toString()
                )
            )
            editor.apply()
        } catch (e: Exception) {
            LOG.error(dc.`Ə̍ɒȓ`(2058149322) + e.cause)
        }
    }

    fun putLong(key: String, value: Long) {
        val editor = getPrefs().edit()
        try {
            editor.putString(
                key,
                KeystoreCrypto.encrypt(
                    AppInfo.getPackageName(),
                    value.toString()
                )
            )
            editor.apply()
        } catch (e: Exception) {
            LOG.error("failed to put data in pref. cause:" + e.cause)
        }
    }

    /**
     * Even an empty value is stored as a non-empty encrypted string, and it reads back as ""
     * through decryption.
     */
    fun putString(key: String, value: String) {
        val editor = getPrefs().edit()
        try {
            editor.putString(
                key,
                KeystoreCrypto.encrypt(
                    AppInfo.getPackageName(),
                    value
                )
            )
            editor.apply()
        } catch (e: Exception) {
            LOG.error(dc.`Ə̍ɒȓ`(2058149322) + e.cause)
        }
    }
}
