/*
 * Holds integer codes for upgrade outcomes and download progress. The two groups reuse the values
 * 2 and 3, so the context of use decides which meaning applies.
 */
package com.bytedance.ttgame.module.upgrade.api.model;

public class UpgradeCode {
    public static final int UPGRADE_NOT_NEED = 2;
    public static final int UPGRADE_REQUEST_FAILED = 3;

    public static final int DOWNLOAD_STATUS_START = 1;
    public static final int DOWNLOAD_STATUS_ING = 2;
    public static final int DOWNLOAD_STATUS_SUCCESS = 3;
    public static final int DOWNLOAD_STATUS_FAILED = 4;
    public static final int DOWNLOAD_STATUS_NOT_SPACE = 5;
}
