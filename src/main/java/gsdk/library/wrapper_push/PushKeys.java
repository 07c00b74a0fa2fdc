/*
 * Holds string constants for device and app identifiers, SDK and app versions, push rule ids,
 * sender, push group, notification status, cross-app user ids and event extras.
 */
package gsdk.library.wrapper_push;

public class PushKeys {
    /**
     * All fields are compile-time String constants, so code that uses them gets the literal
     * inlined and must be recompiled if a value here changes.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String INSTALL_ID = "install_id";
    public static final String USER_ID = "user_id";
    public static final String OPEN_UDID = "openudid";
    public static final String CLIENT_UDID = "clientudid";
    public static final String PUSH_SDK_VERSION = "push_sdk_version";
    public static final String PUSH_SDK_VERSION_NAME = "push_sdk_version_name";

    public static final String RULE_ID = "rule_id";
    public static final String RULE_ID64 = "rule_id64";

    public static final String SENDER = "sender";

    // app version
    public static final String VERSION_CODE = "version_code";
    public static final String UPDATE_VERSION_CODE = "update_version_code";
    public static final String CHANNEL = "channel";

    // push group
    public static final String TTPUSH_GROUP_ID = "ttpush_group_id";

    //event
    public static final String TTPUSH_PUSH_NOTIFICATION_STATUS = "ttpush_push_notification_status";
    public static final String IN_STATUS = "in_status";
    public static final String OUT_STATUS = "out_status";
    /**
     * OPEN_VALUE and CLOSE_VALUE hold the words open and close, while most other constants hold
     * field names such as user_id.
     */
    public static final String OPEN_VALUE = "open";
    public static final String CLOSE_VALUE = "close";

    public static final String TTPUSH_SEC_TARGET_UID = "ttpush_sec_target_uid";
    public static final String LOCAL_SEC_UID = "local_sec_uid";
    public static final String ORIGIN_APP = "origin_app";
    public static final String TARGET_APP = "target_app";

    public static final String TTPUSH_EVENT_EXTRA = "ttpush_event_extra";
}
