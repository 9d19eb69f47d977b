/*
 * Inflates the maintenance screen layout and binds its ConstraintLayout root plus eight children:
 * three buttons, two RelativeLayouts, a bottom LinearLayout, a title TextView and a WebView.
 * inflate builds the tree detached, optionally adds it to the given parent, and passes it to bind.
 * bind resolves the children one by one in field order and returns a binding only if all of them
 * are found. A missing child ends the search at once with a NullPointerException naming that
 * resource, so later ids are never checked.
 */
package com.valdaria.wmsdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdaria.wmsdk.core.AppResources;
import com.lanririo.dc;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views for as long as the caller keeps the binding. Each reference is final and
 * assigned once in the private constructor.
 */
public final class ActivityMaintenanceviewBinding {
    private final ConstraintLayout rootView;
    public final Button btnClose;
    public final Button btnNotice;
    public final Button btnPatch;
    public final RelativeLayout layoutMaintenanceview;
    public final RelativeLayout layoutTopbar;
    public final LinearLayout maintenanceBottomMenu;
    public final TextView textviewTopbarTitle;
    public final WebView webviewMain;

    private ActivityMaintenanceviewBinding(ConstraintLayout rootView, Button btnClose,
            Button btnNotice, Button btnPatch, RelativeLayout layoutMaintenanceview,
            RelativeLayout layoutTopbar, LinearLayout maintenanceBottomMenu,
            TextView textviewTopbarTitle, WebView webviewMain) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnNotice = btnNotice;
        this.btnPatch = btnPatch;
        this.layoutMaintenanceview = layoutMaintenanceview;
        this.layoutTopbar = layoutTopbar;
        this.maintenanceBottomMenu = maintenanceBottomMenu;
        this.textviewTopbarTitle = textviewTopbarTitle;
        this.webviewMain = webviewMain;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityMaintenanceviewBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached, so the caller must attach
        // getRoot() itself.
        return inflate(inflater, null, false);
    }

    public static ActivityMaintenanceviewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, and attaching is done separately by addView. This
        // means a null parent only fails when attachToParent is true.
        View root = inflater.inflate(AppResources.layout.activity_maintenanceview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup writes id before searching, so a break leaves it naming the failing view. For
     * example, if layout_topbar is absent, btn_close through layout_maintenanceview are found and
     * layout_topbar is the name reported.
     */
    public static ActivityMaintenanceviewBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = AppResources.id.btn_close;
            Button btnClose = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = AppResources.id.btn_notice;
            Button btnNotice = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnNotice == null) {
                break missingId;
            }

            id = AppResources.id.btn_patch;
            Button btnPatch = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnPatch == null) {
                break missingId;
            }

            id = AppResources.id.layout_maintenanceview;
            RelativeLayout layoutMaintenanceview = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutMaintenanceview == null) {
                break missingId;
            }

            id = AppResources.id.layout_topbar;
            RelativeLayout layoutTopbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutTopbar == null) {
                break missingId;
            }

            id = AppResources.id.maintenance_bottom_menu;
            LinearLayout maintenanceBottomMenu = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (maintenanceBottomMenu == null) {
                break missingId;
            }

            id = AppResources.id.textview_topbar_title;
            TextView textviewTopbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textviewTopbarTitle == null) {
                break missingId;
            }

            // The web view screen uses this same id too, but findChildViewById only searches below
            // rootView, so the two layouts do not clash.
            id = AppResources.id.webview_main;
            WebView webviewMain = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webviewMain == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, otherwise
            // ClassCastException is thrown after all lookups succeed.
            return new ActivityMaintenanceviewBinding((ConstraintLayout) rootView, btnClose,
                    btnNotice, btnPatch, layoutMaintenanceview, layoutTopbar, maintenanceBottomMenu,
                    textviewTopbarTitle, webviewMain);
        }
        // Only a break reaches this point. The exception message joins the dc call's string with
        // the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
    }
}
