/*
 * Inflates the web view screen layout and binds its ConstraintLayout root to a close button, an
 * image and text pair, a RelativeLayout and three WebViews. inflate creates the tree detached,
 * adds it to the parent only on request, and passes it to bind. bind checks each child by id in
 * field order. All seven must be present: the first missing one aborts with a NullPointerException
 * naming its resource, and the rest are not looked up.
 */
package com.valdaria.wmsdk.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdaria.wmsdk.core.AppResources;
import com.lanririo.dc;

import androidx.viewbinding.ViewBindings;

/**
 * The binding is immutable: its fields are final and filled by the private constructor, which only
 * bind calls.
 */
public final class ActivityWmwebviewBinding {
    private final ConstraintLayout rootView;
    public final Button btnClose;
    public final ImageView imageviewShowTodayBack;
    public final RelativeLayout layoutNotFullWebview;
    public final TextView textviewShowToday;
    public final WebView webviewMain;
    public final WebView webviewMain2;
    public final WebView webviewMain3;

    private ActivityWmwebviewBinding(ConstraintLayout rootView, Button btnClose,
            ImageView imageviewShowTodayBack, RelativeLayout layoutNotFullWebview,
            TextView textviewShowToday, WebView webviewMain, WebView webviewMain2,
            WebView webviewMain3) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.imageviewShowTodayBack = imageviewShowTodayBack;
        this.layoutNotFullWebview = layoutNotFullWebview;
        this.textviewShowToday = textviewShowToday;
        this.webviewMain = webviewMain;
        this.webviewMain2 = webviewMain2;
        this.webviewMain3 = webviewMain3;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityWmwebviewBinding inflate(LayoutInflater inflater) {
        // Uses no parent and no attachment. The returned root must be added to a container by the
        // caller.
        return inflate(inflater, null, false);
    }

    public static ActivityWmwebviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself. Attachment happens through addView, which
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(AppResources.layout.activity_wmwebview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A failed lookup leaves id at the view that was missing. For example, if webview_main3 is
     * absent, the six earlier lookups succeed and the exception names webview_main3.
     */
    public static ActivityWmwebviewBinding bind(View rootView) {
        int id;
        missingId:
        {
            // btn_close and webview_main are also resolved by the maintenance binding. The lookups
            // stay within this rootView, so the ids don't conflict.
            id = AppResources.id.btn_close;
            Button btnClose = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = AppResources.id.imageview_show_today_back;
            ImageView imageviewShowTodayBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageviewShowTodayBack == null) {
                break missingId;
            }

            id = AppResources.id.layout_not_full_webview;
            RelativeLayout layoutNotFullWebview = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutNotFullWebview == null) {
                break missingId;
            }

            id = AppResources.id.textview_show_today;
            TextView textviewShowToday = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textviewShowToday == null) {
                break missingId;
            }

            id = AppResources.id.webview_main;
            WebView webviewMain = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webviewMain == null) {
                break missingId;
            }

            // The three WebViews each have their own id, and a layout lacking any one of them
            // cannot be bound.
            id = AppResources.id.webview_main2;
            WebView webviewMain2 = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webviewMain2 == null) {
                break missingId;
            }

            id = AppResources.id.webview_main3;
            WebView webviewMain3 = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webviewMain3 == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or the cast throws ClassCastException after
            // every child was found.
            return new ActivityWmwebviewBinding((ConstraintLayout) rootView, btnClose,
                    imageviewShowTodayBack, layoutNotFullWebview, textviewShowToday, webviewMain,
                    webviewMain2, webviewMain3);
        }
        // Reached only by breaking out of the block. The resource name of the missing id is
        // appended to the string the dc call returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
    }
}
