/*
 * Binds the activity_device_registration layout. inflate builds the view tree and passes it to
 * bind, which checks for one FrameLayout container and builds the binding only if it is found. The
 * root ConstraintLayout fills two fields, rootView and activityDeviceRegistration, which therefore
 * hold the same object.
 */
package com.valdaria.wmsdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdaria.wmsdk.auth.R;
import com.lanririo.dc;

public final class ActivityDeviceRegistrationBinding {
    public final ConstraintLayout activityDeviceRegistration;

    public final FrameLayout activityDeviceRegistrationContainer;

    private ActivityDeviceRegistrationBinding(ConstraintLayout rootView,
            ConstraintLayout activityDeviceRegistration,
            FrameLayout activityDeviceRegistrationContainer) {
        this.rootView = rootView;
        this.activityDeviceRegistration = activityDeviceRegistration;
        this.activityDeviceRegistrationContainer = activityDeviceRegistrationContainer;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    private final ConstraintLayout rootView;

    public View getRoot() {
        return this.getRootLayout();
    }

    public static ActivityDeviceRegistrationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDeviceRegistrationBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout parameters here. Attachment happens below and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_device_registration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDeviceRegistrationBinding bind(View rootView) {
        int id;
        missingId: {
            // The root is cast rather than looked up, because findChildViewById searches only
            // beneath rootView. A root that is not a ConstraintLayout throws ClassCastException.
            ConstraintLayout activityDeviceRegistration = (ConstraintLayout) rootView;
            id = R.id.activity_device_registration_container;
            FrameLayout activityDeviceRegistrationContainer = ViewBindings.findChildViewById(rootView, id);
            if (activityDeviceRegistrationContainer == null) {
                break missingId;
            }
            return new ActivityDeviceRegistrationBinding((ConstraintLayout) rootView, activityDeviceRegistration,
                    activityDeviceRegistrationContainer);
        }
        // Reached only after the break, with id still holding the container's id, so the message
        // ends with that view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(dc._ƑʎǍ(-195400591).concat(missingId));
    }
}
