/*
 * Binds the activity_kws_webview layout. bind looks up a close Button, a WebView and a wrapper
 * ConstraintLayout beneath the root, and builds the binding only when all three exist. Otherwise
 * it throws NullPointerException naming the first absent view. inflate builds the tree and
 * delegates to bind, and getRoot returns the same ConstraintLayout as getRootLayout.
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

public final class ActivityKwsWebviewBinding {
    public final Button closeButton;

    public final WebView kwsWebView;

    public final ConstraintLayout wrapperWebView;

    private ActivityKwsWebviewBinding(ConstraintLayout rootView,
            Button closeButton, WebView kwsWebView,
            ConstraintLayout wrapperWebView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.kwsWebView = kwsWebView;
        this.wrapperWebView = wrapperWebView;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    private final ConstraintLayout rootView;

    public View getRoot() {
        return this.getRootLayout();
    }

    public static ActivityKwsWebviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityKwsWebviewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and then calling addView keeps the layout parameters
        // from parent. This needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_kws_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityKwsWebviewBinding bind(View rootView) {
        int id;
        missingId: {
            // id is assigned before each lookup so the failure path can name the view that was
            // missing.
            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.kws_web_view;
            WebView kwsWebView = ViewBindings.findChildViewById(rootView, id);
            if (kwsWebView == null) {
                break missingId;
            }
            id = R.id.wrapper_web_view;
            ConstraintLayout wrapperWebView = ViewBindings.findChildViewById(rootView, id);
            if (wrapperWebView == null) {
                break missingId;
            }
            // The unchecked cast requires the layout's root to be a ConstraintLayout.
            return new ActivityKwsWebviewBinding((ConstraintLayout) rootView, closeButton, kwsWebView,
                    wrapperWebView);
        }
        // The message is built from the resource name of the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
    }
}
