/*
 * Binds the birthdate dialog layout: two Buttons, three TextViews and a nested ConstraintLayout
 * are looked up by id beneath a root ConstraintLayout. The inflate overloads inflate
 * AuthResources.layout.dialog_kws_bithdate and call bind, which returns a binding only when every
 * view exists and otherwise throws a NullPointerException naming the first missing id.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdaria.wmsdk.auth.AuthResources;
import com.lanririo.dc;

import androidx.viewbinding.ViewBindings;

public final class DialogKwsBithdateBinding {
  /**
   * Root handed to bind, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button kwsBirthdateCancelBtn;

  @NonNull
  public final TextView kwsBirthdateInfoTv;

  @NonNull
  public final Button kwsBirthdateRegisterBtn;

  @NonNull
  public final TextView kwsBirthdateSelectDay;

  @NonNull
  public final ConstraintLayout kwsBirthdateSelectLayout;

  @NonNull
  public final TextView kwsBirthdateSubInfoTv;

  /**
   * Private; bind is the only caller and has already confirmed that all six children exist.
   */
  private DialogKwsBithdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button kwsBirthdateCancelBtn, @NonNull TextView kwsBirthdateInfoTv,
      @NonNull Button kwsBirthdateRegisterBtn, @NonNull TextView kwsBirthdateSelectDay,
      @NonNull ConstraintLayout kwsBirthdateSelectLayout, @NonNull TextView kwsBirthdateSubInfoTv) {
    this.rootView = rootView;
    this.kwsBirthdateCancelBtn = kwsBirthdateCancelBtn;
    this.kwsBirthdateInfoTv = kwsBirthdateInfoTv;
    this.kwsBirthdateRegisterBtn = kwsBirthdateRegisterBtn;
    this.kwsBirthdateSelectDay = kwsBirthdateSelectDay;
    this.kwsBirthdateSelectLayout = kwsBirthdateSelectLayout;
    this.kwsBirthdateSubInfoTv = kwsBirthdateSubInfoTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKwsBithdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKwsBithdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so bind gets the layout root; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(AuthResources.layout.dialog_kws_bithdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKwsBithdateBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw below reports exactly the id that failed; e.g. if only
    // kws_birthdate_select_day is missing, the first three lookups pass and that id is reported.
    int id;
    // A break jumps past the return to the throw, and lookups after the first miss are skipped.
    missingId: {
      id = AuthResources.id.kws_birthdate_cancel_btn;
      Button kwsBirthdateCancelBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (kwsBirthdateCancelBtn == null) {
        break missingId;
      }

      id = AuthResources.id.kws_birthdate_info_tv;
      TextView kwsBirthdateInfoTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kwsBirthdateInfoTv == null) {
        break missingId;
      }

      id = AuthResources.id.kws_birthdate_register_btn;
      Button kwsBirthdateRegisterBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (kwsBirthdateRegisterBtn == null) {
        break missingId;
      }

      id = AuthResources.id.kws_birthdate_select_day;
      TextView kwsBirthdateSelectDay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kwsBirthdateSelectDay == null) {
        break missingId;
      }

      id = AuthResources.id.kws_birthdate_select_layout;
      ConstraintLayout kwsBirthdateSelectLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (kwsBirthdateSelectLayout == null) {
        break missingId;
      }

      id = AuthResources.id.kws_birthdate_sub_info_tv;
      TextView kwsBirthdateSubInfoTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kwsBirthdateSubInfoTv == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded; rootView must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new DialogKwsBithdateBinding((ConstraintLayout) rootView, kwsBirthdateCancelBtn,
          kwsBirthdateInfoTv, kwsBirthdateRegisterBtn, kwsBirthdateSelectDay,
          kwsBirthdateSelectLayout, kwsBirthdateSubInfoTv);
    }
    // The message is the text from dc._ƑʎǍ followed by the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
