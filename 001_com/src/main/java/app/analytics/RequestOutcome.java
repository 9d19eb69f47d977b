/*
 * Four fieldless constants: one success case and three failure cases, told apart by name or
 * ordinal.
 */
package app.analytics;

public enum RequestOutcome {
    SUCCESS,
    SERVER_ERROR,
    NO_CONNECTIVITY,
    UNKNOWN_ERROR
}
