/*
 * Exposes the current account's id and login platform for reading only; the interface offers no
 * way to set either.
 */
package com.bytedance.ttgame.rocketapi.account;

/**
 * The current account as the web pages and the network layer see it: its user id and the name of
 * its login platform, both "" when no one is logged in.
 */
public interface BsdkUserInfoContext {
    String getUserId();

    String getUserType();
}
