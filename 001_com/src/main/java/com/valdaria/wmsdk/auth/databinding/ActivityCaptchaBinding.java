/*
 * Binds the views of the activity_captcha layout to typed fields. inflate builds the view tree and
 * passes it to bind, which looks up six child views by id and hands them, with the root, to the
 * private constructor. A binding is made only when every view is found; otherwise bind throws
 * before any object exists. getRoot and getRootLayout both return the same root ConstraintLayout.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.R;
import com.lanririo.dc;

public final class ActivityCaptchaBinding {
    public final ImageView btnCancelLogin;

    public final Button checkCaptchaButton;

    public final TextView descriptionTextView;

    public final Button startGameButton;

    public final TextView titleTextView;

    public final ConstraintLayout wrapperWebView;

    /**
     * Private, so instances come only from bind, which has already checked that no view argument
     * is null.
     */
    private ActivityCaptchaBinding(ConstraintLayout rootView,
            ImageView btnCancelLogin, Button checkCaptchaButton,
            TextView descriptionTextView, Button startGameButton,
            TextView titleTextView, ConstraintLayout wrapperWebView) {
        this.rootView = rootView;
        this.btnCancelLogin = btnCancelLogin;
        this.checkCaptchaButton = checkCaptchaButton;
        this.descriptionTextView = descriptionTextView;
        this.startGameButton = startGameButton;
        this.titleTextView = titleTextView;
        this.wrapperWebView = wrapperWebView;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    private final ConstraintLayout rootView;

    public View getRoot() {
        return this.getRootLayout();
    }

    public static ActivityCaptchaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
     * the view itself when asked. parent must be non-null when attachToParent is true, since
     * addView is called on it.
     */
    public static ActivityCaptchaBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_captcha, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is stored before its lookup, so when a lookup returns null the break leaves id
     * naming that view. Only the first missing view is reported. rootView must be a
     * ConstraintLayout or the cast throws ClassCastException.
     */
    public static ActivityCaptchaBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_cancel_login;
            ImageView btnCancelLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelLogin == null) {
                break missingId;
            }
            id = R.id.check_captcha_button;
            Button checkCaptchaButton = ViewBindings.findChildViewById(rootView, id);
            if (checkCaptchaButton == null) {
                break missingId;
            }
            id = R.id.descriptionTextView;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }
            id = R.id.startGameButton;
            Button startGameButton = ViewBindings.findChildViewById(rootView, id);
            if (startGameButton == null) {
                break missingId;
            }
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }
            id = R.id.wrapper_web_view;
            ConstraintLayout wrapperWebView = ViewBindings.findChildViewById(rootView, id);
            if (wrapperWebView == null) {
                break missingId;
            }
            return new ActivityCaptchaBinding((ConstraintLayout) rootView, btnCancelLogin,
                    checkCaptchaButton, descriptionTextView, startGameButton, titleTextView,
                    wrapperWebView);
        }
        // This String shares its name with the label, which Java allows because labels and
        // variables live in separate namespaces. getResourceName turns the int id into its full
        // name; for example, the message ends with id/check_captcha_button when that button is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
    }
}
