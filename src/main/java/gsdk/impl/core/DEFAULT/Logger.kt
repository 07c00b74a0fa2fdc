/*
 * Logging contract with verbose, debug, info and error levels for plain messages.
 */
package gsdk.impl.core.DEFAULT

interface Logger {
    fun verbose(message: String)
    fun debug(message: String)
    fun info(message: String)
    fun error(message: String)
}
