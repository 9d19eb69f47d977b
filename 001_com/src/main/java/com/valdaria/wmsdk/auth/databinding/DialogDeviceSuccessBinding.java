/*
 * Looks up the thirteen child views of the device-success dialog layout by id and keeps them, with
 * the root ConstraintLayout, in final fields. Both inflate overloads inflate
 * AuthResources.layout.dialog_device_success and hand the root to bind. bind checks every lookup
 * in a fixed order and only then calls the private constructor, so an instance never has a null
 * field. If any child is absent, bind throws a NullPointerException naming the first missing id
 * instead of returning a partial binding.
 */
package com.valdaria.wmsdk.auth.databinding;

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

public final class DialogDeviceSuccessBinding {
  /**
   * Root that bind received, cast to ConstraintLayout; it is reachable from outside only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout deviceSuccessBox;

  @NonNull
  public final Button deviceSuccessBtn;

  @NonNull
  public final ImageView deviceSuccessCancelBtn;

  @NonNull
  public final ImageView deviceSuccessCheckIv;

  @NonNull
  public final TextView deviceSuccessDeviceName;

  /**
   * Typed as a plain View, so the lookup for device_success_line needs no cast and accepts any
   * view class.
   */
  @NonNull
  public final View deviceSuccessLine;

  @NonNull
  public final TextView deviceSuccessRegistrationDate;

  @NonNull
  public final TextView deviceSuccessRegistrationDateTv;

  @NonNull
  public final TextView deviceSuccessTitleMain;

  @NonNull
  public final TextView deviceSuccessTitleSub;

  @NonNull
  public final ConstraintLayout deviceSuccessWarningBox;

  @NonNull
  public final ImageView deviceSuccessWarningIv;

  @NonNull
  public final TextView deviceSuccessWarningTv;

  /**
   * Private, so instances come only from bind, which has already rejected a null for every
   * argument.
   */
  private DialogDeviceSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deviceSuccessBox, @NonNull Button deviceSuccessBtn,
      @NonNull ImageView deviceSuccessCancelBtn, @NonNull ImageView deviceSuccessCheckIv,
      @NonNull TextView deviceSuccessDeviceName, @NonNull View deviceSuccessLine,
      @NonNull TextView deviceSuccessRegistrationDate,
      @NonNull TextView deviceSuccessRegistrationDateTv, @NonNull TextView deviceSuccessTitleMain,
      @NonNull TextView deviceSuccessTitleSub, @NonNull ConstraintLayout deviceSuccessWarningBox,
      @NonNull ImageView deviceSuccessWarningIv, @NonNull TextView deviceSuccessWarningTv) {
    this.rootView = rootView;
    this.deviceSuccessBox = deviceSuccessBox;
    this.deviceSuccessBtn = deviceSuccessBtn;
    this.deviceSuccessCancelBtn = deviceSuccessCancelBtn;
    this.deviceSuccessCheckIv = deviceSuccessCheckIv;
    this.deviceSuccessDeviceName = deviceSuccessDeviceName;
    this.deviceSuccessLine = deviceSuccessLine;
    this.deviceSuccessRegistrationDate = deviceSuccessRegistrationDate;
    this.deviceSuccessRegistrationDateTv = deviceSuccessRegistrationDateTv;
    this.deviceSuccessTitleMain = deviceSuccessTitleMain;
    this.deviceSuccessTitleSub = deviceSuccessTitleSub;
    this.deviceSuccessWarningBox = deviceSuccessWarningBox;
    this.deviceSuccessWarningIv = deviceSuccessWarningIv;
    this.deviceSuccessWarningTv = deviceSuccessWarningTv;
  }

  /**
   * Returns the same ConstraintLayout instance on every call.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so the root gets no layout params from a parent and the
   * caller must add it somewhere itself.
   */
  @NonNull
  public static DialogDeviceSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static DialogDeviceSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, because inflating with attachment would
    // return the parent rather than the layout root that bind needs.
    View root = inflater.inflate(AuthResources.layout.dialog_device_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws while the root may already sit inside
    // parent.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere; rootView must be a ConstraintLayout or the cast at
   * the return throws ClassCastException.
   */
  @NonNull
  public static DialogDeviceSuccessBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it still holds the failing id; e.g. if
    // device_success_btn is absent, the box lookup has passed, id equals
    // AuthResources.id.device_success_btn, and that name ends up in the exception.
    int id;
    // A break skips the return and falls through to the throw; lookups stop at the first miss, so
    // only the earliest missing id in this order is reported.
    missingId: {
      id = AuthResources.id.device_success_box;
      // Each cast assumes the layout gives this id to this class; a view of another class throws
      // ClassCastException instead of reaching the missing-id path.
      ConstraintLayout deviceSuccessBox = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessBox == null) {
        break missingId;
      }

      id = AuthResources.id.device_success_btn;
      Button deviceSuccessBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_success_cancel_btn;
      ImageView deviceSuccessCancelBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessCancelBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_success_check_iv;
      ImageView deviceSuccessCheckIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessCheckIv == null) {
        break missingId;
      }

      id = AuthResources.id.device_success_device_name;
      TextView deviceSuccessDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessDeviceName == null) {
        break missingId;
      }

      id = AuthResources.id.device_success_line;
      View deviceSuccessLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessLine == null) {
        break missingId;
      }

      id = AuthResources.id.device_success_registration_date;
      TextView deviceSuccessRegistrationDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessRegistrationDate == null) {
        break missingId;
      }

      id = AuthResources.id.device_success_registration_date_tv;
      TextView deviceSuccessRegistrationDateTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessRegistrationDateTv == null) {
        break missingId;
      }

      id = AuthResources.id.device_success_title_main;
      TextView deviceSuccessTitleMain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessTitleMain == null) {
        break missingId;
      }

      id = AuthResources.id.device_success_title_sub;
      TextView deviceSuccessTitleSub = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessTitleSub == null) {
        break missingId;
      }

      id = AuthResources.id.device_success_warning_box;
      ConstraintLayout deviceSuccessWarningBox = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessWarningBox == null) {
        break missingId;
      }

      id = AuthResources.id.device_success_warning_iv;
      ImageView deviceSuccessWarningIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessWarningIv == null) {
        break missingId;
      }

      id = AuthResources.id.device_success_warning_tv;
      TextView deviceSuccessWarningTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessWarningTv == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null.
      return new DialogDeviceSuccessBinding((ConstraintLayout) rootView, deviceSuccessBox,
          deviceSuccessBtn, deviceSuccessCancelBtn, deviceSuccessCheckIv, deviceSuccessDeviceName,
          deviceSuccessLine, deviceSuccessRegistrationDate, deviceSuccessRegistrationDateTv,
          deviceSuccessTitleMain, deviceSuccessTitleSub, deviceSuccessWarningBox,
          deviceSuccessWarningIv, deviceSuccessWarningTv);
    }
    // getResourceName yields the package:type/entry form of the failed id, which is appended to
    // the text obtained from dc._ƑʎǍ to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
