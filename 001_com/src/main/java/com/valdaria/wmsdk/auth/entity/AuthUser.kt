/*
 * Holds the signed-in user's state as mutable fields. Login code such as AuthSteam.saveUserInfo
 * fills these fields, and clear puts them back to the same defaults as their declarations. isValid
 * checks the cached access token in shared preferences and copies it onto the object. toString
 * serializes the whole object with Gson.
 */
package com.valdaria.wmsdk.auth.entity

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.valdaria.wmsdk.auth.data.model.BlockedInfo
import com.valdaria.wmsdk.auth.data.repository.AuthRepository
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.lanririo.dc
import org.json.JSONArray
import org.json.JSONObject

class AuthUser {
    companion object {
        internal fun createAuthUserInfos(obj: JSONObject?, refundList: JSONArray?): String {
            // obj and refundList are put in through string concatenation, so a null argument shows
            // up as the text null.
            return (dc.`_̍Ǔ͍ƌ`(1827236486) + obj + ", \"refundList\":" + refundList + "}").trimMargin()
        }
    }

    var uid: String = ""
    var platformUid: String = ""
    /**
     * Every value that is set, the empty string from clear included, is lowercased: "Steam" is
     * stored as "steam".
     */
    var provider: String = ""
        set(value) {
            field = value.lowercase()
        }
    var name: String = ""
    var email: String = ""
    var idToken: String = ""
    var accessToken: String = ""
    var refreshToken: String = ""
    var userInfos: String = ""
    var isAgreedTerms: Boolean = false
    var isQuit: Boolean = false
    var blockedInfo: BlockedInfo = BlockedInfo()
    var twoFactorStatus: Int = 0
    var isVerificationRequired: Boolean = true
    var verificationWebViewUrl: String = ""
    var kwsBirthdayRequired: Boolean = false
    var kwsBirthdayRegUrl: String = ""
    var loginCountry: String = ""
    var constantData: String? = null
    var refundList: String? = null

    fun clear() {
        uid = ""
        platformUid = ""
        provider = ""
        name = ""
        email = ""
        idToken = ""
        accessToken = ""
        refreshToken = ""
        userInfos = ""
        isAgreedTerms = false
        blockedInfo = BlockedInfo()
        isQuit = false
        twoFactorStatus = 0
        isVerificationRequired = true
        verificationWebViewUrl = ""
        kwsBirthdayRequired = false
        kwsBirthdayRegUrl = ""
        loginCountry = ""
        constantData = null
        refundList = null
    }

    /**
     * Reading this property has a side effect: a non-empty cached token overwrites accessToken. If
     * the cached token is empty, the in-memory token decides the result. If AuthManager has no
     * context, the result is false.
     */
    val isValid: Boolean
        get() {
            val context = AuthManager.instance.context ?: return false
            val prefs: SharedPreferences =
                context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
            val accessToken = prefs.getString(AuthRepository.CachedKey.KeyAccessToken.key, "") ?: return false
            if (accessToken.isNotEmpty()) {
                this.accessToken = accessToken
            }
            return this.accessToken.isNotEmpty()
        }

    /**
     * Any exception during serialization is printed, and the method then returns an empty string.
     */
    override fun toString(): String {
        val gson = Gson()
        try {
            val jsonStr = gson.toJson(this)
            return jsonStr
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return ""
    }
}
