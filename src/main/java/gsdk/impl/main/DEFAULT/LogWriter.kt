/*
 * Declares a logger contract with four levels, each taking a tag and content.
 */
package gsdk.impl.main.DEFAULT

interface LogWriter {
    fun logDebug(tag: String, content: String)

    fun logInfo(tag: String, content: String)

    fun logWarn(tag: String, content: String)

    fun logError(tar: String, content: String)
}
