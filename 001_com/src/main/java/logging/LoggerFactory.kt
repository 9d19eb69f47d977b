/*
 * Hands out loggers tagged with a class's simple name and holds two process-wide switches, both
 * off by default. TagLogger reads these on every call, so changes reach loggers that already
 * exist.
 */
package logging

internal object LoggerFactory {
    private var debugEnabled = false
    private var errorEnabled = false

    fun getLogger(clazz: Class<*>): TagLogger = TagLogger(clazz.simpleName)

    fun isDebugEnabled(): Boolean = debugEnabled

    fun isErrorEnabled(): Boolean = errorEnabled

    fun setDebugEnabled(enabled: Boolean) {
        this.debugEnabled = enabled
    }

    fun setErrorEnabled(enabled: Boolean) {
        this.errorEnabled = enabled
    }
}
