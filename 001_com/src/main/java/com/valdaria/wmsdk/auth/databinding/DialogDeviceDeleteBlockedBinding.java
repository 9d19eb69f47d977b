/*
 * Binds the dialog_device_delete_blocked layout: a ConstraintLayout root with eight required
 * children, typed as two ImageViews, two plain Views, a nested ConstraintLayout and three
 * TextViews. Control runs from either inflate overload through bind to the private constructor.
 * bind checks the children in a fixed order and builds the binding only if none is missing. The
 * first missing child stops the process with a NullPointerException that carries that child's
 * resource name, so a binding object always has all eight references filled.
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
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.R;
import com.lanririo.dc;

@SuppressWarnings({"All", "unused", "WeakerAccess"})
public final class DialogDeviceDeleteBlockedBinding {

  // The root is kept private and reached through getRootView or getRoot, which differ only in
  // declared return type.
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceDeleteBlockedCancelBtn;

  // Typed as View, so any widget class carrying this id is accepted by bind.
  @NonNull
  public final View deviceDeleteBlockedLine;

  @NonNull
  public final ImageView deviceDeleteBlockedMypageIv;

  // This field is a nested container, separate from rootView even though it has the same class.
  @NonNull
  public final ConstraintLayout deviceDeleteBlockedMypageLayout;

  // This is a second plain-View child. Like the other line, it fails the lookup only when its id
  // is absent.
  @NonNull
  public final View deviceDeleteBlockedMypageLine;

  @NonNull
  public final TextView deviceDeleteBlockedMypageTv;

  @NonNull
  public final TextView deviceDeleteBlockedTitleMain;

  @NonNull
  public final TextView deviceDeleteBlockedTitleSub;

  // Returns rootView under the general View type.
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static DialogDeviceDeleteBlockedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach set to false. The root is returned unattached, with
    // layout params not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceDeleteBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_device_delete_blocked, parent, false);
    // A null parent combined with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw after the view was added to parent. In that case the parent keeps the
    // new child even though no binding is returned.
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  private DialogDeviceDeleteBlockedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceDeleteBlockedCancelBtn, @NonNull View deviceDeleteBlockedLine,
      @NonNull ImageView deviceDeleteBlockedMypageIv,
      @NonNull ConstraintLayout deviceDeleteBlockedMypageLayout,
      @NonNull View deviceDeleteBlockedMypageLine, @NonNull TextView deviceDeleteBlockedMypageTv,
      @NonNull TextView deviceDeleteBlockedTitleMain,
      @NonNull TextView deviceDeleteBlockedTitleSub) {
    this.rootView = rootView;
    this.deviceDeleteBlockedCancelBtn = deviceDeleteBlockedCancelBtn;
    this.deviceDeleteBlockedLine = deviceDeleteBlockedLine;
    this.deviceDeleteBlockedMypageIv = deviceDeleteBlockedMypageIv;
    this.deviceDeleteBlockedMypageLayout = deviceDeleteBlockedMypageLayout;
    this.deviceDeleteBlockedMypageLine = deviceDeleteBlockedMypageLine;
    this.deviceDeleteBlockedMypageTv = deviceDeleteBlockedMypageTv;
    this.deviceDeleteBlockedTitleMain = deviceDeleteBlockedTitleMain;
    this.deviceDeleteBlockedTitleSub = deviceDeleteBlockedTitleSub;
  }

  @NonNull
  public static DialogDeviceDeleteBlockedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The order of the checks decides which id is reported. When several children are missing, the
    // earliest in this sequence wins.
    missingId: {
      id = R.id.device_delete_blocked_cancel_btn;
      ImageView deviceDeleteBlockedCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteBlockedCancelBtn == null) {
        break missingId;
      }

      id = R.id.device_delete_blocked_line;
      View deviceDeleteBlockedLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteBlockedLine == null) {
        break missingId;
      }

      id = R.id.device_delete_blocked_mypage_iv;
      ImageView deviceDeleteBlockedMypageIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteBlockedMypageIv == null) {
        break missingId;
      }

      // The assignment casts to ConstraintLayout. A view with this id but another class would
      // throw ClassCastException instead of breaking out.
      id = R.id.device_delete_blocked_mypage_layout;
      ConstraintLayout deviceDeleteBlockedMypageLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteBlockedMypageLayout == null) {
        break missingId;
      }

      id = R.id.device_delete_blocked_mypage_line;
      View deviceDeleteBlockedMypageLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteBlockedMypageLine == null) {
        break missingId;
      }

      id = R.id.device_delete_blocked_mypage_tv;
      TextView deviceDeleteBlockedMypageTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteBlockedMypageTv == null) {
        break missingId;
      }

      id = R.id.device_delete_blocked_title_main;
      TextView deviceDeleteBlockedTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteBlockedTitleMain == null) {
        break missingId;
      }

      id = R.id.device_delete_blocked_title_sub;
      TextView deviceDeleteBlockedTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeleteBlockedTitleSub == null) {
        break missingId;
      }

      // This cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new DialogDeviceDeleteBlockedBinding((ConstraintLayout) rootView,
          deviceDeleteBlockedCancelBtn, deviceDeleteBlockedLine, deviceDeleteBlockedMypageIv,
          deviceDeleteBlockedMypageLayout, deviceDeleteBlockedMypageLine,
          deviceDeleteBlockedMypageTv, deviceDeleteBlockedTitleMain, deviceDeleteBlockedTitleSub);
    }
    // The id still holds the value set just before the failed lookup. If only the subtitle were
    // missing, the name would end in id/device_delete_blocked_title_sub.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is concatenated after a prefix, and the exception passes up through bind
    // and any inflate call.
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
