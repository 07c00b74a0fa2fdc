/*
 * An immutable pair set once in the constructor; subscribers tell flows apart by type and read the
 * outcome from result, whose own toString appears in the event's.
 */
package com.bytedance.ttgame.sdk.module.account.api;

/**
 * Posted on EventBus when an account flow of the account screens ends: its result and the flow's type
 * (8: connecting a third-party account).
 */
public class LoginStatusEvent {
    public final TTUserInfoResult result;
    public final int type;

    public LoginStatusEvent(TTUserInfoResult result, int type) {
        this.result = result;
        this.type = type;
    }

    @Override
    public String toString() {
        return "LoginStatusEvent{type=" + type + ", result=" + result + "}";
    }
}
