/*
 * Exposes push operations as static methods that forward to the PushManager singleton. Each result
 * is logged through LogManager and sent on to the native callbackMessageUnreal as a function name
 * plus a string message. Callbacks arrive whenever PushManager invokes them. initSdk installs the
 * deep-link listener only after init succeeds.
 */
package com.valdaria.wmsdk.push.plugin;

import kotlin.Unit;

import security.DeviceSecurityHelper;

import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.valdaria.wmsdk.core.base.WMSDKCore;
import com.valdaria.wmsdk.core.log.LogManager;
import com.valdaria.wmsdk.push.base.WMSDKPush;
import com.valdaria.wmsdk.push.manager.PushManager;
import com.lanririo.dc;

import java.io.UnsupportedEncodingException;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class PluginWrapper {

    // InitSDK

    public static void initSdk(Activity activity) {
        LogManager.getInstance().pushLog(dc.Ə̍ɒȓ(2057685362) + activity);
        // The same name expression is used for every failure reply of initSdk.
        String initSdkFunction = dc._̍Ǔ͍ƌ(1827200438);
        String initSdkResult;
        // A null activity reports NotPrepared at once and never reaches PushManager.
        if (activity == null) {
            initSdkResult = String.valueOf(WMSDKPush.ErrorCodePush.NotPrepared.getCode());
            callbackMessageUnreal(initSdkFunction, initSdkResult);
            return;
        }
        DeviceSecurityHelper isInitialized = DeviceSecurityHelper.getInstance(activity);
        // When the security helper is null, initSdk also reports NotPrepared (see the else
        // branch).
        if (isInitialized != null) {
            LogManager.getInstance().pushLog(dc._̍Ǔ͍ƌ(1828062006) + isInitialized);
            // Clearing the listener first means that no deep link is forwarded until a later
            // successful init installs a new listener.
            PushManager.getInstance().setDeepLinkListener(null);
            PushManager.getInstance().initSdk(activity, new Function1() {
                // Bridges the generic Function1 call: it unboxes the Number, runs the int overload
                // and returns Unit.
                public final Object invoke(Object obj) {
                    invoke(((Number) obj).intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(int result) {
                    // Success is the enum position of ResultCode.Success, so the callback's int is
                    // compared with ordinal() and not with a separate code.
                    if (result == WMSDKCore.ResultCode.Success.ordinal()) {
                        LogManager.getInstance().pushLog(dc._̍Ǔ͍ƌ(1828066166) + result);
                        callbackMessageUnreal(dc._̔ɑƓʑ(421236944), String.valueOf(result));
                        LogManager.getInstance().pushLog(dc._̍Ǔ͍ƌ(1828065750));
                        // Registered only on success; every URL the listener later receives goes
                        // to Unreal unchanged.
                        PushManager.getInstance().setDeepLinkListener(url -> {
                            LogManager.getInstance().pushLog(dc._͏ʌȍˏ(688264143) + url);
                            callbackMessageUnreal(dc._ƑʎǍ(-196769063), url);
                        });
                    } else {
                        LogManager.getInstance().pushLog(dc.Ǎ̏̎ɏ(1408030469) + result);
                        callbackMessageUnreal(dc._̍Ǔ͍ƌ(1827200438), String.valueOf(result));
                    }
                }
            });

        } else {
            initSdkResult = String.valueOf(WMSDKPush.ErrorCodePush.NotPrepared.getCode());
            callbackMessageUnreal(initSdkFunction, initSdkResult);
        }
    }

    public static void isAllowPush() {
        LogManager.getInstance().pushLog(dc.Ə̍ɒȓ(2057685850));
        PushManager.getInstance().isAllowPush(new Function1() {
            public final Object invoke(Object obj) {
                // A Boolean argument is unboxed here, so it must be non-null.
                invoke(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            }

            public final void invoke(boolean isAllow) {
                LogManager.getInstance().pushLog(dc._̍Ǔ͍ƌ(1828069126) + isAllow);
                callbackMessageUnreal(dc.Ǎ̏̎ɏ(1408029877), String.valueOf(isAllow));
            }
        });
    }

    public static void getPushStatus() throws UnsupportedEncodingException {
        LogManager.getInstance().pushLog(dc.ʏƓɎ͌(-1448403604));
        PushManager.getInstance().getPushStatus(new Function1() {
            public final Object invoke(Object obj) {
                // The status object is turned into text with toString, so it must be non-null.
                invoke(obj.toString());
                return Unit.INSTANCE;
            }

            public final void invoke(String pushStatusResult) {
                LogManager.getInstance().pushLog(dc._ƑʎǍ(-196763751) + pushStatusResult);
                callbackMessageUnreal(dc._͏ʌȍˏ(688259375), pushStatusResult);
            }
        });
    }

    public static void setPushStatus(Boolean allowPush, Boolean allowAdPush) throws UnsupportedEncodingException {
        LogManager.getInstance().pushLog(dc.ʔɌɑ͔(2109841739) + allowPush + dc._̔ɑƓʑ(421150704) + allowAdPush);
        // The two Boolean flags are passed on as they were given, without unboxing here.
        PushManager.getInstance().setPushStatus(allowPush, allowAdPush, new Function1() {
            public final Object invoke(Object obj) {
                invoke(((Number) obj).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(int result) {
                // Same ordinal comparison as in initSdk; success and failure are reported under
                // different name expressions.
                if (result == WMSDKCore.ResultCode.Success.ordinal()) {
                    LogManager.getInstance().pushLog(dc.ʔɌɑ͔(2109845603) + result);
                    callbackMessageUnreal(dc.Ǎ̏̎ɏ(1408029413), String.valueOf(result));
                } else {
                    LogManager.getInstance().pushLog(dc._̍Ǔ͍ƌ(1828067542) + result);
                    callbackMessageUnreal(dc._̔ɑƓʑ(421145592), String.valueOf(result));
                }
            }
        });
    }

    public static void showNotificationSettingPopup() {
        PushManager.getInstance().showNotificationSettingPopup();
        // Sent right after the show call returns, with a null message, whatever the user then
        // picks.
        callbackMessageUnreal(dc._ƑʎǍ(-196766751), null);
    }

    public static void subscribePushTopic(String topic) {
        LogManager.getInstance().pushLog(dc._ƑʎǍ(-196767023) + topic);
        // Only logged and forwarded; no Unreal callback follows.
        PushManager.getInstance().subscribePushTopic(topic);
    }

    public static void unsubscribePushTopic(String topic) {
        LogManager.getInstance().pushLog(dc.ʔɌɑ͔(2109842875) + topic);
        // Like subscribePushTopic, nothing is reported back to Unreal.
        PushManager.getInstance().unsubscribePushTopic(topic);
    }

    /**
     * Passes the current push token to the Unreal callback.
     */
    public static void getPushToken() {
        // The token is read synchronously and passed on as returned, with no check.
        String pushTokenResult = PushManager.getInstance().getPushToken();
        LogManager.getInstance().pushLog(dc.Ə̍ɒȓ(2057686730) + pushTokenResult);
        callbackMessageUnreal(dc._ƑʎǍ(-196764775), pushTokenResult);
    }

    public static void onNewIntent(Intent intent) {
        LogManager.getInstance().pushLog(dc._̍Ǔ͍ƌ(1828061462) + intent);
        // A null intent is only logged and never reaches PushManager.
        if (intent != null) {
            LogManager.getInstance().pushLog(dc._̔ɑƓʑ(421149832));
            PushManager.getInstance().onNewIntent(intent);
        }
    }

    /**
     * Implemented in native code; the native library must be loaded before any method here runs,
     * or Java throws UnsatisfiedLinkError.
     */
    public static native void callbackMessageUnreal(String functionName, String message);
}
