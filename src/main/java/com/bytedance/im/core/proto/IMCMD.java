/*
 * Lists the command numbers of the IM protocol, covering messages, conversations, broadcast, block
 * lists, friends and profiles. ADAPTER writes a constant as its getValue number and decodes a
 * number through fromValue. The switch in fromValue therefore has to list the same pairs as the
 * constants: a number left out of it decodes to no constant, even if a constant carries it.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * The commands of the IM protocol: Request.cmd and Response.cmd carry their values.
 */
public enum IMCMD implements WireEnum {
  /**
   * The numbers are sparse; gaps such as 101 to 199 belong to no constant, and fromValue gives
   * null for them.
   */
  SEND_MESSAGE(100),

  GET_MESSAGES_BY_USER(200),

  GET_MESSAGES_BY_CONVERSATION(301),

  NEW_MSG_NOTIFY(500),

  MARK_CONVERSATION_READ(604),

  DELETE_CONVERSATION(605),

  CREATE_CONVERSATION(609),

  GET_CONVERSATION_INFO(610),

  ADD_CONVERSATION_PARTICIPANTS(650),

  REMOVE_CONVERSATION_PARTICIPANTS(651),

  LEAVE_CONVERSATION(652),

  DISSOLVE_CONVERSATION(653),

  MODIFY_CONVERSATION_PARTICIPANT(654),

  GET_CONVERSATION_PARTICIPANTS(655),

  JOIN_GROUP(656),

  DELETE_MESSAGE(701),

  RECALL_MESSAGE(702),

  CLEAR_CONVERSATION_MESSAGES(703),

  SET_CONVERSATION_CORE_INFO(900),

  SET_CONVERSATION_SETTING_INFO(921),

  BROADCAST_SEND_MESSAGE(1000),

  BROADCAST_RECV_MESSAGE(1001),

  BROADCAST_USER_COUNTER(1002),

  MODIFY_BLOCK_LIST(1100),

  GET_BLOCK_STATUS(1101),

  GET_BLOCK_LIST(1102),

  GET_FRIEND_LIST(2000),

  GET_FRIEND_APPLY_LIST(2001),

  GET_FRIEND_RECEIVE_APPLY_LIST(2002),

  SEND_FRIEND_APPLY(2003),

  REPLY_FRIEND_APPLY(2004),

  CHECK_FRIENDSHIP(2005),

  DELETE_FRIEND(2006),

  PROFILE_GET_INFO(2100),

  PROFILE_SEARCH_INFO(2101),

  PROFILE_BATCH_GET_INFO(2102),

  NEW_FRIEND_MSG_NOTIFY(2200);

  public static final ProtoAdapter<IMCMD> ADAPTER = ProtoAdapter.newEnumAdapter(IMCMD.class);

  private final int value;

  IMCMD(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static IMCMD fromValue(int value) {
    // For example, 2002 gives GET_FRIEND_RECEIVE_APPLY_LIST, while 2007 falls to default and gives
    // null, so callers must check for null before use.
    switch (value) {
      case 100: return SEND_MESSAGE;
      case 200: return GET_MESSAGES_BY_USER;
      case 301: return GET_MESSAGES_BY_CONVERSATION;
      case 500: return NEW_MSG_NOTIFY;
      case 604: return MARK_CONVERSATION_READ;
      case 605: return DELETE_CONVERSATION;
      case 609: return CREATE_CONVERSATION;
      case 610: return GET_CONVERSATION_INFO;
      case 650: return ADD_CONVERSATION_PARTICIPANTS;
      case 651: return REMOVE_CONVERSATION_PARTICIPANTS;
      case 652: return LEAVE_CONVERSATION;
      case 653: return DISSOLVE_CONVERSATION;
      case 654: return MODIFY_CONVERSATION_PARTICIPANT;
      case 655: return GET_CONVERSATION_PARTICIPANTS;
      case 656: return JOIN_GROUP;
      case 701: return DELETE_MESSAGE;
      case 702: return RECALL_MESSAGE;
      case 703: return CLEAR_CONVERSATION_MESSAGES;
      case 900: return SET_CONVERSATION_CORE_INFO;
      case 921: return SET_CONVERSATION_SETTING_INFO;
      case 1000: return BROADCAST_SEND_MESSAGE;
      case 1001: return BROADCAST_RECV_MESSAGE;
      case 1002: return BROADCAST_USER_COUNTER;
      case 1100: return MODIFY_BLOCK_LIST;
      case 1101: return GET_BLOCK_STATUS;
      case 1102: return GET_BLOCK_LIST;
      case 2000: return GET_FRIEND_LIST;
      case 2001: return GET_FRIEND_APPLY_LIST;
      case 2002: return GET_FRIEND_RECEIVE_APPLY_LIST;
      case 2003: return SEND_FRIEND_APPLY;
      case 2004: return REPLY_FRIEND_APPLY;
      case 2005: return CHECK_FRIENDSHIP;
      case 2006: return DELETE_FRIEND;
      case 2100: return PROFILE_GET_INFO;
      case 2101: return PROFILE_SEARCH_INFO;
      case 2102: return PROFILE_BATCH_GET_INFO;
      case 2200: return NEW_FRIEND_MSG_NOTIFY;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // The number written on the wire, for example 2001 for GET_FRIEND_APPLY_LIST, which takes two
    // varint bytes because it is over 127.
    return value;
  }
}
