/*
 * Binds the date-picker dialog layout: two Buttons and three NumberPickers are looked up by id
 * beneath a root ConstraintLayout. The inflate overloads inflate
 * AuthResources.layout.dialog_kws_datepicker and call bind, which returns a binding only when
 * every view exists and otherwise throws a NullPointerException naming the first missing id.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdaria.wmsdk.auth.AuthResources;
import com.lanririo.dc;

import androidx.viewbinding.ViewBindings;

public final class DialogKwsDatepickerBinding {
  /**
   * Root passed to bind, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button kwsDatePickerCancelBtn;

  @NonNull
  public final NumberPicker kwsDatePickerDay;

  @NonNull
  public final NumberPicker kwsDatePickerMonth;

  @NonNull
  public final Button kwsDatePickerOkBtn;

  @NonNull
  public final NumberPicker kwsDatePickerYear;

  /**
   * Private; bind constructs it only after all five lookups return non-null.
   */
  private DialogKwsDatepickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button kwsDatePickerCancelBtn, @NonNull NumberPicker kwsDatePickerDay,
      @NonNull NumberPicker kwsDatePickerMonth, @NonNull Button kwsDatePickerOkBtn,
      @NonNull NumberPicker kwsDatePickerYear) {
    this.rootView = rootView;
    this.kwsDatePickerCancelBtn = kwsDatePickerCancelBtn;
    this.kwsDatePickerDay = kwsDatePickerDay;
    this.kwsDatePickerMonth = kwsDatePickerMonth;
    this.kwsDatePickerOkBtn = kwsDatePickerOkBtn;
    this.kwsDatePickerYear = kwsDatePickerYear;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKwsDatepickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds the root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKwsDatepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind sees the layout root; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(AuthResources.layout.dialog_kws_datepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKwsDatepickerBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it is the one reported.
    int id;
    // Lookups run cancel, day, month, ok, year; if both month and year are missing, the break at
    // month skips the year lookup and only month is named.
    missingId: {
      id = AuthResources.id.kws_date_picker_cancel_btn;
      Button kwsDatePickerCancelBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (kwsDatePickerCancelBtn == null) {
        break missingId;
      }

      id = AuthResources.id.kws_date_picker_day;
      // The cast requires the view with this id to be a NumberPicker; another class throws
      // ClassCastException.
      NumberPicker kwsDatePickerDay = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (kwsDatePickerDay == null) {
        break missingId;
      }

      id = AuthResources.id.kws_date_picker_month;
      NumberPicker kwsDatePickerMonth = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (kwsDatePickerMonth == null) {
        break missingId;
      }

      id = AuthResources.id.kws_date_picker_ok_btn;
      Button kwsDatePickerOkBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (kwsDatePickerOkBtn == null) {
        break missingId;
      }

      id = AuthResources.id.kws_date_picker_year;
      NumberPicker kwsDatePickerYear = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (kwsDatePickerYear == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new DialogKwsDatepickerBinding((ConstraintLayout) rootView, kwsDatePickerCancelBtn,
          kwsDatePickerDay, kwsDatePickerMonth, kwsDatePickerOkBtn, kwsDatePickerYear);
    }
    // The exception message joins the text from dc._ƑʎǍ with the full resource name of the missing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
