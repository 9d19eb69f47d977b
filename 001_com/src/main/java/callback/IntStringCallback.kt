package callback

/**
 * A result code and its message, as the auth SDK's request handlers report them.
 */
typealias IntStringCallback = (Int, String) -> Unit
