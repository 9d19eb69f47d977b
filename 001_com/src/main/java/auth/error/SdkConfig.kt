/*
 * Holds the settings passed to WemixSdk.initialize: app identity, test mode, the enabled wallets
 * and two behaviour flags. The constructor is private, so instances come only from
 * SdkConfigBuilder, whose setters each return the builder so calls can be chained before build().
 */
package auth.error

import com.lanririo.dc
import wallet.type.WalletType

class SdkConfig private constructor(
    val appId: String?,
    val appName: String?,
    val isTestMode: Boolean,
    val wallets: List<WalletType>,
    val isCloseOnComplete: Boolean,
    val isKeepAlive: Boolean
) {
    class SdkConfigBuilder {
        private var appId: String? = null
        private var appName: String? = null
        private var testMode: Boolean = false
        private var wallets: ArrayList<WalletType> = arrayListOf()
        private var closeOnComplete: Boolean = false
        private var keepAlive: Boolean = false

        fun setAppId(appId: String): SdkConfigBuilder {
            this.appId = appId
            return this
        }

        fun setAppName(appName: String): SdkConfigBuilder {
            this.appName = appName
            return this
        }

        fun setTestMode(testMode: Boolean): SdkConfigBuilder {
            this.testMode = testMode
            return this
        }

        /**
         * Skips NONE and any wallet already present, so the list keeps first-added order with no
         * duplicates; adding PLAY_WALLET, NONE, PLAY_WALLET leaves [PLAY_WALLET].
         */
        fun addWallet(wallet: WalletType): SdkConfigBuilder {
            if (wallet != WalletType.NONE && !wallets.contains(wallet)) {
                wallets.add(wallet)
            }
            return this
        }

        fun setCloseOnComplete(closeOnComplete: Boolean): SdkConfigBuilder {
            this.closeOnComplete = closeOnComplete
            return this
        }

        fun setKeepAlive(keepAlive: Boolean): SdkConfigBuilder {
            this.keepAlive = keepAlive
            return this
        }

        fun build(): SdkConfig {
            // Fields never set keep their defaults: null ids, false flags and an empty list. The
            // builder's own list is handed over, so calling addWallet after build also changes the
            // built config.
            return SdkConfig(appId, appName, testMode, wallets, closeOnComplete, keepAlive)
        }
    }

    /**
     * Reports the two ids and the three flags, leaving out wallets.
     */
    override fun toString(): String {
        return dc.`Ǎ̏̎ɏ`(1407545797) + appId + dc.`Ǎ̏̎ɏ`(1407545637) + appName + dc.`_ƑʎǍ`(-196337447) + isTestMode +
                dc.`_ƑʎǍ`(-196337551) + isCloseOnComplete + dc.`_ƑʎǍ`(-196329487) + isKeepAlive
    }


}
