/*
 * Holds just two volatile flags, so a write on one thread is seen on another; nothing here
 * combines them.
 */
package com.bytedance.ttgame.core.init;

/**
 * The two halves of init: the channel side (Channel.init has run to its end) and the device-id
 * side (the device id has arrived). Init succeeds once both are done.
 */
public class InitWraper {
    public volatile boolean isChannelInitSuccess;
    public volatile boolean isDidInitSuccess;
}
