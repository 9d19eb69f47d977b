/*
 * Binds the views of a dialog layout used to rename a device, with a text field, a clear icon, a
 * length counter, two guidelines and loading views, to typed final fields. Both inflate overloads
 * inflate the layout and then call bind. bind resolves sixteen children by id and uses the root
 * itself as a seventeenth field. The first child that cannot be found stops the lookup and causes
 * an exception that carries the resource name of that child.
 */
package com.valdaria.wmsdk.auth.databinding;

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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.R;
import com.lanririo.dc;

/**
 * Every field is non-null once construction succeeds, because bind checks each lookup before
 * calling the private constructor.
 */
public final class DialogDeviceRenameBinding implements ViewBinding {
  @NonNull
  public final ImageView deviceRenameBackIv;

  @NonNull
  public final Button deviceRenameBtn;

  @NonNull
  public final ImageView deviceRenameCancelBtn;

  @NonNull
  public final EditText deviceRenameEdit;

  @NonNull
  public final ImageView deviceRenameFieldClearIv;

  @NonNull
  public final LinearLayout deviceRenameFieldCountLayout;

  @NonNull
  public final TextView deviceRenameFieldCountLength;

  @NonNull
  public final TextView deviceRenameFieldCountMax;

  @NonNull
  public final ConstraintLayout deviceRenameFieldLayout;

  @NonNull
  public final Guideline deviceRenameGuideEnd;

  @NonNull
  public final Guideline deviceRenameGuideStart;

  @NonNull
  public final ConstraintLayout deviceRenameLayout;

  @NonNull
  public final View deviceRenameLine;

  @NonNull
  public final Button deviceRenameLoadingBtn;

  @NonNull
  public final ImageView deviceRenameLoadingIv;

  @NonNull
  public final TextView deviceRenameTitleMain;

  @NonNull
  public final TextView deviceRenameTitleSub;

