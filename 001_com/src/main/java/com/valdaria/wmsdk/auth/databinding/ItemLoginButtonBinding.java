/*
 * Binds the login button row layout. inflate builds the view hierarchy from
 * AuthResources.layout.item_login_button and hands the root to bind. bind resolves the icon and
 * text children by id and keeps them with the root in final fields. The root itself serves as
 * buttonLayout, so the layout's top view must be a ConstraintLayout. A missing child stops binding
 * with an exception whose message ends with the absent resource name.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.AuthResources;
import com.lanririo.dc;

public final class ItemLoginButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView textView;

  private ItemLoginButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonLayout, @NonNull ImageView iconView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.iconView = iconView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoginButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoginButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterwards, so when attachToParent is
    // true the parent must not be null.
    View root = inflater.inflate(AuthResources.layout.item_login_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoginButtonBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id last looked up, so after a break it names the first child that was
    // not found; the break skips the return and falls through to the throw.
    missingId: {
      // The root is cast rather than looked up, so buttonLayout and rootView are the same view; a
      // root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout buttonLayout = (ConstraintLayout) rootView;

      id = AuthResources.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = AuthResources.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemLoginButtonBinding((ConstraintLayout) rootView, buttonLayout, iconView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException((dc._ƑʎǍ(-195400591)).concat(missingId));
  }
}
