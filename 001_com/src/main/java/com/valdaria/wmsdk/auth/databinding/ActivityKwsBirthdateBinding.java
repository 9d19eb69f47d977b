/*
 * Binds the activity_kws_birthdate layout. bind finds a close Button, a WebView and an inner
 * wrapper ConstraintLayout under the root, and the private constructor stores them with the root.
 * The root itself fills both rootView and activityKwsBirthdate, so those two fields name one
 * object. inflate only builds the tree and delegates to bind, so both entry points apply the same
 * checks.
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

public final class ActivityKwsBirthdateBinding {
    public final ConstraintLayout activityKwsBirthdate;

    public final Button kwsBirthdateCloseButton;

    public final WebView kwsBirthdateWebview;

    public final ConstraintLayout wrapperBirthdateWebView;

    private ActivityKwsBirthdateBinding(ConstraintLayout rootView,
            ConstraintLayout activityKwsBirthdate, Button kwsBirthdateCloseButton,
            WebView kwsBirthdateWebview,
            ConstraintLayout wrapperBirthdateWebView) {
        this.rootView = rootView;
        this.activityKwsBirthdate = activityKwsBirthdate;
        this.kwsBirthdateCloseButton = kwsBirthdateCloseButton;
        this.kwsBirthdateWebview = kwsBirthdateWebview;
        this.wrapperBirthdateWebView = wrapperBirthdateWebView;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    private final ConstraintLayout rootView;

    public View getRoot() {
        return this.getRootLayout();
    }

    public static ActivityKwsBirthdateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityKwsBirthdateBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets it supply layout parameters without attaching the view.
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_kws_birthdate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityKwsBirthdateBinding bind(View rootView) {
        int id;
        missingId: {
            // The root is cast, not looked up, since findChildViewById does not match the root
            // view itself.
            ConstraintLayout activityKwsBirthdate = (ConstraintLayout) rootView;
            // Lookups run in order and stop at the first null. If both the button and the WebView
            // are missing, only kws_birthdate_closeButton appears in the exception.
            id = R.id.kws_birthdate_closeButton;
            Button kwsBirthdateCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (kwsBirthdateCloseButton == null) {
                break missingId;
            }
            id = R.id.kws_birthdate_webview;
            WebView kwsBirthdateWebview = ViewBindings.findChildViewById(rootView, id);
            if (kwsBirthdateWebview == null) {
                break missingId;
            }
            id = R.id.wrapper_birthdate_web_view;
            ConstraintLayout wrapperBirthdateWebView = ViewBindings.findChildViewById(rootView, id);
            if (wrapperBirthdateWebView == null) {
                break missingId;
            }
            return new ActivityKwsBirthdateBinding((ConstraintLayout) rootView, activityKwsBirthdate,
                    kwsBirthdateCloseButton, kwsBirthdateWebview, wrapperBirthdateWebView);
        }
        // When control reaches here, id still holds the id of the view whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
    }
}
