/*
 * Binds the activity_login layout. bind looks up the cancel button, the button list and title
 * containers, the logo image and a RecyclerView beneath the root, and builds the binding only when
 * all five exist. The root ConstraintLayout then fills both rootView and wrapLayout, so those
 * fields refer to one object. inflate builds the tree and hands it to bind, so any missing view
 * raises NullPointerException naming it.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.R;
import com.lanririo.dc;

public final class ActivityLoginBinding {
    public final ImageView btnCancelLogin;

    public final ConstraintLayout loginButtonList;

    public final ConstraintLayout loginTitleView;

    public final ImageView logoImage;

    public final RecyclerView recyclerView;

    public final ConstraintLayout wrapLayout;

    private ActivityLoginBinding(ConstraintLayout rootView,
            ImageView btnCancelLogin, ConstraintLayout loginButtonList,
            ConstraintLayout loginTitleView, ImageView logoImage,
            RecyclerView recyclerView, ConstraintLayout wrapLayout) {
        this.rootView = rootView;
        this.btnCancelLogin = btnCancelLogin;
        this.loginButtonList = loginButtonList;
        this.loginTitleView = loginTitleView;
        this.logoImage = logoImage;
        this.recyclerView = recyclerView;
        this.wrapLayout = wrapLayout;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    private final ConstraintLayout rootView;

    public View getRoot() {
        return this.getRootLayout();
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters without the view being attached. addView below
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        int id;
        missingId: {
            // Each id is saved before its lookup, so a break leaves id on the first view not
            // found. Later views are not checked.
            id = R.id.btn_cancel_login;
            ImageView btnCancelLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelLogin == null) {
                break missingId;
            }
            id = R.id.login_button_list;
            ConstraintLayout loginButtonList = ViewBindings.findChildViewById(rootView, id);
            if (loginButtonList == null) {
                break missingId;
            }
            id = R.id.login_title_view;
            ConstraintLayout loginTitleView = ViewBindings.findChildViewById(rootView, id);
            if (loginTitleView == null) {
                break missingId;
            }
            id = R.id.logo_image;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // wrapLayout is taken from the root after the lookups instead of by id, because
            // findChildViewById only searches below the root. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout wrapLayout = (ConstraintLayout) rootView;
            return new ActivityLoginBinding((ConstraintLayout) rootView, btnCancelLogin, loginButtonList,
                    loginTitleView, logoImage, recyclerView, wrapLayout);
        }
        // getResourceName turns the saved int id into its full resource name, which is appended to
        // the message. For example, the name ends in id/recyclerView when the list is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
    }
}
