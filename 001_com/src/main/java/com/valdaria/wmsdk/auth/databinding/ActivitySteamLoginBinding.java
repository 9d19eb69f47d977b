/*
 * Binds the activity_steam_login layout. bind finds a close Button, a WebView and a wrapper
 * ConstraintLayout under the root by id, and passes them with the root to the private constructor.
 * Construction happens only when all three lookups succeed; otherwise bind throws
 * NullPointerException whose message ends with the missing view's resource name. inflate builds
 * the view tree and reuses bind.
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

public final class ActivitySteamLoginBinding {
    public final Button steamLoginCloseBtn;

    public final WebView steamLoginWebview;

    public final ConstraintLayout steamLoginWrapperWebView;

    private ActivitySteamLoginBinding(ConstraintLayout rootView,
            Button steamLoginCloseBtn, WebView steamLoginWebview,
            ConstraintLayout steamLoginWrapperWebView) {
        this.rootView = rootView;
        this.steamLoginCloseBtn = steamLoginCloseBtn;
        this.steamLoginWebview = steamLoginWebview;
        this.steamLoginWrapperWebView = steamLoginWrapperWebView;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    private final ConstraintLayout rootView;

    public View getRoot() {
        return this.getRootLayout();
    }

    public static ActivitySteamLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySteamLoginBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters during inflation. It must be non-null when
        // attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_steam_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySteamLoginBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups go in field order and break at the first null, leaving id on that view.
            id = R.id.steam_login_close_btn;
            Button steamLoginCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (steamLoginCloseBtn == null) {
                break missingId;
            }
            id = R.id.steam_login_webview;
            WebView steamLoginWebview = ViewBindings.findChildViewById(rootView, id);
            if (steamLoginWebview == null) {
                break missingId;
            }
            id = R.id.steam_login_wrapper_web_view;
            ConstraintLayout steamLoginWrapperWebView = ViewBindings.findChildViewById(rootView, id);
            if (steamLoginWrapperWebView == null) {
                break missingId;
            }
            // The root is cast without a check, so a layout whose root is not a ConstraintLayout
            // throws ClassCastException.
            return new ActivitySteamLoginBinding((ConstraintLayout) rootView, steamLoginCloseBtn, steamLoginWebview,
                    steamLoginWrapperWebView);
        }
        // id holds the failed view's id, so the message points at that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
    }
}
