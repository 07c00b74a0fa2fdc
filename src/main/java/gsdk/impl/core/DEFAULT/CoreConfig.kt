/*
 * Holds the core layer's settings and can only be built through the nested Builder, because the
 * constructor is private. The Builder keeps mutable fields with defaults: debug off, a 5,000 ms
 * timeout and everything else null. Each setter returns the Builder so calls can chain. build
 * validates the fields, then copies them into a read-only config, and main storage is the only
 * required setting.
 */
package gsdk.impl.core.DEFAULT

import java.util.concurrent.Executor

/**
 * 基础层配置
 */
class CoreConfig private constructor(
    val executor: Executor?,
    val logger: Logger?,
    val preloads: List<String>?,
    val isDebug: Boolean,
    val mainStorage: PersistentStorage?,
    val secondaryStorage: List<PersistentStorage>?,
    val requests: List<RequestProvider>?,
    val timeoutMillis: Long
) {

    class Builder {
        private var executor: Executor? = null
        private var logger: Logger? = null
        private var preloads: List<String>? = null
        private var isDebug: Boolean = false
        private var mainStorage: PersistentStorage? = null
        private var secondaryStorage: List<PersistentStorage>? = null
        private var requests: List<RequestProvider>? = null
        /**
         * 5 * 1000 = 5000 milliseconds, which is five seconds; it applies when setTimeoutMillis is
         * never called.
         */
        private var timeoutMillis: Long = 5 * 1000

        /**
         * 设置线程池
         */
        fun setExecutor(executor: Executor) = apply { this.executor = executor }

        /**
         * 设置Logger
         */
        fun setLogger(logger: Logger) = apply { this.logger = logger }

        /**
         * 设置需要预加载的KV存储
         */
        fun setPreloads(preloads: List<String>) = apply { this.preloads = preloads }

        /**
         * 设置是否Debug模式
         */
        fun setDebug(isDebug: Boolean) = apply { this.isDebug = isDebug }

        /**
         * 设置主要存储
         */
        fun setMainStorage(storage: PersistentStorage) = apply { this.mainStorage = storage }

        /**
         * 设置次要存储
         */
        fun setSecondaryStorage(secondary: List<PersistentStorage>) =
            apply { this.secondaryStorage = secondary }

        /**
         * 设置远程配置
         */
        fun setRequests(requests: List<RequestProvider>) =
            apply { this.requests = requests }

        /**
         * 设置请求超时时间
         */
        fun setTimeoutMillis(timeoutMillis: Long) =
            apply { this.timeoutMillis = timeoutMillis }

        /**
         * Calling build before setMainStorage throws IllegalArgumentException. Lists given to the
         * setters are stored by reference, as passed.
         */
        fun build(): CoreConfig {
            validate()
            return CoreConfig(
                executor,
                logger,
                preloads,
                isDebug,
                mainStorage,
                secondaryStorage,
                requests,
                timeoutMillis
            )
        }

        /**
         * Checks only mainStorage; every other field may still be null.
         */
        private fun validate() {
            if (mainStorage == null) {
                throw IllegalArgumentException("Must set a storage implementation!")
            }
        }
    }

}
