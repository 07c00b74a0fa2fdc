package com.bytedance.ttgame.base;

/**
 * The base of the modules' error code tables (IMErrorCode and the like): each holds its codes as
 * int constants.
 */
public class ErrorCode {
}
