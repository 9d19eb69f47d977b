/*
 * Exposes static entry points for a native caller and reports outcomes back through the native
 * callbackMessageUnreal as an event name plus a string payload. Each action method forwards to the
 * AuthManager singleton and passes a Kotlin lambda. The lambda maps the result code, and sometimes
 * a message or user, to a success, cancel or failure event. Many payloads are built from one
 * shared format string filled with the result code and a message. isLoggined and isAgreedTerms are
 * the only methods that answer directly by return value.
 */
package com.valdaria.wmsdk.auth.plugin;

import kotlin.Unit;

import security.DeviceSecurityHelper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import com.valdaria.wmsdk.auth.base.WMSDKAuth;
import com.valdaria.wmsdk.auth.data.model.AgreementStatus;
import com.valdaria.wmsdk.auth.entity.AuthUser;
import com.valdaria.wmsdk.auth.manager.AuthManager;
import com.valdaria.wmsdk.core.base.WMSDKCore;
import com.valdaria.wmsdk.core.log.LogManager;
import com.lanririo.dc;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;

@Keep
public class PluginWrapper {

    /**
     * Implemented in native code; each event in this class leaves through this single two-string
     * call.
     */
    public static native void callbackMessageUnreal(String event, String data);

    public static void logout() {
        AuthManager.getInstance().logout();
        // The event fires right after logout returns, without waiting on any completion callback.
        callbackMessageUnreal(dc._͏ʌȍˏ(689494847), dc._ƑʎǍ(-195659903));
    }

    public static void getAccessToken() {
        AuthManager.getInstance()
                .getAccessToken(accessToken -> {
                    // The token is forwarded unchanged as the payload.
                    callbackMessageUnreal(dc.ʏƓɎ͌(-1447703276), accessToken);
                    return Unit.INSTANCE;
                });
    }

    public static boolean isLoggined() {
        return AuthManager.getInstance().isLoggined();
    }

