package com.bytedance.ttgame.rocketapi.account.internal;

/** The data of the server's answer to a succession code call (SuccessionCodeResponse; none of its callers reads a field). */
public class SuccessionCodeData {
}
