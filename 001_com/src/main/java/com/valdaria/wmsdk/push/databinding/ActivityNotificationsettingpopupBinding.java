/*
 * Connects the notification-setting popup layout to typed view fields. The inflate overloads build
 * the layout, and bind looks up each child by id and fills an immutable holder. A missing child
 * stops the build and throws an exception that carries that child's resource name, so a layout
 * that drifts from these ids fails when it is bound, not later.
 */
package com.valdaria.wmsdk.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.push.R;
import com.lanririo.dc;

public final class ActivityNotificationsettingpopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout notificationPopupBack;

  @NonNull
  public final Button notificationPopupBtnNo;

  @NonNull
  public final Button notificationPopupBtnYes;

  @NonNull
  public final ConstraintLayout notificationPopupContainer;

  @NonNull
  public final TextView notificationPopupTitle;

  private ActivityNotificationsettingpopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout notificationPopupBack, @NonNull Button notificationPopupBtnNo,
      @NonNull Button notificationPopupBtnYes, @NonNull ConstraintLayout notificationPopupContainer,
      @NonNull TextView notificationPopupTitle) {
    this.rootView = rootView;
    this.notificationPopupBack = notificationPopupBack;
    this.notificationPopupBtnNo = notificationPopupBtnNo;
    this.notificationPopupBtnYes = notificationPopupBtnYes;
    this.notificationPopupContainer = notificationPopupContainer;
    this.notificationPopupTitle = notificationPopupTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsettingpopupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Builds a detached view: there is no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsettingpopupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching, so bind receives the layout's own root and
    // not the parent. When attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_notificationsettingpopup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsettingpopupBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // Each lookup that fails breaks out of this block with id still set to that view, so the code
    // after the block knows which one is missing.
    missingId: {
      id = R.id.notification_popup_btn_no;
      Button notificationPopupBtnNo = ViewBindings.findChildViewById(rootView, id);
      if (notificationPopupBtnNo == null) {
        break missingId;
      }

      id = R.id.notification_popup_btn_yes;
      Button notificationPopupBtnYes = ViewBindings.findChildViewById(rootView, id);
      if (notificationPopupBtnYes == null) {
        break missingId;
      }

      id = R.id.notification_popup_container;
      ConstraintLayout notificationPopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationPopupContainer == null) {
        break missingId;
      }

      id = R.id.notification_popup_title;
      TextView notificationPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationPopupTitle == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout notificationPopupBack = (ConstraintLayout) rootView;

      return new ActivityNotificationsettingpopupBinding((ConstraintLayout) rootView,
          notificationPopupBack, notificationPopupBtnNo, notificationPopupBtnYes,
          notificationPopupContainer, notificationPopupTitle);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a string from dc joined to the resource name.
    throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
  }
}
