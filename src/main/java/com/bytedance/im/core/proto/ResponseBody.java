/*
 * Immutable protobuf message on the Wire runtime that carries a response body as fourteen optional
 * nested messages, each under its own field tag. Instances come either from Builder or from
 * ProtoAdapter_ResponseBody.decode, which reads tags from a ProtoReader into a Builder and then
 * calls build. encode and encodedSize walk the same fields in ascending tag order and append the
 * raw unknown-field bytes last. A field missing from the input stays null. Bytes under
 * unrecognised tags are kept in unknownFields, so decoding and re-encoding writes them back
 * unchanged. equals, hashCode and toString all treat a null field as absent.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * The body of a response: the field of its command is set; a push sets its notify field.
 */
public final class ResponseBody extends Message<ResponseBody, ResponseBody.Builder> {
  /**
   * Single shared adapter handed to the superclass by every constructor. Other messages reach this
   * type's wire format through it, for example via a WireField adapter string naming
   * ResponseBody#ADAPTER.
   */
  public static final ProtoAdapter<ResponseBody> ADAPTER = new ProtoAdapter_ResponseBody();

  private static final long serialVersionUID = 0L;

  /**
   * Tag 100 with length-delimited encoding gives the key (100 << 3) | 2 = 802, which fits in a
   * two-byte varint. It uses the same MessageBody type as new_message_notify at tag 500, so on the
   * wire only the tag tells the two apart.
   */
  @WireField(
      tag = 100,
      adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER"
  )
  public final MessageBody send_message_body;

  /**
   * Tag 200, key (200 << 3) | 2 = 1602, a two-byte varint.
   */
  @WireField(
      tag = 200,
      adapter = "com.bytedance.im.core.proto.MessagesResponseBody#ADAPTER"
  )
  public final MessagesResponseBody messages_body;

  /**
   * Tag 500 holds a MessageBody like send_message_body. decode stores whichever tag it reads into
   * the matching field, so the two are never mixed up.
   */
  @WireField(
      tag = 500,
      adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER"
  )
  public final MessageBody new_message_notify;

  /**
   * Tag 600, key 4802, still a two-byte varint.
   */
  @WireField(
      tag = 600,
      adapter = "com.bytedance.im.core.proto.ConversationResponseBody#ADAPTER"
  )
  public final ConversationResponseBody conversation_body;

  /**
   * Tag 1100, key (1100 << 3) | 2 = 8802. This is below 16384, so the key still takes two bytes.
   */
  @WireField(
      tag = 1100,
      adapter = "com.bytedance.im.core.proto.UsersResponseBody#ADAPTER"
  )
  public final UsersResponseBody users_body;

  /**
   * Tags 2000 to 2004 form a contiguous block. Their keys run from 16002 to 16034, all under
   * 16384, so each key is two bytes.
   */
  @WireField(
      tag = 2000,
      adapter = "com.bytedance.im.core.proto.GetFriendListResponseBody#ADAPTER"
  )
  public final GetFriendListResponseBody get_friend_list_body;

  @WireField(
      tag = 2001,
      adapter = "com.bytedance.im.core.proto.GetFriendApplyListResponseBody#ADAPTER"
  )
  public final GetFriendApplyListResponseBody get_friend_apply_list_body;

  @WireField(
      tag = 2002,
      adapter = "com.bytedance.im.core.proto.GetFriendReceiveApplyListResponseBody#ADAPTER"
  )
  public final GetFriendReceiveApplyListResponseBody get_friend_receive_apply_list_body;

  @WireField(
      tag = 2003,
      adapter = "com.bytedance.im.core.proto.SendFriendApplyResponseBody#ADAPTER"
  )
  public final SendFriendApplyResponseBody send_friend_apply_body;

  @WireField(
      tag = 2004,
      adapter = "com.bytedance.im.core.proto.ReplyFriendApplyResponseBody#ADAPTER"
  )
  public final ReplyFriendApplyResponseBody reply_friend_apply_body;

