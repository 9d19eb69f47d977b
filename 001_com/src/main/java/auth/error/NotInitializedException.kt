package auth.error

/** Thrown when an API is called before [WemixSdk.initialize] completes. */
class NotInitializedException(message: String) : Exception(message)