  /**
   * Takes the views in the same order as the fields, so when a field is added, the parameter list
   * and the call in bind must be changed together.
   */
  private DialogDeviceRenameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceRenameBackIv, @NonNull Button deviceRenameBtn,
      @NonNull ImageView deviceRenameCancelBtn, @NonNull EditText deviceRenameEdit,
      @NonNull ImageView deviceRenameFieldClearIv,
      @NonNull LinearLayout deviceRenameFieldCountLayout,
      @NonNull TextView deviceRenameFieldCountLength, @NonNull TextView deviceRenameFieldCountMax,
      @NonNull ConstraintLayout deviceRenameFieldLayout, @NonNull Guideline deviceRenameGuideEnd,
      @NonNull Guideline deviceRenameGuideStart, @NonNull ConstraintLayout deviceRenameLayout,
      @NonNull View deviceRenameLine, @NonNull Button deviceRenameLoadingBtn,
      @NonNull ImageView deviceRenameLoadingIv, @NonNull TextView deviceRenameTitleMain,
      @NonNull TextView deviceRenameTitleSub) {
    this.rootView = rootView;
    this.deviceRenameBackIv = deviceRenameBackIv;
    this.deviceRenameBtn = deviceRenameBtn;
    this.deviceRenameCancelBtn = deviceRenameCancelBtn;
    this.deviceRenameEdit = deviceRenameEdit;
    this.deviceRenameFieldClearIv = deviceRenameFieldClearIv;
    this.deviceRenameFieldCountLayout = deviceRenameFieldCountLayout;
    this.deviceRenameFieldCountLength = deviceRenameFieldCountLength;
    this.deviceRenameFieldCountMax = deviceRenameFieldCountMax;
    this.deviceRenameFieldLayout = deviceRenameFieldLayout;
    this.deviceRenameGuideEnd = deviceRenameGuideEnd;
    this.deviceRenameGuideStart = deviceRenameGuideStart;
    this.deviceRenameLayout = deviceRenameLayout;
    this.deviceRenameLine = deviceRenameLine;
    this.deviceRenameLoadingBtn = deviceRenameLoadingBtn;
    this.deviceRenameLoadingIv = deviceRenameLoadingIv;
    this.deviceRenameTitleMain = deviceRenameTitleMain;
    this.deviceRenameTitleSub = deviceRenameTitleSub;
  }

  /**
   * Returns the same object as deviceRenameLayout, because bind uses the root for that field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private final ConstraintLayout rootView;

  /**
   * Delegates with a null parent and no attachment; the caller becomes responsible for placing the
   * root.
   */
  @NonNull
  public static DialogDeviceRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so that layout params can be made; attaching
    // happens in the check below.
    View root = inflater.inflate(R.layout.dialog_device_rename, parent, false);
    // When attachToParent is true, the parent must not be null, or addView throws after the layout
    // has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the lookups in field order and leaves the labelled block at the first missing id. No
   * binding object is created unless all the lookups succeed.
   */
  @NonNull
  public static DialogDeviceRenameBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.device_rename_back_iv;
      ImageView deviceRenameBackIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameBackIv == null) {
        break missingId;
      }

      id = R.id.device_rename_btn;
      Button deviceRenameBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameBtn == null) {
        break missingId;
      }

      id = R.id.device_rename_cancel_btn;
      ImageView deviceRenameCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameCancelBtn == null) {
        break missingId;
      }

      id = R.id.device_rename_edit;
      EditText deviceRenameEdit = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameEdit == null) {
        break missingId;
      }

      id = R.id.device_rename_field_clear_iv;
      ImageView deviceRenameFieldClearIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameFieldClearIv == null) {
        break missingId;
      }

      id = R.id.device_rename_field_count_layout;
      LinearLayout deviceRenameFieldCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameFieldCountLayout == null) {
        break missingId;
      }

      id = R.id.device_rename_field_count_length;
      TextView deviceRenameFieldCountLength = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameFieldCountLength == null) {
        break missingId;
      }

      id = R.id.device_rename_field_count_max;
      TextView deviceRenameFieldCountMax = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameFieldCountMax == null) {
        break missingId;
      }

      id = R.id.device_rename_field_layout;
      ConstraintLayout deviceRenameFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameFieldLayout == null) {
        break missingId;
      }

      id = R.id.device_rename_guide_end;
      // Guidelines are views too, so they are found by id like the other children; a missing one
      // fails bind in the same way.
      Guideline deviceRenameGuideEnd = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameGuideEnd == null) {
        break missingId;
      }

      id = R.id.device_rename_guide_start;
      Guideline deviceRenameGuideStart = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameGuideStart == null) {
        break missingId;
      }

      // The root is cast and stored as a field instead of being looked up by id. It throws
      // ClassCastException only if the ten lookups above have all succeeded and the root is not a
      // ConstraintLayout.
      ConstraintLayout deviceRenameLayout = (ConstraintLayout) rootView;

      id = R.id.device_rename_line;
      View deviceRenameLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameLine == null) {
        break missingId;
      }

      id = R.id.device_rename_loading_btn;
      Button deviceRenameLoadingBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameLoadingBtn == null) {
        break missingId;
      }

      id = R.id.device_rename_loading_iv;
      ImageView deviceRenameLoadingIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameLoadingIv == null) {
        break missingId;
      }

      id = R.id.device_rename_title_main;
      TextView deviceRenameTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameTitleMain == null) {
        break missingId;
      }

      id = R.id.device_rename_title_sub;
      TextView deviceRenameTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenameTitleSub == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so getRoot and deviceRenameLayout always
      // refer to the same view.
      return new DialogDeviceRenameBinding((ConstraintLayout) rootView, deviceRenameBackIv,
          deviceRenameBtn, deviceRenameCancelBtn, deviceRenameEdit, deviceRenameFieldClearIv,
          deviceRenameFieldCountLayout, deviceRenameFieldCountLength, deviceRenameFieldCountMax,
          deviceRenameFieldLayout, deviceRenameGuideEnd, deviceRenameGuideStart, deviceRenameLayout,
          deviceRenameLine, deviceRenameLoadingBtn, deviceRenameLoadingIv, deviceRenameTitleMain,
          deviceRenameTitleSub);
    }
    // At this point id is the id of the failed lookup. For instance, if the title_main view is
    // missing, the message ends with the full name of device_rename_title_main.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is joined to the text from the call, so the exception names exactly which
    // child is absent.
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
