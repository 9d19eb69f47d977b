/*
 * Binds the views of one dialog layout to typed fields, for a screen that takes a verification
 * code with a resend action, a timer and loading views. Callers either inflate the layout with one
 * of the two inflate methods, which both end in bind, or pass an already inflated root straight to
 * bind. bind looks up each child by its resource id, in field order, and builds the object only
 * when every child is found. If any child is missing, it throws instead of returning a partly
 * filled binding. The only state is the final view references, which are set once in the private
 * constructor.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.R;
import com.lanririo.dc;

/**
 * The constructor is private, so bind is the only way to get an instance, and no field is
 * reassigned after construction.
 */
public final class DialogDeviceInputVerificationCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout deviceInputVerificationCodeBox;

  @NonNull
  public final Button deviceInputVerificationCodeBtn;

  @NonNull
  public final ConstraintLayout deviceInputVerificationCodeBtnLayout;

  @NonNull
  public final ImageView deviceInputVerificationCodeCancelBtn;

  @NonNull
  public final TextView deviceInputVerificationCodeCountryCode;

  @NonNull
  public final EditText deviceInputVerificationCodeEdit;

  @NonNull
  public final TextView deviceInputVerificationCodeErrorMessageRetry;

  @NonNull
  public final ConstraintLayout deviceInputVerificationCodeFieldLayout;

  @NonNull
  public final ConstraintLayout deviceInputVerificationCodeLayout;

  @NonNull
  public final View deviceInputVerificationCodeLine;

  @NonNull
  public final Button deviceInputVerificationCodeLoadingBtn;

  @NonNull
  public final ImageView deviceInputVerificationCodeLoadingIv;

  @NonNull
  public final TextView deviceInputVerificationCodePhoneNum;

  @NonNull
  public final TextView deviceInputVerificationCodeResendBtn;

  @NonNull
  public final TextView deviceInputVerificationCodeTimer;

  @NonNull
  public final TextView deviceInputVerificationCodeTitleMain;

  @NonNull
  public final TextView deviceInputVerificationCodeTitleSub;

  /**
   * Only stores the views it receives and does no lookup or checking itself; bind is the one
   * caller and passes views from the same inflated tree.
   */
  private DialogDeviceInputVerificationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deviceInputVerificationCodeBox, @NonNull Button deviceInputVerificationCodeBtn,
      @NonNull ConstraintLayout deviceInputVerificationCodeBtnLayout,
      @NonNull ImageView deviceInputVerificationCodeCancelBtn,
      @NonNull TextView deviceInputVerificationCodeCountryCode, @NonNull EditText deviceInputVerificationCodeEdit,
      @NonNull TextView deviceInputVerificationCodeErrorMessageRetry,
      @NonNull ConstraintLayout deviceInputVerificationCodeFieldLayout,
      @NonNull ConstraintLayout deviceInputVerificationCodeLayout, @NonNull View deviceInputVerificationCodeLine,
      @NonNull Button deviceInputVerificationCodeLoadingBtn,
      @NonNull ImageView deviceInputVerificationCodeLoadingIv,
      @NonNull TextView deviceInputVerificationCodePhoneNum,
      @NonNull TextView deviceInputVerificationCodeResendBtn,
      @NonNull TextView deviceInputVerificationCodeTimer,
      @NonNull TextView deviceInputVerificationCodeTitleMain,
      @NonNull TextView deviceInputVerificationCodeTitleSub) {
    this.rootView = rootView;
    this.deviceInputVerificationCodeBox = deviceInputVerificationCodeBox;
    this.deviceInputVerificationCodeBtn = deviceInputVerificationCodeBtn;
    this.deviceInputVerificationCodeBtnLayout = deviceInputVerificationCodeBtnLayout;
    this.deviceInputVerificationCodeCancelBtn = deviceInputVerificationCodeCancelBtn;
    this.deviceInputVerificationCodeCountryCode = deviceInputVerificationCodeCountryCode;
    this.deviceInputVerificationCodeEdit = deviceInputVerificationCodeEdit;
    this.deviceInputVerificationCodeErrorMessageRetry = deviceInputVerificationCodeErrorMessageRetry;
    this.deviceInputVerificationCodeFieldLayout = deviceInputVerificationCodeFieldLayout;
    this.deviceInputVerificationCodeLayout = deviceInputVerificationCodeLayout;
    this.deviceInputVerificationCodeLine = deviceInputVerificationCodeLine;
    this.deviceInputVerificationCodeLoadingBtn = deviceInputVerificationCodeLoadingBtn;
    this.deviceInputVerificationCodeLoadingIv = deviceInputVerificationCodeLoadingIv;
    this.deviceInputVerificationCodePhoneNum = deviceInputVerificationCodePhoneNum;
    this.deviceInputVerificationCodeResendBtn = deviceInputVerificationCodeResendBtn;
    this.deviceInputVerificationCodeTimer = deviceInputVerificationCodeTimer;
    this.deviceInputVerificationCodeTitleMain = deviceInputVerificationCodeTitleMain;
    this.deviceInputVerificationCodeTitleSub = deviceInputVerificationCodeTitleSub;
  }

  /**
   * Returns the ConstraintLayout that bind cast from its argument, which is the same object held
   * in deviceInputVerificationCodeLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Declared below its first use, which Java allows; it is assigned once in the constructor and
   * returned by getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * Inflates with no parent and leaves the root detached, so the caller must add the returned root
   * to a window or container itself.
   */
  @NonNull
  public static DialogDeviceInputVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceInputVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attach is false, so LayoutInflater can build layout params
    // from the root's layout attributes. Attaching is done separately below, so bind always
    // receives the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.dialog_device_input_verification_code, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, and the
    // inflated view is then discarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each child in field order and stops at the first one that is missing. If several are
   * missing, only the first in that order is reported.
   */
  @NonNull
  public static DialogDeviceInputVerificationCodeBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.device_input_verification_code_box;
      // findChildViewById is generic, so a view of another type under this id fails with
      // ClassCastException at this assignment, not with the missing-id error.
      ConstraintLayout deviceInputVerificationCodeBox = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeBox == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_btn;
      Button deviceInputVerificationCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeBtn == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_btn_layout;
      ConstraintLayout deviceInputVerificationCodeBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeBtnLayout == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_cancel_btn;
      ImageView deviceInputVerificationCodeCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeCancelBtn == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_country_code;
      TextView deviceInputVerificationCodeCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeCountryCode == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_edit;
      EditText deviceInputVerificationCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeEdit == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_error_message_retry;
      TextView deviceInputVerificationCodeErrorMessageRetry = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeErrorMessageRetry == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_field_layout;
      ConstraintLayout deviceInputVerificationCodeFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeFieldLayout == null) {
        break missingId;
      }

      // The root itself is used here rather than a child lookup. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, but only after the eight lookups
      // above have all succeeded.
      ConstraintLayout deviceInputVerificationCodeLayout = (ConstraintLayout) rootView;

      id = R.id.device_input_verification_code_line;
      View deviceInputVerificationCodeLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeLine == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_loading_btn;
      Button deviceInputVerificationCodeLoadingBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeLoadingBtn == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_loading_iv;
      ImageView deviceInputVerificationCodeLoadingIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeLoadingIv == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_phone_num;
      TextView deviceInputVerificationCodePhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodePhoneNum == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_resend_btn;
      TextView deviceInputVerificationCodeResendBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeResendBtn == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_timer;
      TextView deviceInputVerificationCodeTimer = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeTimer == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_title_main;
      TextView deviceInputVerificationCodeTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeTitleMain == null) {
        break missingId;
      }

      id = R.id.device_input_verification_code_title_sub;
      TextView deviceInputVerificationCodeTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (deviceInputVerificationCodeTitleSub == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view. The root is cast again for the
      // rootView argument, so it and deviceInputVerificationCodeLayout are one object.
      return new DialogDeviceInputVerificationCodeBinding((ConstraintLayout) rootView,
          deviceInputVerificationCodeBox, deviceInputVerificationCodeBtn,
          deviceInputVerificationCodeBtnLayout, deviceInputVerificationCodeCancelBtn,
          deviceInputVerificationCodeCountryCode, deviceInputVerificationCodeEdit,
          deviceInputVerificationCodeErrorMessageRetry, deviceInputVerificationCodeFieldLayout,
          deviceInputVerificationCodeLayout, deviceInputVerificationCodeLine,
          deviceInputVerificationCodeLoadingBtn, deviceInputVerificationCodeLoadingIv,
          deviceInputVerificationCodePhoneNum, deviceInputVerificationCodeResendBtn,
          deviceInputVerificationCodeTimer, deviceInputVerificationCodeTitleMain,
          deviceInputVerificationCodeTitleSub);
    }
    // id still holds the last id tried, which is the first one that was missing. For example, if
    // the box and btn are found but btn_layout is not, id is
    // device_input_verification_code_btn_layout, and getResourceName gives its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to the text from the call, so the exception message names the
    // child that could not be found.
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
