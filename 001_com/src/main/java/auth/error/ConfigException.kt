/*
 * Plain exception carrying only a message; WemixSdk.initialize declares it may throw it.
 */
package auth.error

class ConfigException(message: String) : Exception(message)
