package com.bytedance.ttgame.rocketapi.account.internal;

/** The data of the server's answer about the account's devices (DevicesInfoResponse; none of its callers reads a field). */
public class DevicesInfoData {
}
