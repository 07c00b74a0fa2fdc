/*
 * A message whose only content is one session row id.
 */
package gsdk.library.wrapper_applog;

/**
 * Tells LogReaper that the stored session with this row id is resumed after a restart.
 */
class SessionStart extends MiscRecord {
    long sessionRowId;
}
