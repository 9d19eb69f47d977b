/*
 * Declares three calls: store a device name, confirm with a Kotlin completion function to run
 * afterwards, and cancel.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.register.name;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface DeviceNameInputPresenter {
    void onConfirmClicked(Function0<Unit> onDone);
    void onCancelClicked();
    void setDeviceName(String deviceName);
}
