/*
 * Shows a warning to the user on whichever live context accepts it, either as a custom layout
 * placed into an activity or as a built-in alert dialog. showOnContexts chooses the form by
 * looking up a layout resource, then tries currentContextRef first and the entries of contextRefs
 * from last to first, stopping at the first call that returns a non-negative code. Both show
 * methods return -2 for a null context, -1 on failure and 0 on success. Labels, title and button
 * text come from ProtectedApplication's static fields and from getPositiveLabel, which picks a
 * string by ProtectedApplication.localeTag.
 */
package com.lanririo;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Abstract holder of static dialog helpers; every member apart from the constructor is static, so
 * callers use it without an instance.
 */
abstract public class ContextDialogHelper extends dalvik.system.DexClassLoader {

    /**
     * Weak references to contexts that showOnContexts falls back on, read by index from the last
     * entry down to the first. Being copy-on-write, the list can be read while other threads add
     * to it.
     */
    public final static java.util.concurrent.CopyOnWriteArrayList contextRefs = new java.util.concurrent.CopyOnWriteArrayList();

    /**
     * Starts as a reference to null, so until it is replaced, get() yields null, the show method
     * returns -2 and showOnContexts moves on to contextRefs.
     */
    public static java.lang.ref.WeakReference currentContextRef = new java.lang.ref.WeakReference(null);

