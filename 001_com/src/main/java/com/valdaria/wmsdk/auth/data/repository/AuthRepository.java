package com.valdaria.wmsdk.auth.data.repository;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import U3.l_2;
import U3.p_2;

import com.valdaria.wmsdk.auth.base.WMSDKAuth;
import com.valdaria.wmsdk.auth.data.model.AgreementStatus;

import org.json.JSONException;

/**
 * Results come back through the callback arguments, not return values. prepare and linkGuest take
 * l_2, while every other callback here is p_2.
 */
public interface AuthRepository {

    void login(String language, WMSDKAuth.PlatformType platformType, p_2 callback);

    void loginGuest(p_2 callback);

    void logout();

    void prepare(l_2 callback);

    void autoLogin(WMSDKAuth.PlatformType provider, p_2 callback);

    void unregister(p_2 callback);

    /**
     * verityUserId, otpLogin and setAgreementsStatus declare JSONException, so callers must catch
     * it or pass it on.
     */
    void verityUserId(p_2 callback) throws JSONException;

    void updateLocalTokenData(String accessToken, String refreshToken, String provider, String extendTokenTime);

    void clearAllLocalData();

    void clearAccessTokenData();

    String getLocalDataGuestId();

    void getUserInfo(String accessToken, String refreshToken, p_2 callback);

    void agreeTerms(p_2 callback);

    void extendAccessToken(p_2 callback);

    void cancelUnregister(p_2 callback);

    void linkGuest(WMSDKAuth.PlatformType provider, String userViewStatus, l_2 callback);

    void otpLogin(p_2 callback) throws JSONException;

    void setAgreementsStatus(AgreementStatus agreementStatus, p_2 callback) throws JSONException;

    void updateTotpVerificationRequired(p_2 callback);


    /**
     * getKey returns the lowercase string, not the constant name. Renaming a constant keeps its
     * key, but editing a string changes the key used.
     */
    enum CachedKey {
        KeyAccessToken("accesstoken"),
        KeyRefreshToken("refreshtoken"),
        KeyExpireInToken("expire_in_token"),
        KeyProvider("provider"),
        KeyGuestId("guest_id");

        private static final EnumEntries<CachedKey> $ENTRIES = EnumEntriesKt.enumEntries(values());

        CachedKey(String key) {
            this.key = key;
        }

        public static EnumEntries<CachedKey> getEntries() {
            return $ENTRIES;
        }

        private final String key;

        public final String getKey() {
            return this.key;
        }

    }

}
