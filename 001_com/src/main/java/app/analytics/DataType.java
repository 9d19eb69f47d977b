/*
 * Three constants, each keeping the string passed to its constructor in a private final field.
 */
package app.analytics;

public enum DataType {
    CustomData("custom_data"),
    OperationalData("operational_data"),
    CustomAndOperationalData("custom_and_operational_data");

    private final String value;

    DataType(String str) {
        this.value = str;
    }
}
