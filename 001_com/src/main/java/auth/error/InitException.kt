/*
 * Plain exception carrying only a message; WemixSdk.initialize also declares it.
 */
package auth.error

class InitException(message: String) : Exception(message)
