package gsdk.library.wrapper_applog;

/**
 * A unit of work for LogReaper's queue: a session change (SessionEvent) or a resumed session
 * (SessionStart).
 */
abstract class MiscRecord {
}
