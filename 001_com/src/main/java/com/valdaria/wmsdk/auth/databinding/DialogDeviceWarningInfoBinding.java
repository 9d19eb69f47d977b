/*
 * Holds the twelve child views of the device-warning-info dialog layout together with its root
 * ConstraintLayout. The inflate overloads inflate AuthResources.layout.dialog_device_warning_info
 * and call bind on the result; bind looks each id up in a fixed order and builds the binding only
 * if all are present. A missing view ends the lookups and raises a NullPointerException whose
 * message names that view's resource id.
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

public final class DialogDeviceWarningInfoBinding {
  /**
   * Root passed to bind; getRoot is its only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deviceWarningInfoBtn;

  @NonNull
  public final ImageView deviceWarningInfoCancelBtn;

  /**
   * Declared as View rather than a widget class, so any view type carrying
   * device_warning_info_line satisfies the lookup.
   */
  @NonNull
  public final View deviceWarningInfoLine;

  @NonNull
  public final ImageView deviceWarningInfoMypageIv;

  @NonNull
  public final ConstraintLayout deviceWarningInfoMypageLayout;

  /**
   * Also a plain View, found without a cast like deviceWarningInfoLine.
   */
  @NonNull
  public final View deviceWarningInfoMypageLine;

  @NonNull
  public final TextView deviceWarningInfoMypageTv;

  @NonNull
  public final TextView deviceWarningInfoTitleMain;

  @NonNull
  public final TextView deviceWarningInfoTitleSub;

  @NonNull
  public final ConstraintLayout deviceWarningInfoWarningBox;

  @NonNull
  public final ImageView deviceWarningInfoWarningIv;

  @NonNull
  public final TextView deviceWarningInfoWarningTv;

  private DialogDeviceWarningInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deviceWarningInfoBtn, @NonNull ImageView deviceWarningInfoCancelBtn,
      @NonNull View deviceWarningInfoLine, @NonNull ImageView deviceWarningInfoMypageIv,
      @NonNull ConstraintLayout deviceWarningInfoMypageLayout,
      @NonNull View deviceWarningInfoMypageLine, @NonNull TextView deviceWarningInfoMypageTv,
      @NonNull TextView deviceWarningInfoTitleMain, @NonNull TextView deviceWarningInfoTitleSub,
      @NonNull ConstraintLayout deviceWarningInfoWarningBox,
      @NonNull ImageView deviceWarningInfoWarningIv, @NonNull TextView deviceWarningInfoWarningTv) {
    this.rootView = rootView;
    this.deviceWarningInfoBtn = deviceWarningInfoBtn;
    this.deviceWarningInfoCancelBtn = deviceWarningInfoCancelBtn;
    this.deviceWarningInfoLine = deviceWarningInfoLine;
    this.deviceWarningInfoMypageIv = deviceWarningInfoMypageIv;
    this.deviceWarningInfoMypageLayout = deviceWarningInfoMypageLayout;
    this.deviceWarningInfoMypageLine = deviceWarningInfoMypageLine;
    this.deviceWarningInfoMypageTv = deviceWarningInfoMypageTv;
    this.deviceWarningInfoTitleMain = deviceWarningInfoTitleMain;
    this.deviceWarningInfoTitleSub = deviceWarningInfoTitleSub;
    this.deviceWarningInfoWarningBox = deviceWarningInfoWarningBox;
    this.deviceWarningInfoWarningIv = deviceWarningInfoWarningIv;
    this.deviceWarningInfoWarningTv = deviceWarningInfoWarningTv;
  }

  /**
   * Always the same root instance that bind was given.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceWarningInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller is responsible for adding the returned root to a
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceWarningInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater, because the inflater would
    // then return parent instead of the layout root that bind expects.
    View root = inflater.inflate(AuthResources.layout.dialog_device_warning_info, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root view; it must be a ConstraintLayout and every found child must have the
   * declared class, or a ClassCastException is thrown.
   */
  @NonNull
  public static DialogDeviceWarningInfoBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that failed; e.g. a missing
    // device_warning_info_mypage_layout leaves id set to that constant, because the four lookups
    // before it passed.
    int id;
    // The first lookup that returns null breaks out of this block to the throw; later ids are not
    // checked, so only one missing view is reported at a time.
    missingId: {
      id = AuthResources.id.device_warning_info_btn;
      Button deviceWarningInfoBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningInfoBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_warning_info_cancel_btn;
      ImageView deviceWarningInfoCancelBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningInfoCancelBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_warning_info_line;
      View deviceWarningInfoLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningInfoLine == null) {
        break missingId;
      }

      id = AuthResources.id.device_warning_info_mypage_iv;
      ImageView deviceWarningInfoMypageIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningInfoMypageIv == null) {
        break missingId;
      }

      id = AuthResources.id.device_warning_info_mypage_layout;
      // A nested ConstraintLayout looked up like any other child; its own children are looked up
      // separately below.
      ConstraintLayout deviceWarningInfoMypageLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningInfoMypageLayout == null) {
        break missingId;
      }

      id = AuthResources.id.device_warning_info_mypage_line;
      View deviceWarningInfoMypageLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningInfoMypageLine == null) {
        break missingId;
      }

      id = AuthResources.id.device_warning_info_mypage_tv;
      TextView deviceWarningInfoMypageTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningInfoMypageTv == null) {
        break missingId;
      }

      id = AuthResources.id.device_warning_info_title_main;
      TextView deviceWarningInfoTitleMain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningInfoTitleMain == null) {
        break missingId;
      }

      id = AuthResources.id.device_warning_info_title_sub;
      TextView deviceWarningInfoTitleSub = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningInfoTitleSub == null) {
        break missingId;
      }

      id = AuthResources.id.device_warning_info_warning_box;
      ConstraintLayout deviceWarningInfoWarningBox = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningInfoWarningBox == null) {
        break missingId;
      }

      id = AuthResources.id.device_warning_info_warning_iv;
      ImageView deviceWarningInfoWarningIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningInfoWarningIv == null) {
        break missingId;
      }

      id = AuthResources.id.device_warning_info_warning_tv;
      TextView deviceWarningInfoWarningTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningInfoWarningTv == null) {
        break missingId;
      }

      // Runs only when all twelve lookups found their views.
      return new DialogDeviceWarningInfoBinding((ConstraintLayout) rootView, deviceWarningInfoBtn,
          deviceWarningInfoCancelBtn, deviceWarningInfoLine, deviceWarningInfoMypageIv,
          deviceWarningInfoMypageLayout, deviceWarningInfoMypageLine, deviceWarningInfoMypageTv,
          deviceWarningInfoTitleMain, deviceWarningInfoTitleSub, deviceWarningInfoWarningBox,
          deviceWarningInfoWarningIv, deviceWarningInfoWarningTv);
    }
    // The full package:type/entry name of the failed id is appended to the text from dc._ƑʎǍ to
    // form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
