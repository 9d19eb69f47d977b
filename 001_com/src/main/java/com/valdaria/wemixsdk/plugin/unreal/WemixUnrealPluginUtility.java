/*
 * Holds the Activity that the plugin's SDK calls run against and translates wallet types between
 * the SDK enum and the host's strings. setCurrentApplicationContext stores the activity in a
 * static field read by both context getters, so it must run first. Until then getCurrentActivity
 * returns null and getCurrentApplicationContext throws NullPointerException.
 */
package com.valdaria.wemixsdk.plugin.unreal;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lanririo.dc;

import wallet.type.WalletType;

public class WemixUnrealPluginUtility {
    /**
     * A single shared slot that each set call overwrites.
     */
    private static Activity currentActivity;

    public static String convertConnectedWalletType(WalletType type) {
        // Logs the incoming type before mapping it; a null type is logged and then throws
        // NullPointerException at the switch.
        Log.d(dc._͏ʌȍˏ(689591095), dc._̔ɑƓʑ(419835344) + type);
        switch (type) {
            case PLAY_WALLET:
                return "playwallet";
            case NONE:
                return "none";
            case UNA_WALLET:
                return "una";
            case METAMASK:
                return "metamask";
            case WEMIX_WALLET:
                return "wemixwallet";
            case WEMIX_PLAY_APP:
                return "wemixplayapp";
            default:
                return  "none";
        }
    }

    /**
     * Compares the input against five strings from dc in turn; the first exact match wins, and
     * anything else gives NONE, while a null type throws.
     */
    public static WalletType convertStringToWalletType(String type) {
        if (type.equals(dc.ʏƓɎ͌(-1447623468))) {
            return WalletType.PLAY_WALLET;
        } else if (type.equals(dc._͏ʌȍˏ(689576879))) {
            return WalletType.WEMIX_PLAY_APP;
        } else if (type.equals(dc.ʏƓɎ͌(-1447623660))) {
            return WalletType.METAMASK;
        } else if (type.equals(dc._ƑʎǍ(-195459735))) {
            return WalletType.WEMIX_WALLET;
        } else if (type.equals(dc.Ǎ̏̎ɏ(1408292101))) {
            return WalletType.UNA_WALLET;
        }
        return WalletType.NONE;
    }

    /**
     * Returns the stored Activity typed as Context, or null if none was set.
     */
    public static Context getCurrentActivity() {

        return currentActivity;
    }

    public static Context getCurrentApplicationContext() {
        return currentActivity.getApplicationContext();
    }

    public static void setCurrentApplicationContext(Activity sync) {

        currentActivity = sync;
    }
}