  /**
   * From tag 2100 on, the key (2100 << 3) | 2 = 16802 is at least 16384, so each of these later
   * fields costs a three-byte key before its length prefix.
   */
  @WireField(
      tag = 2100,
      adapter = "com.bytedance.im.core.proto.ProfileGetInfoResponseBody#ADAPTER"
  )
  public final ProfileGetInfoResponseBody profile_get_info;

  @WireField(
      tag = 2101,
      adapter = "com.bytedance.im.core.proto.ProfileSearchInfoResponseBody#ADAPTER"
  )
  public final ProfileSearchInfoResponseBody profile_search_info_body;

  @WireField(
      tag = 2102,
      adapter = "com.bytedance.im.core.proto.ProfileBatchGetInfoResponseBody#ADAPTER"
  )
  public final ProfileBatchGetInfoResponseBody profile_batch_get_info_body;

  /**
   * Highest tag here. Its key is (2200 << 3) | 2 = 17602, a three-byte varint, and encode writes
   * this field last among the known fields.
   */
  @WireField(
      tag = 2200,
      adapter = "com.bytedance.im.core.proto.NewFriendMessageNotify#ADAPTER"
  )
  public final NewFriendMessageNotify new_friend_message_notify;

  /**
   * Convenience form for code that builds a body by hand. It passes ByteString.EMPTY so that no
   * unknown fields are attached.
   */
  public ResponseBody(MessageBody send_message_body, MessagesResponseBody messages_body, MessageBody new_message_notify, ConversationResponseBody conversation_body, UsersResponseBody users_body, GetFriendListResponseBody get_friend_list_body, GetFriendApplyListResponseBody get_friend_apply_list_body, GetFriendReceiveApplyListResponseBody get_friend_receive_apply_list_body, SendFriendApplyResponseBody send_friend_apply_body, ReplyFriendApplyResponseBody reply_friend_apply_body, ProfileGetInfoResponseBody profile_get_info, ProfileSearchInfoResponseBody profile_search_info_body, ProfileBatchGetInfoResponseBody profile_batch_get_info_body, NewFriendMessageNotify new_friend_message_notify) {
    this(send_message_body, messages_body, new_message_notify, conversation_body, users_body, get_friend_list_body, get_friend_apply_list_body, get_friend_receive_apply_list_body, send_friend_apply_body, reply_friend_apply_body, profile_get_info, profile_search_info_body, profile_batch_get_info_body, new_friend_message_notify, ByteString.EMPTY);
  }

  /**
   * Any combination of nulls is accepted and nothing is checked. The superclass keeps the adapter
   * and the unknown bytes, and each argument is stored by reference in a final field.
   */
  public ResponseBody(MessageBody send_message_body, MessagesResponseBody messages_body, MessageBody new_message_notify, ConversationResponseBody conversation_body, UsersResponseBody users_body, GetFriendListResponseBody get_friend_list_body, GetFriendApplyListResponseBody get_friend_apply_list_body, GetFriendReceiveApplyListResponseBody get_friend_receive_apply_list_body, SendFriendApplyResponseBody send_friend_apply_body, ReplyFriendApplyResponseBody reply_friend_apply_body, ProfileGetInfoResponseBody profile_get_info, ProfileSearchInfoResponseBody profile_search_info_body, ProfileBatchGetInfoResponseBody profile_batch_get_info_body, NewFriendMessageNotify new_friend_message_notify, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.send_message_body = send_message_body;
    this.messages_body = messages_body;
    this.new_message_notify = new_message_notify;
    this.conversation_body = conversation_body;
    this.users_body = users_body;
    this.get_friend_list_body = get_friend_list_body;
    this.get_friend_apply_list_body = get_friend_apply_list_body;
    this.get_friend_receive_apply_list_body = get_friend_receive_apply_list_body;
    this.send_friend_apply_body = send_friend_apply_body;
    this.reply_friend_apply_body = reply_friend_apply_body;
    this.profile_get_info = profile_get_info;
    this.profile_search_info_body = profile_search_info_body;
    this.profile_batch_get_info_body = profile_batch_get_info_body;
    this.new_friend_message_notify = new_friend_message_notify;
  }

