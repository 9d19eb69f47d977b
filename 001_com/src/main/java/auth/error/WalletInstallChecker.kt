/*
 * Answers device questions for the SDK: whether particular wallet packages are installed, the
 * result of a device-setting check, and which language is stored. Every check first fetches the
 * app context from AppInfo and returns false when it is null. Package checks go to
 * KeystoreCrypto.isAppInstalled, and the language is kept in PrefsStore under a single key.
 */
package auth.error

import com.lanririo.dc
import logging.AppInfo
import logging.KeystoreCrypto
import logging.PrefsStore

internal object WalletInstallChecker {
    private val LANGUAGE_KEY = dc.`_ƑʎǍ`(-195369567)

    fun getLanguage(): String {
        val s = PrefsStore.getString(LANGUAGE_KEY)
        // A stored value that is empty falls back to "en"; setLanguage writes the same key that
        // this reads.
        return if (s.isNotEmpty()) {
            s
        } else {
            "en"
        }
    }

    fun isAlwaysFinishActivitiesEnabled(): Boolean {
        val context = AppInfo.getAppContext() ?: return false
        return KeystoreCrypto.isAlwaysFinishActivitiesEnabled(context)
    }

    fun isPlayWalletInstalled(): Boolean {
        val context = AppInfo.getAppContext() ?: return false
        return KeystoreCrypto.isAppInstalled(context, dc.`Ə̍ɒȓ`(2058120226));
    }

    fun isWemixWalletInstalled(): Boolean {
        val context = AppInfo.getAppContext() ?: return false
        return KeystoreCrypto.isAppInstalled(context, dc.`_̍Ǔ͍ƌ`(1828693158));
    }

    fun isAnyWalletInstalled(): Boolean {
        val context = AppInfo.getAppContext() ?: return false

        // Every package is checked; no short-circuit
        val installed = (KeystoreCrypto.isAppInstalled(context, dc.`ʏƓɎ͌`(-1448952828)) or
                KeystoreCrypto.isAppInstalled(context, dc.`_͏ʌȍˏ`(688890751)) or
                KeystoreCrypto.isAppInstalled(context, dc.`Ǎ̏̎ɏ`(1407544317)) or
                KeystoreCrypto.isAppInstalled(context, dc.`_ƑʎǍ`(-196330855)))
        // True when any one of the five packages is installed.
        return KeystoreCrypto.isAppInstalled(context, dc.`_͏ʌȍˏ`(688891623)) or installed
    }

    fun isWemixPlayAppInstalled(): Boolean {
        val context = AppInfo.getAppContext() ?: return false
        return KeystoreCrypto.isAppInstalled(context, dc.`Ǎ̏̎ɏ`(1407543437));
    }

    fun setLanguage(language: String) {
        PrefsStore.putString(LANGUAGE_KEY, language)
    }
}