    // Picks the confirm button label for the current locale tag.
    public static String getPositiveLabel() {
        // Must not be null, since hashCode() is called on it directly.
        String localeTag = ProtectedApplication.localeTag;
        int index = -1;
        // Two-stage string switch: the hash only narrows the candidates and equals() confirms the
        // match, so two tags with the same hash cannot be confused; an unmatched tag leaves index
        // at -1.
        switch (localeTag.hashCode()) {
            case 93071345: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 12; } break; }
            case 93666943: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 13; } break; }
            case 94411823: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 14; } break; }
            case 94948006: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 4; } break; }
            case 95335305: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 16; } break; }
            case 95454463: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 1; } break; }
            case 96586627: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 18; } break; }
            case 96795103: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 11; } break; }
            case 97420735: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 17; } break; }
            case 97688863: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 6; } break; }
            case 99267875: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 20; } break; }
            case 99535967: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 15; } break; }
            case 99625343: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 21; } break; }
            case 100340341: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 22; } break; }
            case 100518905: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 8; } break; }
            case 100519103: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 7; } break; }
            case 100608468: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 19; } break; }
            case 100876622: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 37; } break; }
            case 102217250: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 0; } break; }
            case 103289759: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 23; } break; }
            case 104600620: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 24; } break; }
            case 104898527: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 5; } break; }
            case 106745631: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 9; } break; }
            case 106983531: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 25; } break; }
            case 106983967: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 26; } break; }
            case 108682111: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 27; } break; }
            case 108860863: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 10; } break; }
            case 109486495: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 29; } break; }
            case 109516284: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 30; } break; }
            case 109695009: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 28; } break; }
            case 109814190: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 31; } break; }
            case 110320671: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 33; } break; }
            case 110439711: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 32; } break; }
            case 110618591: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 34; } break; }
            case 111333589: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 35; } break; }
            case 112197572: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 36; } break; }
            case 115861276: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 2; } break; }
            case 115861812: { if (localeTag.equals(DexLoaderUtil.decode(""))) { index = 3; } break; }
            default: { break; }
        }

        // Each matched index returns its own label; index -1 reaches the default branch, which
        // supplies the label for any tag not listed above.
        switch (index) {
            case 0: { return DexLoaderUtil.decode(""); }
            case 1: { return DexLoaderUtil.decode(""); }
            case 2: { return DexLoaderUtil.decode(""); }
            case 3: { return DexLoaderUtil.decode(""); }
            case 4: { return DexLoaderUtil.decode(""); }
            case 5: { return DexLoaderUtil.decode(""); }
            case 6: { return DexLoaderUtil.decode(""); }
            case 7: { return DexLoaderUtil.decode(""); }
            case 8: { return DexLoaderUtil.decode(""); }
            case 9: { return DexLoaderUtil.decode(""); }
            case 10: { return DexLoaderUtil.decode(""); }
            case 11: { return DexLoaderUtil.decode(""); }
            case 12: { return DexLoaderUtil.decode(""); }
            case 13: { return DexLoaderUtil.decode(""); }
            case 14: { return DexLoaderUtil.decode(""); }
            case 15: { return DexLoaderUtil.decode(""); }
            case 16: { return DexLoaderUtil.decode(""); }
            case 17: { return DexLoaderUtil.decode(""); }
            case 18: { return DexLoaderUtil.decode(""); }
            case 19: { return DexLoaderUtil.decode(""); }
            case 20: { return DexLoaderUtil.decode(""); }
            case 21: { return DexLoaderUtil.decode(""); }
            case 22: { return DexLoaderUtil.decode(""); }
            case 23: { return DexLoaderUtil.decode(""); }
            case 24: { return DexLoaderUtil.decode(""); }
            case 25: { return DexLoaderUtil.decode(""); }
            case 26: { return DexLoaderUtil.decode(""); }
            case 27: { return DexLoaderUtil.decode(""); }
            case 28: { return DexLoaderUtil.decode(""); }
            case 29: { return DexLoaderUtil.decode(""); }
            case 30: { return DexLoaderUtil.decode(""); }
            case 31: { return DexLoaderUtil.decode(""); }
            case 32: { return DexLoaderUtil.decode(""); }
            case 33: { return DexLoaderUtil.decode(""); }
            case 34: { return DexLoaderUtil.decode(""); }
            case 35: { return DexLoaderUtil.decode(""); }
            case 36: { return DexLoaderUtil.decode(""); }
            case 37: { return DexLoaderUtil.decode(""); }
            default: { return DexLoaderUtil.decode(""); }
        }
    }

    public static void setTextByName(final android.app.Activity activity, final String targetId, final String text) {
        String defType = DexLoaderUtil.decode("");
        int padding_id = 0;
        try {
            // getIdentifier returns 0 when no resource has that name and type; any exception is
            // swallowed so the id stays 0 and the text is skipped.
            padding_id = ProtectedApplication.appContext.getResources().getIdentifier(targetId, defType, ProtectedApplication.packageName);
        } catch (Throwable t) {
        }

        // A valid id does not mean the view is in the current layout: findViewById then returns
        // null and the call throws, which this method leaves to its caller.
        if (padding_id > 0) {
            ((TextView) activity.findViewById(padding_id)).setText(text);
        }
    }

    public static void showOnContexts(final String message, final String warn, final String certFingerprint, final String packageName, final String dormancyMessage) {

        String layoutName = DexLoaderUtil.decode("");
        String defType = DexLoaderUtil.decode("");
        int viewId = 0;

        try {
            // The result decides the form of the warning: 0 (no such layout) selects the alert
            // dialog path, any other id selects the layout path.
            viewId = ProtectedApplication.appContext.getResources().getIdentifier(layoutName, defType, ProtectedApplication.packageName);
        } catch (Throwable t) {
        }

        java.lang.ref.WeakReference firstRef = currentContextRef;
        java.util.concurrent.CopyOnWriteArrayList contexts = contextRefs;
        if (viewId == 0) {
            java.lang.ref.WeakReference ref = firstRef;
            // A null reference or a cleared one (get() is null, giving -2) counts as failure, as
            // does -1, so the fallback loop runs in all three cases.
            if (ref == null || ((showAlertDialog((android.content.Context) ref.get(), message, certFingerprint, packageName, dormancyMessage) < 0))) {
                // Walks from the last entry to the first and stops at the first context that shows
                // the warning; if every attempt fails, nothing is shown and no error is raised.
                for (int i = contexts.size() - 1; i >= 0; i--) {
                    ref = (java.lang.ref.WeakReference) contexts.get(i);
                    if (showAlertDialog((android.content.Context) ref.get(), message, certFingerprint, packageName, dormancyMessage) >= 0) {
                        break;
                    }
                }
            }
        } else {
            java.lang.ref.WeakReference ref = firstRef;
            // Same fallback order as the alert path, but the resolved layout id is passed on so
            // the chosen activity can be given that layout.
            if (ref == null || ((showLayoutDialog((android.content.Context) ref.get(), message, warn, certFingerprint, packageName, dormancyMessage, viewId) < 0))) {
                for (int i = contexts.size() - 1; i >= 0; i--) {
                    ref = (java.lang.ref.WeakReference) contexts.get(i);
                    if (showLayoutDialog((android.content.Context) ref.get(), message, warn, certFingerprint, packageName, dormancyMessage, viewId) >= 0) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns -2 for a null context, 0 when show() succeeds and -1 when it throws; the -1 case
     * also tries a short toast, but the code stays -1 whether or not the toast appears.
     */
    public static int showAlertDialog(final Context context, final String message, final String warn, final String certFingerprint, final String packageName) {
        if (context == null) {
            return -2;
        }

        final AlertDialog.Builder builder;
        int ret = -1;
        builder = new AlertDialog.Builder(context);

        // The thread is started before the dialog is built, so BackgroundTask(5) runs even when
        // building or showing the dialog later fails.
        Thread thread = new Thread(new BackgroundTask(5));
        thread.start();

        // From API 24 the title markup goes through HtmlTextHelper; older releases use the
        // single-argument Html.fromHtml.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            builder.setTitle(HtmlTextHelper.fromHtml(new StringBuilder(DexLoaderUtil.decode("")).append(ProtectedApplication.appLabel).append(DexLoaderUtil.decode("")).toString()));
        } else {
            builder.setTitle(android.text.Html.fromHtml(new StringBuilder(DexLoaderUtil.decode("")).append(ProtectedApplication.appLabel).append(DexLoaderUtil.decode("")).toString()));
        }

        builder.setMessage(new StringBuilder(DexLoaderUtil.decode("")).append(warn).append(DexLoaderUtil.decode("")).append(DexLoaderUtil.decode("")).append(certFingerprint).append(DexLoaderUtil.decode("")).toString());

        final TextView ttView = new TextView(context);
        // ARGB value: alpha 0x9f (about 62 percent opaque) over a mid grey, so the footer text is
        // dimmed; END gravity aligns it to the end side for the layout direction.
        ttView.setTextColor(0x9f9f9f9f);
        ttView.setText(new StringBuilder(DexLoaderUtil.decode("")).append(packageName).append(DexLoaderUtil.decode("")).append(message).append(DexLoaderUtil.decode("")).toString());
        ttView.setGravity(android.view.Gravity.END);
        builder.setView(ttView);

        // Icon size follows screen density relative to 180 dpi: at 480 dpi scale is 2.667 and
        // iconSize is (int)(120 * 2.667) = 320 px; at 160 dpi it is (int)106.67 = 106 px.
        final float scale = context.getResources().getDisplayMetrics().densityDpi / 180f;
        final int iconSize = (int) (120f * scale);
        android.graphics.drawable.Drawable icon = null;

        // When applicationInfo is null, icon stays null and the dialog gets no icon.
        android.content.pm.PackageItemInfo appInfo = ProtectedApplication.packageInfo.applicationInfo;
        if (appInfo != null) {
            try {
                icon = appInfo.loadIcon(ProtectedApplication.packageManager);
            } catch (Throwable t) {
                // Falls back to the platform's default app icon when loading the app's own icon
                // throws.
                icon = context.getDrawable(android.R.drawable.sym_def_app_icon);
            }
        }

        android.graphics.drawable.BitmapDrawable bitmapDrawable = null;
        if (icon != null) {
            try {
                // The drawable is drawn into a square ARGB_8888 bitmap of iconSize so the dialog
                // icon has a fixed pixel size whatever the source drawable's size; any failure
                // here leaves bitmapDrawable null.
                android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(iconSize, iconSize, android.graphics.Bitmap.Config.ARGB_8888);
                android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
                bitmapDrawable = new android.graphics.drawable.BitmapDrawable(context.getResources(),
                        android.graphics.Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, false));
            } catch (Exception e) {
            }
        }
        if (bitmapDrawable != null) {
            builder.setIcon(bitmapDrawable);
        }

        // Pressing the button and cancelling (back key or outside touch, allowed by
        // setCancelable(true)) are handled by separate listener classes.
        builder.setPositiveButton(getPositiveLabel(), new ExitOnClickListener());
        builder.setOnCancelListener(new ExitOnCancelListener());
        builder.setCancelable(true);

        // show() throws when the context cannot host a window, for example an activity that has
        // finished; ret then stays -1.
        try {
            builder.show();
            ret = 0;
        } catch (Throwable t) {
        }

        if (ret < 0) {
            // Fall back to a toast when the dialog cannot be shown.
            try {
                Toast.makeText(context, new StringBuilder(DexLoaderUtil.decode("")).append(warn).append(DexLoaderUtil.decode("")).append(certFingerprint).toString(), Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {
            }
        }
        return ret;
    }

    /**
     * Returns -2 for a null context, 0 once the layout is set and its views filled, and -1 when
     * any step throws.
     */
    public static int showLayoutDialog(final Context context, final String warning, final String message, final String dfo, final String groupId, final String dormancyMessage, final int failoverId) {
        if (context == null) {
            return -2;
        }

        try {
            // A context that is not an Activity fails this cast, is caught below, and gives -1, so
            // showOnContexts tries the next context.
            android.app.Activity activity = (android.app.Activity) context;
            // Replaces the activity's whole content with the given layout; this must come first so
            // the setTextByName lookups find views in the new layout.
            activity.setContentView(failoverId);

            // Each call fills one named view and silently skips names that do not resolve to an
            // id.
            setTextByName(activity, DexLoaderUtil.decode(""), ProtectedApplication.appLabel);
            setTextByName(activity, DexLoaderUtil.decode(""), ProtectedApplication.packageName);
            setTextByName(activity, DexLoaderUtil.decode(""), new StringBuilder(DexLoaderUtil.decode("")).append(message).toString());
            setTextByName(activity, DexLoaderUtil.decode(""), dfo);
            setTextByName(activity, DexLoaderUtil.decode(""), groupId);
            setTextByName(activity, DexLoaderUtil.decode(""), new StringBuilder(DexLoaderUtil.decode("")).append(dormancyMessage).append(DexLoaderUtil.decode("")).append(warning).append(DexLoaderUtil.decode("")).toString());
            String buttonName = DexLoaderUtil.decode("");
            String defType = DexLoaderUtil.decode("");
            int padding_id = 0;
            try {
                padding_id = ProtectedApplication.appContext.getResources().getIdentifier(buttonName, defType, ProtectedApplication.packageName);
            } catch (Throwable t) {
            }
            // The button is labelled and wired only when its id resolves; the click listener
            // replaces any listener the layout defined.
            if (padding_id > 0) {
                setTextByName(activity, DexLoaderUtil.decode(""), getPositiveLabel());
                Button btn = (Button) activity.findViewById(padding_id);
                btn.setOnClickListener(new ExitOnViewClickListener());
            }
            // The return is 0 even when some named views were absent, since those are skipped
            // rather than treated as errors.
            return 0;
        } catch (Throwable t) {
        }

        // Reached after any throw; the content view may already have been replaced by then, so the
        // activity can be left showing a partly filled layout.
        return -1;
    }

    /**
     * Passes null for the dex path, optimized directory, library search path and parent loader of
     * DexClassLoader.
     */
    protected ContextDialogHelper() {
        super(null, null, null, null);
    }
}
