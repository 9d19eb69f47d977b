/*
 * Binds the registered device row layout. inflate builds the hierarchy from
 * AuthResources.layout.item_registered_device and passes the root to bind. bind looks up five
 * children by id in a fixed order and stores them with the root in final fields. Callers reach the
 * check and delete icons, the date and name texts and the inner layout through these fields, while
 * getRoot returns the view to place in a parent. Binding fails as a whole if any child is missing,
 * with an exception whose message ends with the absent resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.AuthResources;
import com.lanririo.dc;

public final class ItemRegisteredDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemRegisteredDeviceCheckIv;

  @NonNull
  public final TextView itemRegisteredDeviceDate;

  @NonNull
  public final ImageView itemRegisteredDeviceDeleteIv;

  /**
   * Found among the root's children by its own id, unlike the root, which is kept separately and
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout itemRegisteredDeviceLayout;

  @NonNull
  public final TextView itemRegisteredDeviceName;

  private ItemRegisteredDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemRegisteredDeviceCheckIv, @NonNull TextView itemRegisteredDeviceDate,
      @NonNull ImageView itemRegisteredDeviceDeleteIv,
      @NonNull ConstraintLayout itemRegisteredDeviceLayout,
      @NonNull TextView itemRegisteredDeviceName) {
    this.rootView = rootView;
    this.itemRegisteredDeviceCheckIv = itemRegisteredDeviceCheckIv;
    this.itemRegisteredDeviceDate = itemRegisteredDeviceDate;
    this.itemRegisteredDeviceDeleteIv = itemRegisteredDeviceDeleteIv;
    this.itemRegisteredDeviceLayout = itemRegisteredDeviceLayout;
    this.itemRegisteredDeviceName = itemRegisteredDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegisteredDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegisteredDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards means attachToParent true needs a non-null
    // parent; with false the parent only supplies layout parameters for the root.
    View root = inflater.inflate(AuthResources.layout.item_registered_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegisteredDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, check icon first and name last, and id keeps the last id tried.
    // So if both the date text and the name are missing, the message names the date text, the
    // earlier of the two.
    missingId: {
      id = AuthResources.id.item_registered_device_check_iv;
      ImageView itemRegisteredDeviceCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (itemRegisteredDeviceCheckIv == null) {
        break missingId;
      }

      id = AuthResources.id.item_registered_device_date;
      TextView itemRegisteredDeviceDate = ViewBindings.findChildViewById(rootView, id);
      if (itemRegisteredDeviceDate == null) {
        break missingId;
      }

      id = AuthResources.id.item_registered_device_delete_iv;
      ImageView itemRegisteredDeviceDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (itemRegisteredDeviceDeleteIv == null) {
        break missingId;
      }

      id = AuthResources.id.item_registered_device_layout;
      ConstraintLayout itemRegisteredDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemRegisteredDeviceLayout == null) {
        break missingId;
      }

      id = AuthResources.id.item_registered_device_name;
      TextView itemRegisteredDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (itemRegisteredDeviceName == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast assumes the inflated layout's top
      // view is a ConstraintLayout.
      return new ItemRegisteredDeviceBinding((ConstraintLayout) rootView,
          itemRegisteredDeviceCheckIv, itemRegisteredDeviceDate, itemRegisteredDeviceDeleteIv,
          itemRegisteredDeviceLayout, itemRegisteredDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException((dc._ƑʎǍ(-195400591)).concat(missingId));
  }
}
