package com.bytedance.ttgame.module.share.api;

/** The type of a share panel item; the channels of TTShareItemType are the ones the SDK knows. */
public interface TTPanelItemType {
}
