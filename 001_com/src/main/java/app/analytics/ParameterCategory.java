/*
 * Single-constant enum whose constructor stores a string that getValue returns unchanged.
 */
package app.analytics;

public enum ParameterCategory {
    IAPParameters("iap_parameters");

    private final String value;

    ParameterCategory(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
