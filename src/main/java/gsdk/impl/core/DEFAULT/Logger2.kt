package gsdk.impl.core.DEFAULT

/** Forwards comma-joined messages to the currently installed [Logger]. */
object Logger2 {
    /** The object itself, as its callers name it. */
    val instance: Logger2 get() = this

    /**
     * Logs go to logcat until setSink installs another logger.
     */
    private var sink: Logger = LogcatLogger()

    fun logVerbose(vararg message: String) {
        // For example, logVerbose("a", "b") logs "a, b".
        sink.verbose(message.joinToString())
    }

    fun logInfo(vararg message: String) {
        sink.debug(message.joinToString())
    }


    fun logWarn(vararg message: String) {
        sink.info(message.joinToString())
    }

    fun logError(vararg message: String) {
        sink.error(message.joinToString())
    }


    fun setSink(impl: Logger) {
        sink = impl
    }


}
