package com.bytedance.ttgame.module.share.api.entity;

/**
 * The anchor (the game's mount point) of a Douyin share. It needs the anchor SDK, which this build
 * does not hold (ShareUtils.initAnchorSdk is empty), so it only travels with the model.
 */
public class TTDYAnchorAppInfo {
}
