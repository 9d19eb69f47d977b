/*
 * Defines the three operation modes, each carrying a fixed integer code (-1, 0 or 1) returned by
 * getValue.
 */
package app.iap.status;

public abstract class IapModes {
    public enum OperationMode {
        OPERATION_MODE_TEST_FAILURE(-1),
        OPERATION_MODE_PRODUCTION(0),
        OPERATION_MODE_TEST(1);

        private final int value;

        OperationMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
