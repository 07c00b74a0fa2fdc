/*
 * Passed as the step of TTShareEventCallback.onPermissionGrantedEvent.
 */
package com.bytedance.ttgame.module.share.api.entity;

/** SHOW: the permission is being asked for; then GRANTED or DENIED. */
public enum TTSharePermissionType {
    SHOW, DENIED, GRANTED
}
