/*
 * Maps the views of the device input dialog layout onto twenty typed public fields, including two
 * EditText fields, so callers can read and change them directly. The inflate overloads build the
 * tree from the layout resource and pass its root to bind, and bind can also take a tree built
 * elsewhere. bind resolves nineteen children by id in field order and takes deviceInputLayout from
 * the root itself rather than by lookup. On the first absent child it throws with that id's name,
 * so any binding it returns holds no null view.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdaria.wmsdk.auth.AuthResources;
import com.lanririo.dc;

import androidx.viewbinding.ViewBindings;

public final class DialogDeviceInputBinding {
  /**
   * The root view given to bind. It is exposed through getRoot and is also stored again as
   * deviceInputLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deviceInputBtn;

  @NonNull
  public final ImageView deviceInputCancelBtn;

  @NonNull
  public final EditText deviceInputEdit;

  @NonNull
  public final ImageView deviceInputFieldClearIv;

  @NonNull
  public final LinearLayout deviceInputFieldCountLayout;

  @NonNull
  public final TextView deviceInputFieldCountLength;

  @NonNull
  public final TextView deviceInputFieldCountMax;

  @NonNull
  public final ConstraintLayout deviceInputFieldLayout;

  /**
   * Always the same object as rootView, since bind passes the cast root for both arguments. Unlike
   * the other fields, it is never searched for by id.
   */
  @NonNull
  public final ConstraintLayout deviceInputLayout;

  @NonNull
  public final View deviceInputLine;

  @NonNull
  public final Button deviceInputLoadingBtn;

  @NonNull
  public final ImageView deviceInputLoadingIv;

  @NonNull
  public final ConstraintLayout deviceInputNoticeBox;

  @NonNull
  public final TextView deviceInputNoticeContent;

  @NonNull
  public final TextView deviceInputPhoneNumCountryCode;

  @NonNull
  public final EditText deviceInputPhoneNumEdit;

  @NonNull
  public final ImageView deviceInputPhoneNumIv;

  @NonNull
  public final ConstraintLayout deviceInputPhoneNumLayout;

  @NonNull
  public final TextView deviceInputTitleMain;

  @NonNull
  public final TextView deviceInputTitleSub;

  /**
   * Private, so instances come only from bind. bind passes the arguments by position and many
   * adjacent ones share a type, so reordering them would still compile but would silently swap
   * views.
   */
  private DialogDeviceInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deviceInputBtn, @NonNull ImageView deviceInputCancelBtn,
      @NonNull EditText deviceInputEdit, @NonNull ImageView deviceInputFieldClearIv,
      @NonNull LinearLayout deviceInputFieldCountLayout, @NonNull TextView deviceInputFieldCountLength,
      @NonNull TextView deviceInputFieldCountMax, @NonNull ConstraintLayout deviceInputFieldLayout,
      @NonNull ConstraintLayout deviceInputLayout, @NonNull View deviceInputLine,
      @NonNull Button deviceInputLoadingBtn, @NonNull ImageView deviceInputLoadingIv,
      @NonNull ConstraintLayout deviceInputNoticeBox, @NonNull TextView deviceInputNoticeContent,
      @NonNull TextView deviceInputPhoneNumCountryCode, @NonNull EditText deviceInputPhoneNumEdit,
      @NonNull ImageView deviceInputPhoneNumIv, @NonNull ConstraintLayout deviceInputPhoneNumLayout,
      @NonNull TextView deviceInputTitleMain, @NonNull TextView deviceInputTitleSub) {
    this.rootView = rootView;
    this.deviceInputBtn = deviceInputBtn;
    this.deviceInputCancelBtn = deviceInputCancelBtn;
    this.deviceInputEdit = deviceInputEdit;
    this.deviceInputFieldClearIv = deviceInputFieldClearIv;
    this.deviceInputFieldCountLayout = deviceInputFieldCountLayout;
    this.deviceInputFieldCountLength = deviceInputFieldCountLength;
    this.deviceInputFieldCountMax = deviceInputFieldCountMax;
    this.deviceInputFieldLayout = deviceInputFieldLayout;
    this.deviceInputLayout = deviceInputLayout;
    this.deviceInputLine = deviceInputLine;
    this.deviceInputLoadingBtn = deviceInputLoadingBtn;
    this.deviceInputLoadingIv = deviceInputLoadingIv;
    this.deviceInputNoticeBox = deviceInputNoticeBox;
    this.deviceInputNoticeContent = deviceInputNoticeContent;
    this.deviceInputPhoneNumCountryCode = deviceInputPhoneNumCountryCode;
    this.deviceInputPhoneNumEdit = deviceInputPhoneNumEdit;
    this.deviceInputPhoneNumIv = deviceInputPhoneNumIv;
    this.deviceInputPhoneNumLayout = deviceInputPhoneNumLayout;
    this.deviceInputTitleMain = deviceInputTitleMain;
    this.deviceInputTitleSub = deviceInputTitleSub;
  }

  /**
   * Returns the same object as deviceInputLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which leaves placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself, which bind needs, and a
    // non-null parent still supplies layout params. Attaching happens in addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(AuthResources.layout.dialog_device_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressLint("ResourceType")
  @NonNull
  public static DialogDeviceInputBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A missing view jumps out of this labeled block to the error code below. Falling through to
    // the return needs all nineteen lookups to succeed.
    missingId: {
      id = AuthResources.id.device_input_btn;
      Button deviceInputBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_cancel_btn;
      ImageView deviceInputCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputCancelBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_edit;
      EditText deviceInputEdit = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputEdit == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_field_clear_iv;
      ImageView deviceInputFieldClearIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputFieldClearIv == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_field_count_layout;
      LinearLayout deviceInputFieldCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputFieldCountLayout == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_field_count_length;
      TextView deviceInputFieldCountLength = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputFieldCountLength == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_field_count_max;
      TextView deviceInputFieldCountMax = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputFieldCountMax == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_field_layout;
      ConstraintLayout deviceInputFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputFieldLayout == null) {
        break missingId;
      }

      // The root is cast here, in the middle of the lookups, instead of being looked up by id. id
      // is left unchanged because this step has no missing path. If the first eight children exist
      // but the root is not a ConstraintLayout, bind ends here with ClassCastException before the
      // remaining eleven lookups run.
      ConstraintLayout deviceInputLayout = (ConstraintLayout) rootView;

      id = AuthResources.id.device_input_line;
      View deviceInputLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputLine == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_loading_btn;
      Button deviceInputLoadingBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputLoadingBtn == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_loading_iv;
      ImageView deviceInputLoadingIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputLoadingIv == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_notice_box;
      ConstraintLayout deviceInputNoticeBox = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputNoticeBox == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_notice_content;
      TextView deviceInputNoticeContent = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputNoticeContent == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_phone_num_country_code;
      TextView deviceInputPhoneNumCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputPhoneNumCountryCode == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_phone_num_edit;
      EditText deviceInputPhoneNumEdit = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputPhoneNumEdit == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_phone_num_iv;
      ImageView deviceInputPhoneNumIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputPhoneNumIv == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_phone_num_layout;
      ConstraintLayout deviceInputPhoneNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputPhoneNumLayout == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_title_main;
      TextView deviceInputTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputTitleMain == null) {
        break missingId;
      }

      id = AuthResources.id.device_input_title_sub;
      TextView deviceInputTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputTitleSub == null) {
        break missingId;
      }

      // rootView is cast again for the first argument. The cast above has already succeeded, so
      // this one cannot fail, and deviceInputLayout receives the same object.
      return new DialogDeviceInputBinding((ConstraintLayout) rootView, deviceInputBtn,
          deviceInputCancelBtn, deviceInputEdit, deviceInputFieldClearIv,
          deviceInputFieldCountLayout, deviceInputFieldCountLength, deviceInputFieldCountMax,
          deviceInputFieldLayout, deviceInputLayout, deviceInputLine, deviceInputLoadingBtn,
          deviceInputLoadingIv, deviceInputNoticeBox, deviceInputNoticeContent,
          deviceInputPhoneNumCountryCode, deviceInputPhoneNumEdit, deviceInputPhoneNumIv,
          deviceInputPhoneNumLayout, deviceInputTitleMain, deviceInputTitleSub);
    }
    // id names the earliest absent view in lookup order. For example, with both the clear icon and
    // the phone-number edit field missing, the clear icon is checked earlier and becomes the name
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never has to check the result or its
    // fields for null.
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
