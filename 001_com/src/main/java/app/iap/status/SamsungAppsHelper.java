/*
 * Checks the Samsung Apps store package for an acceptable version, an enabled state and an
 * expected signing certificate, and shows dialogs that lead the user to install or update it.
 * getInstallState combines the checks into one integer code. The dialog methods each build a
 * DialogBuilder whose OK and Cancel listeners mostly finish the calling activity. Store pages and
 * components are opened through intents that are started only when resolveActivity finds a
 * handler, so a missing handler means nothing is launched.
 */
package app.iap.status;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.samsung.android.sdk.iap.lib.activity.a_2;
import com.lanririo.dc;
import dialog.DialogBuilder;
import handler.ResultHandler;
import resources.Strings;

public abstract class SamsungAppsHelper {
    private static final String TAG = "c";

    static void openAppStore(Context context) {
        launchMarketPage(context);
    }

    /**
     * The version check runs first, so a missing or too-old package yields 4 whatever its other
     * state. Otherwise a disabled app gives 3, a matching signature gives 0 and any other
     * signature gives 2.
     */
    public static int getInstallState(Context context) {
        if (isInstalledVersionOk(context)) {
            if (!isAppEnabled(context)) {
                return 3;
            } else if (hasValidSignature(context)) {
                return 0;
            } else {
                return 2;
            }
        } else {
            return 4;
        }
    }

    /**
     * NEW_TASK is set because the caller may pass a non-activity context, as showUpdateDialog does
     * with the application context. Without a resolving handler the method silently does nothing.
     */
    private static void launchMarketPage(Context context) {
        Uri uri = Uri.parse(dc.Ə̍ɒȓ(2057697418));
        Intent launchApp = new Intent();
        launchApp.setData(uri);
        launchApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        if (launchApp.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(launchApp);
        }
    }

    /**
     * Passes a new ResultHandler to the activity's e method and sets code 1 with the update error
     * text on it, then shows the update dialog.
     */
    public static void showResultDialog(final a_2 activity) {
        ResultHandler h = new ResultHandler();
        activity.e(h);
        h.setResult(1, activity.getString(Strings.updateErrorMessage));
        showUpdateDialog(activity);
    }

    /**
     * Returns false only for the two disabled states, user-disabled and disabled. The default,
     * enabled and any other states all count as enabled.
     */
    public static boolean isAppEnabled(Context context) {
        int state = context.getPackageManager().getApplicationEnabledSetting(dc._ƑʎǍ(-196761111));
        Log.i(TAG, dc.Ə̍ɒȓ(2057697946) + state);
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isInstalledVersionOk(Context context) {
        boolean result = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.sec.android.app.samsungapps", PackageManager.GET_META_DATA);
            // Integer division by 100000000 keeps the leading digit of a nine-digit versionCode.
            // For example, 450301000 / 100000000 = 4, so major 4 must reach 450301000 and major 6
            // must reach 660107000, while any other leading digit passes.
            int version = packageInfo.versionCode / 100000000;
            Log.i(TAG, "isInstalledAppsPackage : " + packageInfo.versionCode + ", " + version);
            switch (version) {
                case 4:
                    if (packageInfo.versionCode >= 450301000) {
                        result = true;
                    }
                    break;
                case 6:
                    if (packageInfo.versionCode >= 660107000) {
                        result = true;
                    }
                    break;
                default:
                    result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Compares the hash code of the first signing certificate with a fixed expected value.
     */
    public static boolean hasValidSignature(Context context) {
        int validHashCode = 2040106259;
        int signatureHashCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager
                    .getPackageInfo("com.sec.android.app.samsungapps", PackageManager.GET_SIGNATURES);
            signatureHashCode = packageInfo.signatures[0].hashCode();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (signatureHashCode == validHashCode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * OK starts an intent for a result with request code 3 and then finishes the activity at once.
     * Cancel only finishes it.
     */
    public static void showInstallDialog(final Activity activity) {
        new DialogBuilder()
                .setTitle(activity.getString(Strings.dialogTitle))
                .setMessage(activity.getString(Strings.installMessage))
                .setPositiveButton(activity.getString(android.R.string.ok), new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(dc.Ə̍ɒȓ(2057699274));
                        intent.setData(Uri.parse(dc._ƑʎǍ(-196760551)));
                        activity.startActivityForResult(intent, 3);
                        activity.finish();
                    }
                })
                .setNegativeButton(activity.getString(android.R.string.cancel), new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        activity.finish();
                    }
                })
                .show(activity.getFragmentManager(), dc._ƑʎǍ(-196761623));
    }

    /**
     * Delegates to showDialog with an empty closing text.
     */
    public static void showSimpleDialog(final Activity activity, String title,
                                        String message, DialogBuilder.ButtonListener positive, DialogBuilder.ButtonListener negative) {
        showDialog(activity,title,message,"",positive,negative);
    }

    /**
     * Uses the platform OK and Cancel labels and the fixed fragment tag "IAP_dialog". The caller
     * supplies both button listeners.
     */
    public static void showDialog(final Activity activity, String title,
                                         String message, String closing, DialogBuilder.ButtonListener positive, DialogBuilder.ButtonListener negative) {
        new DialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setClosingText(closing)
                .setPositiveButton(activity.getString(android.R.string.ok), positive)
                .setNegativeButton(activity.getString(android.R.string.cancel), negative)
                .show(activity.getFragmentManager(), "IAP_dialog");
    }


    public static void showHtmlDialog(final Activity activity) {
        String closing;
        // The format string receives three dc strings. The assignment inside the argument list
        // also stores the third one as the dialog's closing text.
        String message = String.format(activity.getString(Strings.htmlMessageFormat),
                dc._͏ʌȍˏ(688273479),
                dc._͏ʌȍˏ(688273703),
                closing = dc._̔ɑƓʑ(419901896)
        );

        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API level 24.
        Spanned result = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);

        new DialogBuilder()
                .setTitle(activity.getString(Strings.dialogTitle))
                .setMessage(result)
                .setClosingText(closing)
                .setPositiveButton(activity.getString(android.R.string.ok), new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        activity.finish();
                    }
                })
                .show(activity.getFragmentManager(), dc._ƑʎǍ(-196761623));
    }


    /**
     * OK opens the store page through the application context before finishing the activity, so
     * the launch does not depend on the activity that is going away. Cancel only finishes.
     */
    public static void showUpdateDialog(final  Activity activity) {
        new DialogBuilder()
                .setTitle(activity.getString(Strings.dialogTitle))
                .setMessage(activity.getString(Strings.updateMessage))
                .setPositiveButton(activity.getString(android.R.string.ok), new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        openAppStore(activity.getApplicationContext());
                        activity.finish();
                    }
                })
                .setNegativeButton(activity.getString(android.R.string.cancel), new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        activity.finish();
                    }
                })
                .show(activity.getFragmentManager(), dc._ƑʎǍ(-196761623));

    }

    /**
     * Targets an explicit component whose package and class names both come from dc. It starts
     * that component with request code 2 and returns true, or returns false without launching when
     * nothing resolves.
     */
    public static boolean openSamsungAppsActivity(Activity activity) {
        ComponentName cm = new ComponentName(dc._ƑʎǍ(-196761111),dc._͏ʌȍˏ(688274135));
        Context ctx = activity.getApplicationContext();
        Intent wakeIntent = new Intent();
        wakeIntent.setComponent(cm);
        if (wakeIntent.resolveActivity(ctx.getPackageManager()) != null) {
            activity.startActivityForResult(wakeIntent,2);
            return true;
        } else {
            return false;
        }
    }
}