  /**
   * Copies every field reference and the unknown bytes into a fresh Builder. Changing the builder
   * and calling build yields a new instance and leaves this one untouched.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.send_message_body = send_message_body;
    builder.messages_body = messages_body;
    builder.new_message_notify = new_message_notify;
    builder.conversation_body = conversation_body;
    builder.users_body = users_body;
    builder.get_friend_list_body = get_friend_list_body;
    builder.get_friend_apply_list_body = get_friend_apply_list_body;
    builder.get_friend_receive_apply_list_body = get_friend_receive_apply_list_body;
    builder.send_friend_apply_body = send_friend_apply_body;
    builder.reply_friend_apply_body = reply_friend_apply_body;
    builder.profile_get_info = profile_get_info;
    builder.profile_search_info_body = profile_search_info_body;
    builder.profile_batch_get_info_body = profile_batch_get_info_body;
    builder.new_friend_message_notify = new_friend_message_notify;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown bytes are compared first. Two bodies with identical known fields but different
   * unrecognised tags are therefore unequal. Internal.equals lets a null field match only a null
   * field.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ResponseBody)) return false;
    ResponseBody o = (ResponseBody) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(send_message_body, o.send_message_body)
        && Internal.equals(messages_body, o.messages_body)
        && Internal.equals(new_message_notify, o.new_message_notify)
        && Internal.equals(conversation_body, o.conversation_body)
        && Internal.equals(users_body, o.users_body)
        && Internal.equals(get_friend_list_body, o.get_friend_list_body)
        && Internal.equals(get_friend_apply_list_body, o.get_friend_apply_list_body)
        && Internal.equals(get_friend_receive_apply_list_body, o.get_friend_receive_apply_list_body)
        && Internal.equals(send_friend_apply_body, o.send_friend_apply_body)
        && Internal.equals(reply_friend_apply_body, o.reply_friend_apply_body)
        && Internal.equals(profile_get_info, o.profile_get_info)
        && Internal.equals(profile_search_info_body, o.profile_search_info_body)
        && Internal.equals(profile_batch_get_info_body, o.profile_batch_get_info_body)
        && Internal.equals(new_friend_message_notify, o.new_friend_message_notify);
  }

  /**
   * The result is stored in the inherited hashCode field. It starts at the unknown bytes' hash and
   * folds in each field with multiplier 37, using 0 for null. Field order matters: swapping two
   * fields' values changes the result.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    // A zero cached value means the hash has not been computed yet. A body whose hash really comes
    // out as 0 is recomputed on every call, with the same result.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (send_message_body != null ? send_message_body.hashCode() : 0);
      result = result * 37 + (messages_body != null ? messages_body.hashCode() : 0);
      result = result * 37 + (new_message_notify != null ? new_message_notify.hashCode() : 0);
      result = result * 37 + (conversation_body != null ? conversation_body.hashCode() : 0);
      result = result * 37 + (users_body != null ? users_body.hashCode() : 0);
      result = result * 37 + (get_friend_list_body != null ? get_friend_list_body.hashCode() : 0);
      result = result * 37 + (get_friend_apply_list_body != null ? get_friend_apply_list_body.hashCode() : 0);
      result = result * 37 + (get_friend_receive_apply_list_body != null ? get_friend_receive_apply_list_body.hashCode() : 0);
      result = result * 37 + (send_friend_apply_body != null ? send_friend_apply_body.hashCode() : 0);
      result = result * 37 + (reply_friend_apply_body != null ? reply_friend_apply_body.hashCode() : 0);
      result = result * 37 + (profile_get_info != null ? profile_get_info.hashCode() : 0);
      result = result * 37 + (profile_search_info_body != null ? profile_search_info_body.hashCode() : 0);
      result = result * 37 + (profile_batch_get_info_body != null ? profile_batch_get_info_body.hashCode() : 0);
      result = result * 37 + (new_friend_message_notify != null ? new_friend_message_notify.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Only non-null fields appear, each prefixed with ", ". The final replace swaps the first two
   * characters for the class name.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (send_message_body != null) builder.append(", send_message_body=").append(send_message_body);
    if (messages_body != null) builder.append(", messages_body=").append(messages_body);
    if (new_message_notify != null) builder.append(", new_message_notify=").append(new_message_notify);
    if (conversation_body != null) builder.append(", conversation_body=").append(conversation_body);
    if (users_body != null) builder.append(", users_body=").append(users_body);
    if (get_friend_list_body != null) builder.append(", get_friend_list_body=").append(get_friend_list_body);
    if (get_friend_apply_list_body != null) builder.append(", get_friend_apply_list_body=").append(get_friend_apply_list_body);
    if (get_friend_receive_apply_list_body != null) builder.append(", get_friend_receive_apply_list_body=").append(get_friend_receive_apply_list_body);
    if (send_friend_apply_body != null) builder.append(", send_friend_apply_body=").append(send_friend_apply_body);
    if (reply_friend_apply_body != null) builder.append(", reply_friend_apply_body=").append(reply_friend_apply_body);
    if (profile_get_info != null) builder.append(", profile_get_info=").append(profile_get_info);
    if (profile_search_info_body != null) builder.append(", profile_search_info_body=").append(profile_search_info_body);
    if (profile_batch_get_info_body != null) builder.append(", profile_batch_get_info_body=").append(profile_batch_get_info_body);
    if (new_friend_message_notify != null) builder.append(", new_friend_message_notify=").append(new_friend_message_notify);
    // With send_message_body set, the text ", send_message_body=X" becomes
    // "ResponseBody{send_message_body=X}". When every field is null the builder is empty, replace
    // on range 0 to 2 of an empty buffer just inserts, and the result is "ResponseBody{}".
    return builder.replace(0, 2, "ResponseBody{").append('}').toString();
  }

  /**
   * Mutable counterpart of ResponseBody. Fields are public and can be assigned directly or through
   * the chained setters. decode and newBuilder both fill it before calling build.
   */
  public static final class Builder extends Message.Builder<ResponseBody, Builder> {
    public MessageBody send_message_body;

