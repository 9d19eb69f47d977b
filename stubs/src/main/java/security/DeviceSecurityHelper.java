package security;

import android.content.Context;

/**
 * Stand-in for the protector's device-security runtime (not on this machine): the SDK asks for its
 * one instance before it starts its push and login parts; here it is always there and checks
 * nothing.
 */
public final class DeviceSecurityHelper {
    private static DeviceSecurityHelper instance;

    private DeviceSecurityHelper() {
    }

    public static synchronized DeviceSecurityHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSecurityHelper();
        }
        return instance;
    }
}
