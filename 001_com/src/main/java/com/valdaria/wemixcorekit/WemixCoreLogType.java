/*
 * Log severity levels, each carrying a fixed integer code from 0 for Debug up to 3 for Error.
 */
package com.valdaria.wemixcorekit;

public enum WemixCoreLogType {
    Debug(0),
    Info(1),
    Warning(2),
    Error(3);

    private final int type;

    WemixCoreLogType(int types) {
        this.type = types;
    }

    public final int getType() {
        return this.type;
    }
}
