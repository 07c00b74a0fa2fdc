/*
 * Maps the numeric status of a response to named constants and back. fromValue returns null for
 * any number without a constant. The shared ADAPTER uses getValue when writing and fromValue when
 * reading.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * The status of a Response (Response.status_code).
 */
public enum StatusCode implements WireEnum {
  OK(0),

  INVALID_REQUEST(1),

  INVALID_CMD(2),

  SERVER_ERR(3),

  INVALID_TOKEN(4),

  EXPIRED_TOKEN(5),

  INVALID_TICKET(6),

  /**
   * No constant has the value 7, so fromValue(7) falls through to null just like any other
   * unlisted number.
   */
  MESSAGE_TARGET_CONVERSATION_NOT_EXIST(8);

  /**
   * Wire's enum adapter writes getValue as a varint and resolves numbers read from the wire
   * through fromValue.
   */
  public static final ProtoAdapter<StatusCode> ADAPTER = ProtoAdapter.newEnumAdapter(StatusCode.class);

  private final int value;

  StatusCode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static StatusCode fromValue(int value) {
    switch (value) {
      case 0: return OK;
      case 1: return INVALID_REQUEST;
      case 2: return INVALID_CMD;
      case 3: return SERVER_ERR;
      case 4: return INVALID_TOKEN;
      case 5: return EXPIRED_TOKEN;
      case 6: return INVALID_TICKET;
      case 8: return MESSAGE_TARGET_CONVERSATION_NOT_EXIST;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