    public MessagesResponseBody messages_body;

    public MessageBody new_message_notify;

    public ConversationResponseBody conversation_body;

    public UsersResponseBody users_body;

    public GetFriendListResponseBody get_friend_list_body;

    public GetFriendApplyListResponseBody get_friend_apply_list_body;

    public GetFriendReceiveApplyListResponseBody get_friend_receive_apply_list_body;

    public SendFriendApplyResponseBody send_friend_apply_body;

    public ReplyFriendApplyResponseBody reply_friend_apply_body;

    public ProfileGetInfoResponseBody profile_get_info;

    public ProfileSearchInfoResponseBody profile_search_info_body;

    public ProfileBatchGetInfoResponseBody profile_batch_get_info_body;

    public NewFriendMessageNotify new_friend_message_notify;

    public Builder() {
    }

    /**
     * Each setter replaces the current value and returns this so calls can be chained. Passing
     * null clears the field, and encode will then skip its tag.
     */
    public Builder send_message_body(MessageBody send_message_body) {
      this.send_message_body = send_message_body;
      return this;
    }

    public Builder messages_body(MessagesResponseBody messages_body) {
      this.messages_body = messages_body;
      return this;
    }

    public Builder new_message_notify(MessageBody new_message_notify) {
      this.new_message_notify = new_message_notify;
      return this;
    }

    public Builder conversation_body(ConversationResponseBody conversation_body) {
      this.conversation_body = conversation_body;
      return this;
    }

    public Builder users_body(UsersResponseBody users_body) {
      this.users_body = users_body;
      return this;
    }

    public Builder get_friend_list_body(GetFriendListResponseBody get_friend_list_body) {
      this.get_friend_list_body = get_friend_list_body;
      return this;
    }

