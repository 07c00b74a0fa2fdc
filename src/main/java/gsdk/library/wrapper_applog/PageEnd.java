/*
 * Plain holder with no logic; callers set and read its fields directly.
 */
package gsdk.library.wrapper_applog;

/**
 * A closed page: its name, its duration in whole seconds and the row id of its session.
 */
class PageEnd {
    String name;
    int duration;
    long sessionId;
}
