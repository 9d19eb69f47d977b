/*
 * Gives typed access to the views of the activity_transfer_data layout: a ConstraintLayout root
 * holding a TextView, an EditText and two Buttons. Both inflate overloads build the view tree and
 * pass it to bind. bind finds each child by id and calls the private constructor only after all
 * four have been found, so every field of a returned binding is set. If a child is missing, bind
 * throws rather than return a partial binding.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.R;
import com.lanririo.dc;

@SuppressWarnings({"All", "unused", "WeakerAccess"})
public final class ActivityTransferDataBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loginTransferData;

  @NonNull
  public final Button loginTransferDataCancelBtn;

  @NonNull
  public final Button loginTransferDataConfirmBtn;

  @NonNull
  public final EditText loginTransferDataEdit;

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ActivityTransferDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against a container, and the
    // caller must attach the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets layout params that suit it. Attaching stays off
    // here because inflating with attachToRoot true returns the parent rather than the layout
    // root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_transfer_data, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  private ActivityTransferDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loginTransferData, @NonNull Button loginTransferDataCancelBtn,
      @NonNull Button loginTransferDataConfirmBtn, @NonNull EditText loginTransferDataEdit) {
    this.rootView = rootView;
    this.loginTransferData = loginTransferData;
    this.loginTransferDataCancelBtn = loginTransferDataCancelBtn;
    this.loginTransferDataConfirmBtn = loginTransferDataConfirmBtn;
    this.loginTransferDataEdit = loginTransferDataEdit;
  }

  @NonNull
  public static ActivityTransferDataBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id naming the view that failed. If
      // only the cancel button is absent, id still holds R.id.login_transfer_data_cancel_btn when
      // the block is left.
      id = R.id.login_transfer_data;
      TextView loginTransferData = ViewBindings.findChildViewById(rootView, id);
      if (loginTransferData == null) {
        break missingId;
      }

      id = R.id.login_transfer_data_cancel_btn;
      Button loginTransferDataCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginTransferDataCancelBtn == null) {
        break missingId;
      }

      id = R.id.login_transfer_data_confirm_btn;
      Button loginTransferDataConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginTransferDataConfirmBtn == null) {
        break missingId;
      }

      id = R.id.login_transfer_data_edit;
      EditText loginTransferDataEdit = ViewBindings.findChildViewById(rootView, id);
      if (loginTransferDataEdit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityTransferDataBinding((ConstraintLayout) rootView, loginTransferData,
          loginTransferDataCancelBtn, loginTransferDataConfirmBtn, loginTransferDataEdit);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name, so the
    // message identifies the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
