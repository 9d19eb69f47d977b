/*
 * Inflates the log viewer layout and keeps typed references to its RelativeLayout root and seven
 * children. inflate builds the view tree without attaching it, optionally adds it to the given
 * parent, then hands it to bind. bind looks up each child by id in a fixed order. The first id not
 * found stops the search with a NullPointerException carrying that id's resource name, so a
 * binding exists only when every view is present.
 */
package com.valdaria.wmsdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdaria.wmsdk.core.AppResources;
import com.lanririo.dc;

import androidx.viewbinding.ViewBindings;

/**
 * Every reference is final and set once by the private constructor, and instances come only from
 * bind.
 */
public final class ActivityLogViewBinding {
    private final RelativeLayout rootView;
    public final ImageButton btnExit;
    public final Button btnReloadLogs;
    public final ImageButton btnShare;
    public final ScrollView scrollView;
    public final RelativeLayout topBar;
    public final TextView tvLogs;
    public final TextView tvTitle;

    private ActivityLogViewBinding(RelativeLayout rootView, ImageButton btnExit, Button btnReloadLogs,
            ImageButton btnShare, ScrollView scrollView, RelativeLayout topBar, TextView tvLogs,
            TextView tvTitle) {
        this.rootView = rootView;
        this.btnExit = btnExit;
        this.btnReloadLogs = btnReloadLogs;
        this.btnShare = btnShare;
        this.scrollView = scrollView;
        this.topBar = topBar;
        this.tvLogs = tvLogs;
        this.tvTitle = tvTitle;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityLogViewBinding inflate(LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment. The caller must add getRoot()
        // to a container itself.
        return inflate(inflater, null, false);
    }

    public static ActivityLogViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToRoot false even when attaching, so the parent only
        // informs layout params, and addView then attaches it explicitly. Passing attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(AppResources.layout.activity_log_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The labeled block is a shared exit: every failed lookup breaks out with id still holding the
     * id it was searching for. For example, a layout without tv_logs lets btn_exit through top_bar
     * succeed, then reports tv_logs.
     */
    public static ActivityLogViewBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = AppResources.id.btn_exit;
            ImageButton btnExit = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = AppResources.id.btn_reload_logs;
            Button btnReloadLogs = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnReloadLogs == null) {
                break missingId;
            }

            id = AppResources.id.btn_share;
            ImageButton btnShare = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = AppResources.id.scrollView;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = AppResources.id.top_bar;
            RelativeLayout topBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = AppResources.id.tv_logs;
            TextView tvLogs = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLogs == null) {
                break missingId;
            }

            id = AppResources.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout. Any other root type throws
            // ClassCastException here, even after all children were found.
            return new ActivityLogViewBinding((RelativeLayout) rootView, btnExit, btnReloadLogs,
                    btnShare, scrollView, topBar, tvLogs, tvTitle);
        }
        // Reached only through a break. The message is the string returned by the dc call with the
        // missing id's resource name appended.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
    }
}
