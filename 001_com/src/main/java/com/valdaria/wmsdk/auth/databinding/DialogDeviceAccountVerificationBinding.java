/*
 * Binds the dialog_device_account_verification layout to typed fields: twelve child views under a
 * ConstraintLayout root. They are two nested ConstraintLayouts, two Buttons, two ImageViews, a
 * CheckBox, a plain View and four TextViews. The inflate overloads build the tree from the layout
 * resource and hand it to bind. bind resolves the children one id at a time and calls the private
 * constructor only once every lookup has returned a view. Since that constructor is called from
 * nowhere else, any field of a binding can be used without a null check.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.R;
import com.lanririo.dc;

@SuppressWarnings({"All", "unused", "WeakerAccess"})
public final class DialogDeviceAccountVerificationBinding {

  // This is the tree's own root. It is distinct from the nested container fields, even though they
  // share its type.
  @NonNull
  private final ConstraintLayout rootView;

  // This container is a child found by id like the others. Changing its type in the layout would
  // break the assignment in bind.
  @NonNull
  public final ConstraintLayout deviceAccountVerificationBox;

  @NonNull
  public final Button deviceAccountVerificationBtn;

  @NonNull
  public final ImageView deviceAccountVerificationCancelBtn;

  @NonNull
  public final CheckBox deviceAccountVerificationCheckbox;

  @NonNull
  public final ConstraintLayout deviceAccountVerificationCheckboxLayout;

  @NonNull
  public final TextView deviceAccountVerificationCheckboxText;

  // Because this field is typed as a plain View, any widget with this id satisfies the lookup.
  @NonNull
  public final View deviceAccountVerificationLine;

  @NonNull
  public final Button deviceAccountVerificationLoadingBtn;

  @NonNull
  public final ImageView deviceAccountVerificationLoadingIv;

  @NonNull
  public final TextView deviceAccountVerificationNoticeContent;

  @NonNull
  public final TextView deviceAccountVerificationTitleMain;

  @NonNull
  public final TextView deviceAccountVerificationTitleSub;

  // Returns the same object as getRootView, only under the wider View type.
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static DialogDeviceAccountVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as passing a null parent and no attach, so the caller receives a detached
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceAccountVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false for the inflater, so the returned view is the layout root, not
    // the parent. The parent only supplies fitting layout params.
    View root = inflater.inflate(R.layout.dialog_device_account_verification, parent, false);
    // This path dereferences parent, so a null parent with attachToParent true throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  private DialogDeviceAccountVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deviceAccountVerificationBox,
      @NonNull Button deviceAccountVerificationBtn,
      @NonNull ImageView deviceAccountVerificationCancelBtn,
      @NonNull CheckBox deviceAccountVerificationCheckbox,
      @NonNull ConstraintLayout deviceAccountVerificationCheckboxLayout,
      @NonNull TextView deviceAccountVerificationCheckboxText,
      @NonNull View deviceAccountVerificationLine,
      @NonNull Button deviceAccountVerificationLoadingBtn,
      @NonNull ImageView deviceAccountVerificationLoadingIv,
      @NonNull TextView deviceAccountVerificationNoticeContent,
      @NonNull TextView deviceAccountVerificationTitleMain,
      @NonNull TextView deviceAccountVerificationTitleSub) {
    this.rootView = rootView;
    this.deviceAccountVerificationBox = deviceAccountVerificationBox;
    this.deviceAccountVerificationBtn = deviceAccountVerificationBtn;
    this.deviceAccountVerificationCancelBtn = deviceAccountVerificationCancelBtn;
    this.deviceAccountVerificationCheckbox = deviceAccountVerificationCheckbox;
    this.deviceAccountVerificationCheckboxLayout = deviceAccountVerificationCheckboxLayout;
    this.deviceAccountVerificationCheckboxText = deviceAccountVerificationCheckboxText;
    this.deviceAccountVerificationLine = deviceAccountVerificationLine;
    this.deviceAccountVerificationLoadingBtn = deviceAccountVerificationLoadingBtn;
    this.deviceAccountVerificationLoadingIv = deviceAccountVerificationLoadingIv;
    this.deviceAccountVerificationNoticeContent = deviceAccountVerificationNoticeContent;
    this.deviceAccountVerificationTitleMain = deviceAccountVerificationTitleMain;
    this.deviceAccountVerificationTitleSub = deviceAccountVerificationTitleSub;
  }

  @NonNull
  public static DialogDeviceAccountVerificationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Checks follow the field order and stop at the first failure. If the box and the title_sub
    // view were both absent, only the box's name would appear in the message.
    missingId: {
      id = R.id.device_account_verification_box;
      ConstraintLayout deviceAccountVerificationBox = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccountVerificationBox == null) {
        break missingId;
      }

      id = R.id.device_account_verification_btn;
      Button deviceAccountVerificationBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccountVerificationBtn == null) {
        break missingId;
      }

      id = R.id.device_account_verification_cancel_btn;
      ImageView deviceAccountVerificationCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccountVerificationCancelBtn == null) {
        break missingId;
      }

      id = R.id.device_account_verification_checkbox;
      CheckBox deviceAccountVerificationCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccountVerificationCheckbox == null) {
        break missingId;
      }

      // The generic result of findChildViewById is cast to the declared type at this assignment. A
      // view with this id but another class would therefore raise ClassCastException here instead
      // of breaking out.
      id = R.id.device_account_verification_checkbox_layout;
      ConstraintLayout deviceAccountVerificationCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccountVerificationCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.device_account_verification_checkbox_text;
      TextView deviceAccountVerificationCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccountVerificationCheckboxText == null) {
        break missingId;
      }

      // Any view class passes here, so this lookup fails only when the id is absent.
      id = R.id.device_account_verification_line;
      View deviceAccountVerificationLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccountVerificationLine == null) {
        break missingId;
      }

      id = R.id.device_account_verification_loading_btn;
      Button deviceAccountVerificationLoadingBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccountVerificationLoadingBtn == null) {
        break missingId;
      }

      id = R.id.device_account_verification_loading_iv;
      ImageView deviceAccountVerificationLoadingIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccountVerificationLoadingIv == null) {
        break missingId;
      }

      id = R.id.device_account_verification_notice_content;
      TextView deviceAccountVerificationNoticeContent = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccountVerificationNoticeContent == null) {
        break missingId;
      }

      id = R.id.device_account_verification_title_main;
      TextView deviceAccountVerificationTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccountVerificationTitleMain == null) {
        break missingId;
      }

      id = R.id.device_account_verification_title_sub;
      TextView deviceAccountVerificationTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (deviceAccountVerificationTitleSub == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. rootView must itself be a ConstraintLayout
      // for this cast to pass.
      return new DialogDeviceAccountVerificationBinding((ConstraintLayout) rootView,
          deviceAccountVerificationBox, deviceAccountVerificationBtn,
          deviceAccountVerificationCancelBtn, deviceAccountVerificationCheckbox,
          deviceAccountVerificationCheckboxLayout, deviceAccountVerificationCheckboxText,
          deviceAccountVerificationLine, deviceAccountVerificationLoadingBtn,
          deviceAccountVerificationLoadingIv, deviceAccountVerificationNoticeContent,
          deviceAccountVerificationTitleMain, deviceAccountVerificationTitleSub);
    }
    // Because id was assigned before the failed lookup, this names that view. For a missing
    // loading image, the name ends in id/device_account_verification_loading_iv.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is appended to a prefix string. The exception then reaches whoever called
    // bind or either inflate overload.
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
