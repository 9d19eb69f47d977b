/*
 * Binds the views of the device info dialog layout to typed public fields so callers reach each
 * one directly. The inflate overloads create the tree from the layout resource and pass its root
 * to bind, and bind can also be given a tree that already exists. bind resolves the eleven
 * children by id in the same order as the fields and throws on the first absent one, so a returned
 * object has no null views. Nothing in the class changes after construction.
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

public final class DialogDeviceInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deviceInfoBtn;

  @NonNull
  public final ImageView deviceInfoCancelBtn;

  @NonNull
  public final View deviceInfoLine;

  @NonNull
  public final Button deviceInfoLoadingBtn;

  @NonNull
  public final ImageView deviceInfoLoadingIv;

  @NonNull
  public final ConstraintLayout deviceInfoNoticeBox;

  @NonNull
  public final TextView deviceInfoNoticeContent;

  @NonNull
  public final TextView deviceInfoNoticeTitle;

  @NonNull
  public final TextView deviceInfoRegisteredName;

  @NonNull
  public final TextView deviceInfoTitleMain;

  @NonNull
  public final TextView deviceInfoTitleSub;

  /**
   * Reachable only from bind, so every argument has already passed a null check there.
   */
  private DialogDeviceInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button deviceInfoBtn,
      @NonNull ImageView deviceInfoCancelBtn, @NonNull View deviceInfoLine,
      @NonNull Button deviceInfoLoadingBtn, @NonNull ImageView deviceInfoLoadingIv,
      @NonNull ConstraintLayout deviceInfoNoticeBox, @NonNull TextView deviceInfoNoticeContent,
      @NonNull TextView deviceInfoNoticeTitle, @NonNull TextView deviceInfoRegisteredName,
      @NonNull TextView deviceInfoTitleMain, @NonNull TextView deviceInfoTitleSub) {
    this.rootView = rootView;
    this.deviceInfoBtn = deviceInfoBtn;
    this.deviceInfoCancelBtn = deviceInfoCancelBtn;
    this.deviceInfoLine = deviceInfoLine;
    this.deviceInfoLoadingBtn = deviceInfoLoadingBtn;
    this.deviceInfoLoadingIv = deviceInfoLoadingIv;
    this.deviceInfoNoticeBox = deviceInfoNoticeBox;
    this.deviceInfoNoticeContent = deviceInfoNoticeContent;
    this.deviceInfoNoticeTitle = deviceInfoNoticeTitle;
    this.deviceInfoRegisteredName = deviceInfoRegisteredName;
    this.deviceInfoTitleMain = deviceInfoTitleMain;
    this.deviceInfoTitleSub = deviceInfoTitleSub;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching. The root's own layout attributes then get no
    // layout params until the root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root rather than parent.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(AuthResources.layout.dialog_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressLint("ResourceType")
  @NonNull
  public static DialogDeviceInfoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup leaves id set to the view it was looking for and jumps past the return to
    // the error path. Only a full set of eleven views reaches the constructor.
    missingId: {
      id = AuthResources.id.device_info_btn;
      Button deviceInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_info_cancel_btn;
      ImageView deviceInfoCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoCancelBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_info_line;
      View deviceInfoLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLine == null) {
        break missingId;
      }

      id = AuthResources.id.device_info_loading_btn;
      Button deviceInfoLoadingBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLoadingBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_info_loading_iv;
      ImageView deviceInfoLoadingIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLoadingIv == null) {
        break missingId;
      }

      id = AuthResources.id.device_info_notice_box;
      ConstraintLayout deviceInfoNoticeBox = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoNoticeBox == null) {
        break missingId;
      }

      id = AuthResources.id.device_info_notice_content;
      TextView deviceInfoNoticeContent = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoNoticeContent == null) {
        break missingId;
      }

      id = AuthResources.id.device_info_notice_title;
      TextView deviceInfoNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoNoticeTitle == null) {
        break missingId;
      }

      id = AuthResources.id.device_info_registered_name;
      TextView deviceInfoRegisteredName = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoRegisteredName == null) {
        break missingId;
      }

      id = AuthResources.id.device_info_title_main;
      TextView deviceInfoTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoTitleMain == null) {
        break missingId;
      }

      id = AuthResources.id.device_info_title_sub;
      TextView deviceInfoTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoTitleSub == null) {
        break missingId;
      }

      // The root is cast after every child has been found, so a missing child is reported before a
      // wrong root type would be.
      return new DialogDeviceInfoBinding((ConstraintLayout) rootView, deviceInfoBtn,
          deviceInfoCancelBtn, deviceInfoLine, deviceInfoLoadingBtn, deviceInfoLoadingIv,
          deviceInfoNoticeBox, deviceInfoNoticeContent, deviceInfoNoticeTitle,
          deviceInfoRegisteredName, deviceInfoTitleMain, deviceInfoTitleSub);
    }
    // getResourceName gives the full resource name of the first missing id. For instance, if both
    // the loading image and the notice box are absent, the loading image is looked up first and is
    // the one named.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception ends bind, so callers get either a complete binding or none.
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
