package com.valdaria.wmsdk.auth.view.device.dialog.register.name;

import U3.a_2;

/**
 * Presenter contract for the device name dialog; confirm takes a completion callback.
 */
public interface DeviceNameInputPresenter {
    void onConfirmClicked(a_2 onDone);
    void onCancelClicked();
    void setDeviceName(String deviceName);
}
