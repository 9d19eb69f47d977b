/*
 * Checked exception that only wraps a cause and adds no message of its own.
 */
package app.error;

public final class WrappedException extends Exception {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
