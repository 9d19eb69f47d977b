/*
 * Binds the telecom-pass dialog layout: a cancel ImageView and a WebView are found by id, and the
 * root ConstraintLayout fills both the root and the container field. The inflate overloads inflate
 * AuthResources.layout.dialog_device_telecom_pass and pass the root to bind, which throws a
 * NullPointerException naming the first missing id.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdaria.wmsdk.auth.AuthResources;
import com.lanririo.dc;

import androidx.viewbinding.ViewBindings;

public final class DialogDeviceTelecomPassBinding {
  /**
   * Holds the same object as telecomPassContainer, since bind passes rootView for both constructor
   * arguments.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceTelecomPassCancelBtn;

  @NonNull
  public final WebView deviceTelecomPassWebview;

  /**
   * Backed by no id lookup, so it cannot be missing once bind reaches the return.
   */
  @NonNull
  public final ConstraintLayout telecomPassContainer;

  private DialogDeviceTelecomPassBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceTelecomPassCancelBtn, @NonNull WebView deviceTelecomPassWebview,
      @NonNull ConstraintLayout telecomPassContainer) {
    this.rootView = rootView;
    this.deviceTelecomPassCancelBtn = deviceTelecomPassCancelBtn;
    this.deviceTelecomPassWebview = deviceTelecomPassWebview;
    this.telecomPassContainer = telecomPassContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceTelecomPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceTelecomPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(AuthResources.layout.dialog_device_telecom_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceTelecomPassBinding bind(@NonNull View rootView) {
    int id;
    // The cancel button is checked before the WebView, and id keeps whichever failed when break
    // jumps to the throw.
    missingId: {
      id = AuthResources.id.device_telecom_pass_cancel_btn;
      ImageView deviceTelecomPassCancelBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceTelecomPassCancelBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_telecom_pass_webview;
      WebView deviceTelecomPassWebview = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (deviceTelecomPassWebview == null) {
        break missingId;
      }

      // The root layout itself serves as the container.
      ConstraintLayout telecomPassContainer = (ConstraintLayout) rootView;

      // rootView must be a ConstraintLayout, otherwise the cast above throws ClassCastException
      // before construction.
      return new DialogDeviceTelecomPassBinding(telecomPassContainer,
          deviceTelecomPassCancelBtn, deviceTelecomPassWebview, telecomPassContainer);
    }
    // Builds the message from the text returned by dc._ƑʎǍ followed by the full resource name of
    // the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
