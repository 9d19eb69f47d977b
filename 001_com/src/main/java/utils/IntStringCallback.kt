package utils

/**
 * A result code and its message, as the auth token refresh reports them.
 */
typealias IntStringCallback = (Int, String) -> Unit
