package com.bytedance.ttgame.module.share.api.entity;

/** The steps of a silent share: it started, and it handed the content to the channel. */
public enum TTShareStatus {
    START, LAUNCHED
}
