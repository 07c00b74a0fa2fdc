package com.bytedance.ttgame.module.rn.api.model;

/**
 * A model of the React Native module (not in this build).
 */
public class RNWindow {
}
