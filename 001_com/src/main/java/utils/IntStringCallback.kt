package utils

/**
 * The auth token refresh's name for callback.IntStringCallback: a result code and its message.
 */
typealias IntStringCallback = callback.IntStringCallback
