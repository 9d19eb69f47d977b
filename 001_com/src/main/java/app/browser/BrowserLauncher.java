/*
 * Declares how a browser view is launched, closed, given a WebViewListener and told to open a URL;
 * the nested helper supplies default arguments for openUrl.
 */
package app.browser;

import android.app.Activity;

public interface BrowserLauncher {

    void launch(Activity activity, String url, String title);

    void setCallback(WebViewListener callback);

    void close(Activity activity);

    void openUrl(
            Activity activity,
            String url,
            boolean withSignin,
            boolean withZoom
    );

    public static abstract class BrowserLauncherDefaults {
        public static void openUrl(BrowserLauncher browserLauncher, Activity activity, String str, boolean z, boolean z2, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openUrl");
            }
            // Mask bit 4 forces withSignin to false and bit 8 forces withZoom to false; for
            // example, i = 12 passes false for both, while i = 0 keeps z and z2.
            browserLauncher.openUrl(activity, str, (i & 4) != 0 ? false : z, (i & 8) != 0 ? false : z2);
        }
    }
}
