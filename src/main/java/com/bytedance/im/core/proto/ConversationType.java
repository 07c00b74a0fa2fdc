/*
 * Names the four conversation kinds with their wire numbers; ADAPTER writes a constant as getValue
 * and reads a number back through fromValue.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * The kinds of conversation; the values are those of IMConstants.ConversationType.
 */
public enum ConversationType implements WireEnum {
  ONE_TO_ONE_CHAT(1),

  GROUP_CHAT(2),

  LIVE_CHAT(3),

  BROADCAST_CHAT(4);

  public static final ProtoAdapter<ConversationType> ADAPTER = ProtoAdapter.newEnumAdapter(ConversationType.class);

  private final int value;

  ConversationType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ConversationType fromValue(int value) {
    // Numbers outside 1 to 4, such as 0 or 5, fall to default and give null, so callers must check
    // for null.
    switch (value) {
      case 1: return ONE_TO_ONE_CHAT;
      case 2: return GROUP_CHAT;
      case 3: return LIVE_CHAT;
      case 4: return BROADCAST_CHAT;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