    public static void login(Activity activity) {
        AuthManager.getInstance().login(activity, (result, message) -> {
            String eventName = dc.Ǎ̏̎ɏ(1408492245);
            String format = dc.ʏƓɎ͌(-1447808324);
            // A zero result is not enough: the stored user must also be valid, otherwise the login
            // is reported as a failure carrying the InvalidAccessToken code instead of 0.
            if (result == 0) {
                AuthUser user = AuthManager.getInstance().getUser();
                if (user.isValid()) {
                    callbackMessageUnreal("OnLoginSuccess", user.toString());
                } else {
                    callbackMessageUnreal(eventName, String.format(format, WMSDKAuth.ErrorCodeAuth.InvalidAccessToken.getCode(), message));
                }
            } else if (result == WMSDKAuth.ErrorCodeAuth.CancelLogin.getCode()) {
                callbackMessageUnreal("OnLoginCancel", String.valueOf(result));
            } else {
                callbackMessageUnreal(eventName, String.format(format, result, message));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Same result mapping as login(Activity), with the chosen platform passed through to
     * AuthManager.
     */
    public static void login(Activity activity, WMSDKAuth.PlatformType platformType) {
        AuthManager.getInstance().login(activity, platformType, (result, message) -> {
            String eventName = dc.Ǎ̏̎ɏ(1408492245);
            String format = dc.ʏƓɎ͌(-1447808324);
            if (result == 0) {
                AuthUser user = AuthManager.getInstance().getUser();
                if (user.isValid()) {
                    callbackMessageUnreal("OnLoginSuccess", user.toString());
                } else {
                    callbackMessageUnreal(eventName, String.format(format, WMSDKAuth.ErrorCodeAuth.InvalidAccessToken.getCode(), message));
                }
            } else if (result == WMSDKAuth.ErrorCodeAuth.CancelLogin.getCode()) {
                callbackMessageUnreal("OnLoginCancel", String.valueOf(result));
            } else {
                callbackMessageUnreal(eventName, String.format(format, result, message));
            }
            return Unit.INSTANCE;
        });
    }

    public static void link(Activity activity, WMSDKAuth.PlatformType platformType) {
        AuthManager.getInstance().link(activity, platformType, (result, message) -> {
            // One event name serves every result, so the receiver must read the code in the
            // payload to tell success from failure.
            callbackMessageUnreal("OnLinkSuccess", String.format(dc.ʏƓɎ͌(-1447808324), result, message));
            return null;
        });
    }

    public static void unregister() {
        AuthManager.getInstance().unregister((result) -> {
            if (result == WMSDKCore.ResultCode.Success.getCode()) {
                // Locale.ENGLISH keeps the number formatting independent of the device locale, so
                // the payload text does not change between devices.
                String msg = String.format(Locale.ENGLISH, dc.ʏƓɎ͌(-1447808324), result, dc.Ǎ̏̎ɏ(1408374741));
                callbackMessageUnreal(dc.ʔɌɑ͔(2111796027), msg);
            } else {
                String msg = String.format(Locale.ENGLISH, dc.ʏƓɎ͌(-1447808324), result, dc._̍Ǔ͍ƌ(1827200854));
                callbackMessageUnreal(dc._͏ʌȍˏ(689494783), msg);
            }
            return Unit.INSTANCE;
        });
    }

    public static void cancelUnregister() {
        AuthManager.getInstance().cancelUnregister((result) -> {
            if (result == WMSDKCore.ResultCode.Success.getCode()) {
                // Mirrors unregister: success and failure use different event names and fixed
                // message texts.
                String msg = String.format(Locale.ENGLISH, dc.ʏƓɎ͌(-1447808324), result, dc.Ǎ̏̎ɏ(1408375461));
                callbackMessageUnreal(dc.ʏƓɎ͌(-1447703820), msg);
            } else {
                String msg = String.format(Locale.ENGLISH, dc.ʏƓɎ͌(-1447808324), result, dc._ƑʎǍ(-195344119));
                callbackMessageUnreal(dc.ʔɌɑ͔(2111798363), msg);
            }
            return Unit.INSTANCE;
        });
    }

    public static void getMyProfile() {
        AuthManager.getInstance().getMyProfile((user) -> {
            // A null user and an invalid one are both reported as failure with an empty payload.
            if (user != null && user.isValid()) {
                callbackMessageUnreal(dc.ʔɌɑ͔(2111797907), user.toString());
            } else {
                callbackMessageUnreal("OnGetMyProfileFail", "");
            }
            return Unit.INSTANCE;
        });
    }

    public static void initSdk(Activity activity) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        LogManager.getInstance().pushLog(dc._͏ʌȍˏ(689494543) + activity);
        // With no activity, AuthManager is never called and the failure is reported at once with
        // the NotPrepared code.
        if (activity != null) {
            AuthManager.getInstance().initSdk(activity, (result, message) -> {
                if (result == 0) {
                    Activity activity2 = activity;
                    if (activity2 == null) {
                        callbackMessageUnreal("OnSdkInitFail", String.valueOf(WMSDKAuth.ErrorCodeAuth.NotPrepared.getCode()));
                    } else {
                        // The helper is fetched before the success event is sent, and is logged
                        // only when getInstance returned a non-null object.
                        DeviceSecurityHelper deviceSecurityHelper = DeviceSecurityHelper.getInstance(activity2);
                        callbackMessageUnreal("OnSdkInitSuccess", dc._ƑʎǍ(-195659903));
                        if (deviceSecurityHelper != null) {
                            LogManager.getInstance().pushLog(dc.Ə̍ɒȓ(2059067754) + deviceSecurityHelper.toString());
                        }
                    }
                } else {
                    callbackMessageUnreal("OnSdkInitFail", String.valueOf(result));
                }
                return Unit.INSTANCE;
            });
        } else {
            String result = String.valueOf(WMSDKAuth.ErrorCodeAuth.NotPrepared.getCode());
            callbackMessageUnreal(dc._̍Ǔ͍ƌ(1827200438), result);
        }
    }

    /**
     * Each of the four agreements takes -1 for unset; for example (1, -1, 1, 0) becomes
     * AgreementStatus(1, null, 1, 0).
     */
    public static void setAgreementsStatus(int gameService, int node, int TOS, int personalInfo) throws JSONException {
        // -1 means "not set" and is passed on as null
        AgreementStatus agreementStatus = new AgreementStatus(
                gameService == -1 ? null : gameService,
                node == -1 ? null : node,
                TOS == -1 ? null : TOS,
                personalInfo == -1 ? null :  personalInfo
        );
        AuthManager.getInstance().setAgreementsStatus(agreementStatus, (result) -> {
            // Success and failure share one event name and differ only in the code and message
            // text of the payload.
            String eventName = dc._ƑʎǍ(-195343007);
            if (result == WMSDKCore.ResultCode.Success.getCode()) {
                String msg = String.format(Locale.ENGLISH, dc.ʏƓɎ͌(-1447808324), result, dc._̍Ǔ͍ƌ(1827198358));
                callbackMessageUnreal(eventName, msg);
            } else {
                String msg = String.format(Locale.ENGLISH, dc.ʏƓɎ͌(-1447808324), result, dc.ʏƓɎ͌(-1447703740));
                callbackMessageUnreal(eventName, msg);
            }
            return Unit.INSTANCE;
        });
    }

    public static boolean isAgreedTerms() {
        return AuthManager.getInstance().isAgreedTerms();
    }

    public static void agreeTerms() {
        AuthManager.getInstance().agreeTerms((result) -> {
            // The payload is the bare code on both paths, so only the event name tells success
            // from failure.
            if (result == 0) {
                callbackMessageUnreal(dc.Ə̍ɒȓ(2059068162), String.valueOf(result));
            } else {
                callbackMessageUnreal(dc._͏ʌȍˏ(689516447), String.valueOf(result));
            }
            return Unit.INSTANCE;
        });
    }

    public static void checkAutoLogin() {
        // Like agreeTerms, only the event name depends on whether the result is 0.
        AuthManager.getInstance().checkAutoLogin((result) -> {
            if (result == 0) {
                callbackMessageUnreal(dc._̍Ǔ͍ƌ(1827219758), String.valueOf(result));
            } else {
                callbackMessageUnreal(dc._̍Ǔ͍ƌ(1827198566), String.valueOf(result));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * 디바이스 보안 상태를 조회한다.
     * 결과는 다음 이벤트로 전달된다.
     * - OnGetDeviceSecurityStatusSuccess
     * - OnGetDeviceSecurityStatusFail
     */
    public static void getDeviceSecurityStatus() {
        AuthManager.getInstance().getDeviceSecurityStatus((result, message) -> {
            // The three registration states (not registered, registration required and
            // registration completed) all count as a successful query, and the payload is just
            // that code; any other code is a failure with code and message.
            if(result == WMSDKAuth.ErrorCodeAuth.DeviceSecurityNotRegistered.getCode() ||
                    result == WMSDKAuth.ErrorCodeAuth.DeviceSecurityRequiredRegister.getCode() ||
                    result == WMSDKAuth.ErrorCodeAuth.DeviceSecurityCompletedRegister.getCode()) {
                callbackMessageUnreal("OnGetDeviceSecurityStatusSuccess", String.valueOf(result));
            } else {
                String msg = String.format(Locale.ENGLISH, dc.ʏƓɎ͌(-1447808324), result, message);
                callbackMessageUnreal("OnGetDeviceSecurityStatusFail", msg);
            }
            return Unit.INSTANCE;
        });
    }


    /**
     * 디바이스 등록 팝업을 출력한다.
     * 결과는 다음 이벤트로 전달된다.
     * - OnShowDeviceSecurityPopupSuccess
     * - OnShowDeviceDeletedSuccess
     * - OnShowDeviceSecurityPopupFail
     */
    public static void showDeviceSecurityPopup(Activity activity) {
        AuthManager.getInstance().showDeviceRegistrationPopup(activity, (result, message) -> {
            // The payload is built once before branching, so all three events carry the same
            // code-and-message text; DeviceDeletedSuccess is told apart from plain success by its
            // own event.
            String msg = String.format(Locale.ENGLISH, dc.ʏƓɎ͌(-1447808324), result, message);
            if (result == WMSDKCore.ResultCode.Success.getCode()) {
                callbackMessageUnreal("OnShowDeviceSecurityPopupSuccess", msg);
            } else if (result == WMSDKAuth.ErrorCodeAuth.DeviceDeletedSuccess.getCode()) {
                callbackMessageUnreal("OnShowDeviceDeletedSuccess", msg);
            } else {
                callbackMessageUnreal("OnShowDeviceSecurityPopupFail", msg);
            }
            return Unit.INSTANCE;
        });
    }


}
