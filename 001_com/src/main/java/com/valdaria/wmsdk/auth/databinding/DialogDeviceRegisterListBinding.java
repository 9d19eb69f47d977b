/*
 * Wraps one inflated dialog layout that shows a list of devices, with a recycler view, a
 * total-devices label, a warning box and a row for a separate page. inflate creates the view tree,
 * optionally adds it to a parent, and hands the root to bind. bind finds thirteen children by id
 * and returns a binding only if every one of them is present. Unlike the other two bindings in the
 * package, no field holds the root itself; the root is reached only through getRoot.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.R;
import com.lanririo.dc;

/**
 * Holds final references to views of one inflated tree; a new binding is needed for each
 * inflation.
 */
public final class DialogDeviceRegisterListBinding implements ViewBinding {
  @NonNull
  public final ImageView deviceRegisterListCancelBtn;

  @NonNull
  public final RecyclerView deviceRegisterListItemRv;

  @NonNull
  public final View deviceRegisterListLine;

  @NonNull
  public final ImageView deviceRegisterListLoadingIv;

  @NonNull
  public final ImageView deviceRegisterListMypageIv;

  @NonNull
  public final ConstraintLayout deviceRegisterListMypageLayout;

  @NonNull
  public final View deviceRegisterListMypageLine;

  @NonNull
  public final TextView deviceRegisterListMypageTv;

  @NonNull
  public final TextView deviceRegisterListTitleMain;

  @NonNull
  public final TextView deviceRegisterListTotalDevices;

  @NonNull
  public final ConstraintLayout deviceRegisterListWarningBox;

  @NonNull
  public final ImageView deviceRegisterListWarningIv;

  @NonNull
  public final TextView deviceRegisterListWarningTv;

  /**
   * Stores the root and the thirteen children exactly as bind passes them, with no checks of its
   * own.
   */
  private DialogDeviceRegisterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceRegisterListCancelBtn, @NonNull RecyclerView deviceRegisterListItemRv,
      @NonNull View deviceRegisterListLine, @NonNull ImageView deviceRegisterListLoadingIv,
      @NonNull ImageView deviceRegisterListMypageIv,
      @NonNull ConstraintLayout deviceRegisterListMypageLayout, @NonNull View deviceRegisterListMypageLine,
      @NonNull TextView deviceRegisterListMypageTv, @NonNull TextView deviceRegisterListTitleMain,
      @NonNull TextView deviceRegisterListTotalDevices,
      @NonNull ConstraintLayout deviceRegisterListWarningBox,
      @NonNull ImageView deviceRegisterListWarningIv, @NonNull TextView deviceRegisterListWarningTv) {
    this.rootView = rootView;
    this.deviceRegisterListCancelBtn = deviceRegisterListCancelBtn;
    this.deviceRegisterListItemRv = deviceRegisterListItemRv;
    this.deviceRegisterListLine = deviceRegisterListLine;
    this.deviceRegisterListLoadingIv = deviceRegisterListLoadingIv;
    this.deviceRegisterListMypageIv = deviceRegisterListMypageIv;
    this.deviceRegisterListMypageLayout = deviceRegisterListMypageLayout;
    this.deviceRegisterListMypageLine = deviceRegisterListMypageLine;
    this.deviceRegisterListMypageTv = deviceRegisterListMypageTv;
    this.deviceRegisterListTitleMain = deviceRegisterListTitleMain;
    this.deviceRegisterListTotalDevices = deviceRegisterListTotalDevices;
    this.deviceRegisterListWarningBox = deviceRegisterListWarningBox;
    this.deviceRegisterListWarningIv = deviceRegisterListWarningIv;
    this.deviceRegisterListWarningTv = deviceRegisterListWarningTv;
  }

  /**
   * The return type is ConstraintLayout, so the root of this layout must be one; bind enforces
   * this with its cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private final ConstraintLayout rootView;

  /**
   * Without a parent, the root's layout params are not resolved against a container, and the
   * caller is left to add the view.
   */
  @NonNull
  public static DialogDeviceRegisterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceRegisterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater size the root from its layout
    // attributes, while bind still gets the root and not the parent.
    View root = inflater.inflate(R.layout.dialog_device_register_list, parent, false);
    // A null parent together with attachToParent true fails with NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids are tried in the same order as the fields, so the exception reports the earliest
   * missing child in that order.
   */
  @NonNull
  public static DialogDeviceRegisterListBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.device_register_list_cancel_btn;
      ImageView deviceRegisterListCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListCancelBtn == null) {
        break missingId;
      }

      id = R.id.device_register_list_item_rv;
      // The RecyclerView is only located here; setting its adapter and layout manager is left to
      // the code that uses the binding.
      RecyclerView deviceRegisterListItemRv = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListItemRv == null) {
        break missingId;
      }

      id = R.id.device_register_list_line;
      View deviceRegisterListLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListLine == null) {
        break missingId;
      }

      id = R.id.device_register_list_loading_iv;
      ImageView deviceRegisterListLoadingIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListLoadingIv == null) {
        break missingId;
      }

      id = R.id.device_register_list_mypage_iv;
      ImageView deviceRegisterListMypageIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListMypageIv == null) {
        break missingId;
      }

      id = R.id.device_register_list_mypage_layout;
      ConstraintLayout deviceRegisterListMypageLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListMypageLayout == null) {
        break missingId;
      }

      id = R.id.device_register_list_mypage_line;
      View deviceRegisterListMypageLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListMypageLine == null) {
        break missingId;
      }

      id = R.id.device_register_list_mypage_tv;
      TextView deviceRegisterListMypageTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListMypageTv == null) {
        break missingId;
      }

      id = R.id.device_register_list_title_main;
      TextView deviceRegisterListTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListTitleMain == null) {
        break missingId;
      }

      id = R.id.device_register_list_total_devices;
      TextView deviceRegisterListTotalDevices = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListTotalDevices == null) {
        break missingId;
      }

      id = R.id.device_register_list_warning_box;
      ConstraintLayout deviceRegisterListWarningBox = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListWarningBox == null) {
        break missingId;
      }

      id = R.id.device_register_list_warning_iv;
      ImageView deviceRegisterListWarningIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListWarningIv == null) {
        break missingId;
      }

      id = R.id.device_register_list_warning_tv;
      TextView deviceRegisterListWarningTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceRegisterListWarningTv == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // ConstraintLayout but has all thirteen children therefore fails with ClassCastException
      // instead of the missing-id error.
      return new DialogDeviceRegisterListBinding((ConstraintLayout) rootView,
          deviceRegisterListCancelBtn, deviceRegisterListItemRv, deviceRegisterListLine,
          deviceRegisterListLoadingIv, deviceRegisterListMypageIv, deviceRegisterListMypageLayout,
          deviceRegisterListMypageLine, deviceRegisterListMypageTv, deviceRegisterListTitleMain,
          deviceRegisterListTotalDevices, deviceRegisterListWarningBox, deviceRegisterListWarningIv,
          deviceRegisterListWarningTv);
    }
    // Because id is reassigned before each lookup, it names the child that broke the block. For
    // example, if every lookup succeeds up to device_register_list_total_devices, the message ends
    // with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here guarantees that callers never see a binding with a null field.
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
