/*
 * Gives Java code a named constant for the downloader screen's layout resource.
 */
package res;

import com.valdaria.nightcrowsglobal.R;

/** Layout ids of the app's screens. */
public final class LayoutIds {
    public static final int downloaderLayout = R.layout.activity_downloader;

    private LayoutIds() {}
}
