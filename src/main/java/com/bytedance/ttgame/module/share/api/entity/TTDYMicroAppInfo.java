package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.sdk.open.tiktok.base.MicroAppInfo;

/** A mini app that a Douyin or TikTok share links to: the open SDK's MicroAppInfo under the share API's name. */
public class TTDYMicroAppInfo extends MicroAppInfo {
}
