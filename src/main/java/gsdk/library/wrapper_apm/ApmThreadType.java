/*
 * Keys of ApmThreadPools: each value gets its own dispatcher.
 */
package gsdk.library.wrapper_apm;

/**
 * The hub's executors: LIGHT_WEIGHT for short bookkeeping, IO for requests and file work.
 */
public enum ApmThreadType {
    LIGHT_WEIGHT,
    IO
}
