/*
 * The states a share's download reports: started, failed, succeeded or canceled.
 */
package com.bytedance.ttgame.module.share.api.entity;

public enum TTShareDownloadStatus {
    START, FAILED, SUCCESS, CANCELED
}
