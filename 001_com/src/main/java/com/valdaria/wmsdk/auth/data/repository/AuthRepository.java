/*
 * Declares the auth data operations: platform, guest and automatic login, logout, token extension
 * and local token storage, unregister and its cancellation, guest linking, terms and agreement
 * status, and OTP steps. It also holds the CachedKey names for locally stored values.
 * getLocalDataGuestId is the only method that returns a value directly; the others are void.
 */
package com.valdaria.wmsdk.auth.data.repository;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.valdaria.wmsdk.auth.base.WMSDKAuth;
import com.valdaria.wmsdk.auth.data.model.AgreementStatus;
import com.valdaria.wmsdk.auth.data.model.LinkResult;
import com.valdaria.wmsdk.auth.data.model.PrepareResult;
import com.lanririo.dc;

import org.json.JSONException;

/**
 * Results come back through the callback arguments, not return values. prepare and linkGuest take
 * a Function1, while every other callback here is a Function2.
 */
public interface AuthRepository {

    /**
     * Java lambdas passed as these callbacks must return Unit.INSTANCE, because Function2 here
     * returns Unit. The ? super bounds also accept a function typed on Object.
     */
    void login(String language, WMSDKAuth.PlatformType platformType, Function2<? super Integer, ? super String, Unit> callback);

    void loginGuest(Function2<? super Integer, ? super String, Unit> callback);

    void logout();

    void prepare(Function1<? super PrepareResult, Unit> callback);

    void autoLogin(WMSDKAuth.PlatformType provider, Function2<? super Integer, ? super String, Unit> callback);

    void unregister(Function2<? super Integer, ? super String, Unit> callback);

    /**
     * This method, otpLogin and setAgreementsStatus are the three that declare JSONException, so
     * callers must catch or rethrow it.
     */
    void verityUserId(Function2<? super Integer, ? super String, Unit> callback) throws JSONException;

    void updateLocalTokenData(String accessToken, String refreshToken, String provider, String extendTokenTime);

    void clearAllLocalData();

    void clearAccessTokenData();

    String getLocalDataGuestId();

    void getUserInfo(String accessToken, String refreshToken, Function2<? super Integer, ? super String, Unit> callback);

    void agreeTerms(Function2<? super Integer, ? super String, Unit> callback);

    void extendAccessToken(Function2<? super Integer, ? super String, Unit> callback);

    void cancelUnregister(Function2<? super Integer, ? super String, Unit> callback);

    void linkGuest(WMSDKAuth.PlatformType provider, String userViewStatus, Function1<? super LinkResult, Unit> callback);

    void otpLogin(Function2<? super Integer, ? super String, Unit> callback) throws JSONException;

    void setAgreementsStatus(AgreementStatus agreementStatus, Function2<? super Integer, ? super String, Unit> callback) throws JSONException;

    void updateTotpVerificationRequired(Function2<? super Integer, ? super String, Unit> callback);


    /**
     * Being nested in an interface, this enum is implicitly public and static. Each constant
     * carries the string used as its storage key. Three keys come from method calls and two are
     * written as literals.
     */
    enum CachedKey {
        KeyAccessToken(dc.ʔɌɑ͔(2111734075)),
        KeyRefreshToken(dc._̔ɑƓʑ(419766040)),
        KeyExpireInToken(dc._͏ʌȍˏ(689514671)),
        KeyProvider("provider"),
        KeyGuestId("guest_id");

        /**
         * Cached once from values(), so getEntries returns one shared list rather than a new array
         * each call.
         */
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
