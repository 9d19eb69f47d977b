/*
 * Keeps typed references to the views of the device error dialog layout so callers can use them
 * without repeated lookups. An instance comes from inflate, which builds the view tree from the
 * layout resource and hands its root to bind, or from bind called on a tree the caller already
 * holds. bind finds the eight children by id in a fixed order and throws on the first one that is
 * absent, so it never returns a partly filled binding. Every field is final and set once by the
 * private constructor.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdaria.wmsdk.auth.AuthResources;
import com.lanririo.dc;

import androidx.viewbinding.ViewBindings;

public final class DialogDeviceErrorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout deviceErrorBox;

  @NonNull
  public final Button deviceErrorBtn;

  @NonNull
  public final ImageView deviceErrorCancelBtn;

  @NonNull
  public final ImageView deviceErrorCheckIv;

  @NonNull
  public final View deviceErrorLine;

  @NonNull
  public final TextView deviceErrorTimeTv;

  @NonNull
  public final TextView deviceErrorTitleMain;

  @NonNull
  public final TextView deviceErrorTitleSub;

  /**
   * Private, so only bind creates instances, and bind calls it only after every lookup has
   * returned a view.
   */
  private DialogDeviceErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deviceErrorBox, @NonNull Button deviceErrorBtn,
      @NonNull ImageView deviceErrorCancelBtn, @NonNull ImageView deviceErrorCheckIv,
      @NonNull View deviceErrorLine, @NonNull TextView deviceErrorTimeTv,
      @NonNull TextView deviceErrorTitleMain, @NonNull TextView deviceErrorTitleSub) {
    this.rootView = rootView;
    this.deviceErrorBox = deviceErrorBox;
    this.deviceErrorBtn = deviceErrorBtn;
    this.deviceErrorCancelBtn = deviceErrorCancelBtn;
    this.deviceErrorCheckIv = deviceErrorCheckIv;
    this.deviceErrorLine = deviceErrorLine;
    this.deviceErrorTimeTv = deviceErrorTimeTv;
    this.deviceErrorTitleMain = deviceErrorTitleMain;
    this.deviceErrorTitleSub = deviceErrorTitleSub;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root, which is what
    // bind needs, while a non-null parent still supplies layout params. Attaching is done by
    // addView below, which throws NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(AuthResources.layout.dialog_device_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressLint("ResourceType")
  @NonNull
  public static DialogDeviceErrorBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A missing view breaks out of this labeled block. The code after the block runs only on
    // failure, and the return inside it runs only when all eight lookups succeed.
    missingId: {
      id = AuthResources.id.device_error_box;
      ConstraintLayout deviceErrorBox = ViewBindings.findChildViewById(rootView, id);
      if (deviceErrorBox == null) {
        break missingId;
      }

      id = AuthResources.id.device_error_btn;
      Button deviceErrorBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceErrorBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_error_cancel_btn;
      ImageView deviceErrorCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceErrorCancelBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_error_check_iv;
      ImageView deviceErrorCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceErrorCheckIv == null) {
        break missingId;
      }

      id = AuthResources.id.device_error_line;
      View deviceErrorLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceErrorLine == null) {
        break missingId;
      }

      id = AuthResources.id.device_error_time_tv;
      TextView deviceErrorTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceErrorTimeTv == null) {
        break missingId;
      }

      id = AuthResources.id.device_error_title_main;
      TextView deviceErrorTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (deviceErrorTitleMain == null) {
        break missingId;
      }

      id = AuthResources.id.device_error_title_sub;
      TextView deviceErrorTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (deviceErrorTitleSub == null) {
        break missingId;
      }

      // The root is cast only here, after the lookups, so a root that is not a ConstraintLayout
      // fails with ClassCastException only when all of its children are present.
      return new DialogDeviceErrorBinding((ConstraintLayout) rootView, deviceErrorBox,
          deviceErrorBtn, deviceErrorCancelBtn, deviceErrorCheckIv, deviceErrorLine,
          deviceErrorTimeTv, deviceErrorTitleMain, deviceErrorTitleSub);
    }
    // Lookups run in order and stop at the first miss, so the name reported is the earliest absent
    // view. For example, with both the button and the line missing, id still holds
    // device_error_btn when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
