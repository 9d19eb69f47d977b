package security;

import android.content.Context;

/**
 * Stand-in for the protector runtime's device security helper (the protector is not here): one
 * instance for the app, which the SDK only logs. The runtime's checks of the device are not made.
 */
public final class DeviceSecurityHelper {
    private static DeviceSecurityHelper instance;
    private final String packageName;

    private DeviceSecurityHelper(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized DeviceSecurityHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSecurityHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public String toString() {
        return "DeviceSecurityHelper(" + packageName + ")";
    }
}
