/*
 * Binds the activity_totp_login_webview layout. bind looks up a close Button, a WebView and a
 * wrapper ConstraintLayout beneath the root, and builds the binding only when all three exist. A
 * missing view stops the lookups and raises NullPointerException naming it, so no binding is ever
 * created with null fields. inflate builds the tree and delegates to bind, and getRoot and
 * getRootLayout return the same root.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.R;
import com.lanririo.dc;

public final class ActivityTotpLoginWebviewBinding {
    public final Button closeButton;

    public final WebView totpWebView;

    public final ConstraintLayout wrapperWebView;

    private ActivityTotpLoginWebviewBinding(ConstraintLayout rootView,
            Button closeButton, WebView totpWebView,
            ConstraintLayout wrapperWebView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.totpWebView = totpWebView;
        this.wrapperWebView = wrapperWebView;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    private final ConstraintLayout rootView;

    public View getRoot() {
        return this.getRootLayout();
    }

    public static ActivityTotpLoginWebviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityTotpLoginWebviewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. The view is attached below, which requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_totp_login_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityTotpLoginWebviewBinding bind(View rootView) {
        int id;
        missingId: {
            // If totp_web_view is absent, id holds that id at the break and the message ends with
            // its resource name, even though closeButton was found.
            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.totp_web_view;
            WebView totpWebView = ViewBindings.findChildViewById(rootView, id);
            if (totpWebView == null) {
                break missingId;
            }
            id = R.id.wrapper_web_view;
            ConstraintLayout wrapperWebView = ViewBindings.findChildViewById(rootView, id);
            if (wrapperWebView == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a ConstraintLayout.
            return new ActivityTotpLoginWebviewBinding((ConstraintLayout) rootView, closeButton, totpWebView,
                    wrapperWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
    }
}
