/*
 * Binds the dialog_device_delete_success layout: nine children under a ConstraintLayout root. They
 * are a Button, two ImageViews, a plain View, a nested ConstraintLayout and four TextViews. Either
 * inflate overload creates the tree and passes it to bind. bind resolves each child by id in a
 * fixed order and constructs the binding only when all of them exist. A missing child ends binding
 * with a NullPointerException naming that child's resource, so callers never see a binding with
 * unset fields.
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
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.R;
import com.lanririo.dc;

@SuppressWarnings({"All", "unused", "WeakerAccess"})
public final class DialogDeviceDeleteSuccessBinding {

  // This is the layout root, exposed through getRootView as a ConstraintLayout and through getRoot
  // as a View.
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deviceDeleteSuccessBtn;

  @NonNull
  public final ImageView deviceDeleteSuccessCancelBtn;

  // Declared as View, so only the presence of the id matters to bind, not the widget class.
  @NonNull
  public final View deviceDeleteSuccessLine;

  @NonNull
  public final TextView deviceDeleteSuccessRegisteredName;

  @NonNull
  public final TextView deviceDeleteSuccessTitleMain;

  @NonNull
  public final TextView deviceDeleteSuccessTitleSub;

  // A nested container found like any other child. It is not the root despite sharing its type.
  @NonNull
  public final ConstraintLayout deviceDeleteSuccessWarningBox;

  @NonNull
  public final ImageView deviceDeleteSuccessWarningIv;

  @NonNull
  public final TextView deviceDeleteSuccessWarningTv;

  // Gives the same root as getRootView, typed as View.
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static DialogDeviceDeleteSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceDeleteSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled below rather than by the inflater. With attachToRoot true, inflate
    // would return the parent, which bind could not use.
    View root = inflater.inflate(R.layout.dialog_device_delete_success, parent, false);
    // parent must be non-null when this flag is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws at this point, a root already added to parent stays there.
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  private DialogDeviceDeleteSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deviceDeleteSuccessBtn, @NonNull ImageView deviceDeleteSuccessCancelBtn,
      @NonNull View deviceDeleteSuccessLine,
      @NonNull TextView deviceDeleteSuccessRegisteredName,
      @NonNull TextView deviceDeleteSuccessTitleMain, @NonNull TextView deviceDeleteSuccessTitleSub,
      @NonNull ConstraintLayout deviceDeleteSuccessWarningBox,
      @NonNull ImageView deviceDeleteSuccessWarningIv,
      @NonNull TextView deviceDeleteSuccessWarningTv) {
    this.rootView = rootView;
    this.deviceDeleteSuccessBtn = deviceDeleteSuccessBtn;
    this.deviceDeleteSuccessCancelBtn = deviceDeleteSuccessCancelBtn;
    this.deviceDeleteSuccessLine = deviceDeleteSuccessLine;
    this.deviceDeleteSuccessRegisteredName = deviceDeleteSuccessRegisteredName;
    this.deviceDeleteSuccessTitleMain = deviceDeleteSuccessTitleMain;
    this.deviceDeleteSuccessTitleSub = deviceDeleteSuccessTitleSub;
    this.deviceDeleteSuccessWarningBox = deviceDeleteSuccessWarningBox;
    this.deviceDeleteSuccessWarningIv = deviceDeleteSuccessWarningIv;
    this.deviceDeleteSuccessWarningTv = deviceDeleteSuccessWarningTv;
  }

  @NonNull
  public static DialogDeviceDeleteSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Checks run in field order, and only the first missing id is reported even if later ones are
    // also absent.
    missingId: {
      // Each id is assigned before its lookup. A break therefore leaves id pointing at the view
      // that was not found.
      id = R.id.device_delete_success_btn;
      Button deviceDeleteSuccessBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteSuccessBtn == null) {
        break missingId;
      }

      id = R.id.device_delete_success_cancel_btn;
      ImageView deviceDeleteSuccessCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteSuccessCancelBtn == null) {
        break missingId;
      }

      id = R.id.device_delete_success_line;
      View deviceDeleteSuccessLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteSuccessLine == null) {
        break missingId;
      }

      id = R.id.device_delete_success_registered_name;
      TextView deviceDeleteSuccessRegisteredName = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteSuccessRegisteredName == null) {
        break missingId;
      }

      id = R.id.device_delete_success_title_main;
      TextView deviceDeleteSuccessTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteSuccessTitleMain == null) {
        break missingId;
      }

      id = R.id.device_delete_success_title_sub;
      TextView deviceDeleteSuccessTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteSuccessTitleSub == null) {
        break missingId;
      }

      // A view with this id but a class other than ConstraintLayout would throw ClassCastException
      // at this assignment rather than break out.
      id = R.id.device_delete_success_warning_box;
      ConstraintLayout deviceDeleteSuccessWarningBox = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteSuccessWarningBox == null) {
        break missingId;
      }

      id = R.id.device_delete_success_warning_iv;
      ImageView deviceDeleteSuccessWarningIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteSuccessWarningIv == null) {
        break missingId;
      }

      id = R.id.device_delete_success_warning_tv;
      TextView deviceDeleteSuccessWarningTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteSuccessWarningTv == null) {
        break missingId;
      }

      // Reached only when all nine lookups return views. The cast requires rootView to be a
      // ConstraintLayout.
      return new DialogDeviceDeleteSuccessBinding((ConstraintLayout) rootView,
          deviceDeleteSuccessBtn, deviceDeleteSuccessCancelBtn, deviceDeleteSuccessLine,
          deviceDeleteSuccessRegisteredName, deviceDeleteSuccessTitleMain,
          deviceDeleteSuccessTitleSub, deviceDeleteSuccessWarningBox, deviceDeleteSuccessWarningIv,
          deviceDeleteSuccessWarningTv);
    }
    // If only the warning text were missing, this would yield a name ending in
    // id/device_delete_success_warning_tv.
    String missingId = rootView.getResources().getResourceName(id);
    // The name is appended to a prefix string, and the exception reaches the caller of bind or
    // inflate.
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