    public Builder get_friend_apply_list_body(GetFriendApplyListResponseBody get_friend_apply_list_body) {
      this.get_friend_apply_list_body = get_friend_apply_list_body;
      return this;
    }

    public Builder get_friend_receive_apply_list_body(GetFriendReceiveApplyListResponseBody get_friend_receive_apply_list_body) {
      this.get_friend_receive_apply_list_body = get_friend_receive_apply_list_body;
      return this;
    }

    public Builder send_friend_apply_body(SendFriendApplyResponseBody send_friend_apply_body) {
      this.send_friend_apply_body = send_friend_apply_body;
      return this;
    }

    public Builder reply_friend_apply_body(ReplyFriendApplyResponseBody reply_friend_apply_body) {
      this.reply_friend_apply_body = reply_friend_apply_body;
      return this;
    }

    public Builder profile_get_info(ProfileGetInfoResponseBody profile_get_info) {
      this.profile_get_info = profile_get_info;
      return this;
    }

    public Builder profile_search_info_body(ProfileSearchInfoResponseBody profile_search_info_body) {
      this.profile_search_info_body = profile_search_info_body;
      return this;
    }

    public Builder profile_batch_get_info_body(ProfileBatchGetInfoResponseBody profile_batch_get_info_body) {
      this.profile_batch_get_info_body = profile_batch_get_info_body;
      return this;
    }

    public Builder new_friend_message_notify(NewFriendMessageNotify new_friend_message_notify) {
      this.new_friend_message_notify = new_friend_message_notify;
      return this;
    }

    /**
     * Snapshots the current field references into a new immutable ResponseBody. buildUnknownFields
     * joins the bytes gathered through addUnknownField or addUnknownFields, so the builder can be
     * reused afterwards.
     */
    @Override
    public ResponseBody build() {
      return new ResponseBody(send_message_body, messages_body, new_message_notify, conversation_body, users_body, get_friend_list_body, get_friend_apply_list_body, get_friend_receive_apply_list_body, send_friend_apply_body, reply_friend_apply_body, profile_get_info, profile_search_info_body, profile_batch_get_info_body, new_friend_message_notify, super.buildUnknownFields());
    }
  }

  /**
   * Wire adapter that turns a ResponseBody into protobuf bytes and back. Every nested field is
   * delegated to that field type's own ADAPTER.
   */
  static final class ProtoAdapter_ResponseBody extends ProtoAdapter<ResponseBody> {
    public ProtoAdapter_ResponseBody() {
      // LENGTH_DELIMITED means that when a ResponseBody is nested in another message, it is
      // written as a length prefix followed by these bytes.
      super(FieldEncoding.LENGTH_DELIMITED, ResponseBody.class);
    }

    /**
     * Must return exactly the number of bytes encode writes, because a parent message writes this
     * size as the length prefix before the body. A null field contributes 0. For example, a body
     * holding only profile_get_info whose own encoding is 10 bytes costs 3 (key for tag 2100) + 1
     * (length) + 10 = 14 bytes, plus any unknown bytes.
     */
    @Override
    public int encodedSize(ResponseBody value) {
      return MessageBody.ADAPTER.encodedSizeWithTag(100, value.send_message_body)
          + MessagesResponseBody.ADAPTER.encodedSizeWithTag(200, value.messages_body)
          + MessageBody.ADAPTER.encodedSizeWithTag(500, value.new_message_notify)
          + ConversationResponseBody.ADAPTER.encodedSizeWithTag(600, value.conversation_body)
          + UsersResponseBody.ADAPTER.encodedSizeWithTag(1100, value.users_body)
          + GetFriendListResponseBody.ADAPTER.encodedSizeWithTag(2000, value.get_friend_list_body)
          + GetFriendApplyListResponseBody.ADAPTER.encodedSizeWithTag(2001, value.get_friend_apply_list_body)
          + GetFriendReceiveApplyListResponseBody.ADAPTER.encodedSizeWithTag(2002, value.get_friend_receive_apply_list_body)
          + SendFriendApplyResponseBody.ADAPTER.encodedSizeWithTag(2003, value.send_friend_apply_body)
          + ReplyFriendApplyResponseBody.ADAPTER.encodedSizeWithTag(2004, value.reply_friend_apply_body)
          + ProfileGetInfoResponseBody.ADAPTER.encodedSizeWithTag(2100, value.profile_get_info)
          + ProfileSearchInfoResponseBody.ADAPTER.encodedSizeWithTag(2101, value.profile_search_info_body)
          + ProfileBatchGetInfoResponseBody.ADAPTER.encodedSizeWithTag(2102, value.profile_batch_get_info_body)
          + NewFriendMessageNotify.ADAPTER.encodedSizeWithTag(2200, value.new_friend_message_notify)
          + value.unknownFields().size();
    }

