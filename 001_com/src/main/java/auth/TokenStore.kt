/*
 * Holds the access token, refresh token and expiry time in memory and mirrors them into
 * SecurePrefs under three keys. updateTokens writes both copies, clearTokens empties both, and
 * saveTokens loads the stored values back into memory. expiresAt is an epoch time in milliseconds;
 * 0 means no token, and the freshness checks compare it to the current time with a one-hour
 * margin.
 */
package auth

import com.lanririo.dc
import logging.LoggerFactory
import logging.SecurePrefs

object TokenStore {
    var accessToken: String = ""
        private set
    var refreshToken: String = ""
        private set

    private var expiresIn: Long = 0
    private var expiresAt: Long = 0



    private val logger = LoggerFactory.getLogger(TokenStore::class.java)
    /**
     * 토큰이 있는지 확인
     */
    fun hasValidToken(): Boolean {
        return accessToken.isNotEmpty() && refreshToken.isNotEmpty() && expiresAt > 0
    }

    /** 만료 1시간전인지 체크 */
    fun isNearExpiry(): Boolean {
        // Example: expiry 30 minutes ahead gives 1,800,000 < 3,600,000, so true; an expiry that
        // has passed, or 0, is also true.
        return ((expiresAt - System.currentTimeMillis()) < 60 * 60 * 1000)
    }

    /** 만료 1시간전보다 전인지 체크 */
    fun isFresh(): Boolean {
        return isNearExpiry().not()
    }

    /**
     * Only expiresAt is restored; expiresIn stays at its in-memory value.
     */
    fun saveTokens() {
        accessToken = SecurePrefs.getString2(dc.`_̍Ǔ͍ƌ`(1828527422))
        refreshToken = SecurePrefs.getString2(dc.`Ə̍ɒȓ`(2058277298))
        expiresAt = SecurePrefs.getLong(dc.`Ə̍ɒȓ`(2058277354))
        logger.debug(dc.`_ƑʎǍ`(-196181175) + "***" + dc.`_͏ʌȍˏ`(688725391) + "***" + dc.`_ƑʎǍ`(-196181487) + expiresAt)
    }

    fun clearTokens() {
        accessToken = ""
        refreshToken = ""
        expiresAt = 0
        SecurePrefs.remove(dc.`_̍Ǔ͍ƌ`(1828527422))
        SecurePrefs.remove(dc.`Ə̍ɒȓ`(2058277298))
        SecurePrefs.remove(dc.`Ə̍ɒȓ`(2058277354))
    }

    fun updateTokens(accessToken: String, refreshToken: String, expiresIn: Int) {
        // A blank value keeps the previous token, so a refresh reply without a new refresh token
        // keeps the old one.
        if (accessToken.isBlank().not()) {
            this.accessToken = accessToken
            SecurePrefs.putString(dc.`_̍Ǔ͍ƌ`(1828527422), this.accessToken)
        }

        if (refreshToken.isBlank().not()) {
            this.refreshToken = refreshToken
            SecurePrefs.putString(dc.`Ə̍ɒȓ`(2058277298), this.refreshToken)
        }

        // Seconds to milliseconds. Example: 7200 becomes 7,200,000, so expiresAt is two hours
        // ahead and isNearExpiry turns true after one hour.
        this.expiresIn = expiresIn * 1000L
        expiresAt = System.currentTimeMillis() + this.expiresIn

        SecurePrefs.putLong(dc.`Ə̍ɒȓ`(2058277354), this.expiresAt)

        logger.debug("update access token:***, refresh token:***, expiresIn:${this.expiresIn}, expiresAt:$expiresAt")

    }

}
