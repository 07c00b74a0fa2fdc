/*
 * The values ShareExecutor.requestPermission sends to the share's event callback as a permission
 * request unfolds.
 */
package gsdk.library.wrapper_share;

/** SHOW: the permission is being asked for; then GRANTED or DENIED. */
public enum PermissionType {
    SHOW, DENIED, GRANTED
}
