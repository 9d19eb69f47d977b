/*
 * Each theme pairs a nonzero int code with a lowercase name. Because the codes are 1 and 2, 0
 * stays free to mean no theme, and no constant matches it.
 */
package com.valdaria.wmsdk.core.maintenance;

/**
 * The maintenance page's theme: the code travels as an intent extra (0 means none), the string
 * value goes to the page.
 */
public enum MaintenanceTheme {
    Dark(1, "dark"),
    Light(2, "light");

    private final int code;
    private final String stringValue;

    MaintenanceTheme(int code, String stringValue) {
        this.code = code;
        this.stringValue = stringValue;
    }

    public final int getCode() {
        return code;
    }

    public final String getStringValue() {
        return stringValue;
    }
}