    /**
     * Fields are written in ascending tag order, and a null field is skipped entirely. The field
     * list and tags must stay identical to those in encodedSize, or a parent's length prefix will
     * not match the bytes written.
     */
    @Override
    public void encode(ProtoWriter writer, ResponseBody value) throws IOException {
      MessageBody.ADAPTER.encodeWithTag(writer, 100, value.send_message_body);
      MessagesResponseBody.ADAPTER.encodeWithTag(writer, 200, value.messages_body);
      MessageBody.ADAPTER.encodeWithTag(writer, 500, value.new_message_notify);
      ConversationResponseBody.ADAPTER.encodeWithTag(writer, 600, value.conversation_body);
      UsersResponseBody.ADAPTER.encodeWithTag(writer, 1100, value.users_body);
      GetFriendListResponseBody.ADAPTER.encodeWithTag(writer, 2000, value.get_friend_list_body);
      GetFriendApplyListResponseBody.ADAPTER.encodeWithTag(writer, 2001, value.get_friend_apply_list_body);
      GetFriendReceiveApplyListResponseBody.ADAPTER.encodeWithTag(writer, 2002, value.get_friend_receive_apply_list_body);
      SendFriendApplyResponseBody.ADAPTER.encodeWithTag(writer, 2003, value.send_friend_apply_body);
      ReplyFriendApplyResponseBody.ADAPTER.encodeWithTag(writer, 2004, value.reply_friend_apply_body);
      ProfileGetInfoResponseBody.ADAPTER.encodeWithTag(writer, 2100, value.profile_get_info);
      ProfileSearchInfoResponseBody.ADAPTER.encodeWithTag(writer, 2101, value.profile_search_info_body);
      ProfileBatchGetInfoResponseBody.ADAPTER.encodeWithTag(writer, 2102, value.profile_batch_get_info_body);
      NewFriendMessageNotify.ADAPTER.encodeWithTag(writer, 2200, value.new_friend_message_notify);
      // Unknown fields are copied back as raw bytes after all known fields. This keeps data from
      // tags this class does not know about when a decoded body is re-encoded.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tag and value pairs until the end of this message and routes each one to the matching
     * builder setter. If a tag occurs twice, the later value replaces the earlier one, because
     * each setter overwrites. Tags that never appear leave their fields null.
     */
    @Override
    public ResponseBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token marking the limit of this message inside the enclosing
      // stream. The same token has to be passed to endMessage so the reader returns to the outer
      // message's bounds.
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes of this message are used up, which ends the loop. An
      // empty body therefore builds a ResponseBody with every field null.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each nested decode reads exactly one length-delimited sub-message. Its end position is
          // controlled by the reader, so a malformed nested body throws IOException out of this
          // method.
          case 100: builder.send_message_body(MessageBody.ADAPTER.decode(reader)); break;
          case 200: builder.messages_body(MessagesResponseBody.ADAPTER.decode(reader)); break;
          case 500: builder.new_message_notify(MessageBody.ADAPTER.decode(reader)); break;
          case 600: builder.conversation_body(ConversationResponseBody.ADAPTER.decode(reader)); break;
          case 1100: builder.users_body(UsersResponseBody.ADAPTER.decode(reader)); break;
          case 2000: builder.get_friend_list_body(GetFriendListResponseBody.ADAPTER.decode(reader)); break;
          case 2001: builder.get_friend_apply_list_body(GetFriendApplyListResponseBody.ADAPTER.decode(reader)); break;
          case 2002: builder.get_friend_receive_apply_list_body(GetFriendReceiveApplyListResponseBody.ADAPTER.decode(reader)); break;
          case 2003: builder.send_friend_apply_body(SendFriendApplyResponseBody.ADAPTER.decode(reader)); break;
          case 2004: builder.reply_friend_apply_body(ReplyFriendApplyResponseBody.ADAPTER.decode(reader)); break;
          case 2100: builder.profile_get_info(ProfileGetInfoResponseBody.ADAPTER.decode(reader)); break;
          case 2101: builder.profile_search_info_body(ProfileSearchInfoResponseBody.ADAPTER.decode(reader)); break;
          case 2102: builder.profile_batch_get_info_body(ProfileBatchGetInfoResponseBody.ADAPTER.decode(reader)); break;
          case 2200: builder.new_friend_message_notify(NewFriendMessageNotify.ADAPTER.decode(reader)); break;
          // Unrecognised tags are not dropped. The reader peeks at the wire type, decodes the raw
          // value with the matching raw adapter, and the builder stores tag, encoding and value so
          // that encode can write them back.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the scope opened by beginMessage. Only after this may the builder be turned into
      // the result.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Returns a copy with each non-null nested message passed through its own adapter's redact.
     * Null fields are skipped, so a missing body stays missing.
     */
    @Override
    public ResponseBody redact(ResponseBody value) {
      Builder builder = value.newBuilder();
      if (builder.send_message_body != null) builder.send_message_body = MessageBody.ADAPTER.redact(builder.send_message_body);
      if (builder.messages_body != null) builder.messages_body = MessagesResponseBody.ADAPTER.redact(builder.messages_body);
      if (builder.new_message_notify != null) builder.new_message_notify = MessageBody.ADAPTER.redact(builder.new_message_notify);
      if (builder.conversation_body != null) builder.conversation_body = ConversationResponseBody.ADAPTER.redact(builder.conversation_body);
      if (builder.users_body != null) builder.users_body = UsersResponseBody.ADAPTER.redact(builder.users_body);
      if (builder.get_friend_list_body != null) builder.get_friend_list_body = GetFriendListResponseBody.ADAPTER.redact(builder.get_friend_list_body);
      if (builder.get_friend_apply_list_body != null) builder.get_friend_apply_list_body = GetFriendApplyListResponseBody.ADAPTER.redact(builder.get_friend_apply_list_body);
      if (builder.get_friend_receive_apply_list_body != null) builder.get_friend_receive_apply_list_body = GetFriendReceiveApplyListResponseBody.ADAPTER.redact(builder.get_friend_receive_apply_list_body);
      if (builder.send_friend_apply_body != null) builder.send_friend_apply_body = SendFriendApplyResponseBody.ADAPTER.redact(builder.send_friend_apply_body);
      if (builder.reply_friend_apply_body != null) builder.reply_friend_apply_body = ReplyFriendApplyResponseBody.ADAPTER.redact(builder.reply_friend_apply_body);
      if (builder.profile_get_info != null) builder.profile_get_info = ProfileGetInfoResponseBody.ADAPTER.redact(builder.profile_get_info);
      if (builder.profile_search_info_body != null) builder.profile_search_info_body = ProfileSearchInfoResponseBody.ADAPTER.redact(builder.profile_search_info_body);
      if (builder.profile_batch_get_info_body != null) builder.profile_batch_get_info_body = ProfileBatchGetInfoResponseBody.ADAPTER.redact(builder.profile_batch_get_info_body);
      if (builder.new_friend_message_notify != null) builder.new_friend_message_notify = NewFriendMessageNotify.ADAPTER.redact(builder.new_friend_message_notify);
      // Unknown bytes are dropped from the redacted copy. Their contents cannot be inspected field
      // by field, so keeping them would let unredacted data pass through.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
