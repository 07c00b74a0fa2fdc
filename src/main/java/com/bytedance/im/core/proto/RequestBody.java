/*
 * Holds one request's command-specific payload as twelve optional nested messages, each under its
 * own protobuf tag, and converts it to and from the wire format through the Wire runtime.
 * Instances are immutable; changes go through Builder, which newBuilder fills from an existing
 * instance and build turns back into a new one. ProtoAdapter_RequestBody is the single codec.
 * encodedSize and encode walk the fields in ascending tag order, decode fills a Builder tag by
 * tag, and redact rebuilds a copy with every nested body redacted. Tags it does not recognize are
 * kept as raw unknown fields, so a decode-then-encode round trip keeps them.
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
 * The body of a request: the field of its command is set.
 */
public final class RequestBody extends Message<RequestBody, RequestBody.Builder> {
  /**
   * Single shared codec instance; the constructor hands it to Message, so every instance can
   * encode itself through it.
   */
  public static final ProtoAdapter<RequestBody> ADAPTER = new ProtoAdapter_RequestBody();

  private static final long serialVersionUID = 0L;

  /**
   * Tag numbers are sparse (100, 200, 600, 1100, 2000 to 2004, 2100 to 2102) and must match the
   * peer's schema exactly. The same number is repeated in encodedSize, encode and decode, so
   * changing one means changing all three.
   */
  @WireField(
      tag = 100,
      adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER"
  )
  public final MessageBody send_message_body;

  @WireField(
      tag = 200,
      adapter = "com.bytedance.im.core.proto.MessagesRequestBody#ADAPTER"
  )
  public final MessagesRequestBody messages_body;

  @WireField(
      tag = 600,
      adapter = "com.bytedance.im.core.proto.ConversationRequestBody#ADAPTER"
  )
  public final ConversationRequestBody conversation_body;

  @WireField(
      tag = 1100,
      adapter = "com.bytedance.im.core.proto.UsersRequestBody#ADAPTER"
  )
  public final UsersRequestBody users_body;

  @WireField(
      tag = 2000,
      adapter = "com.bytedance.im.core.proto.GetFriendListRequestBody#ADAPTER"
  )
  public final GetFriendListRequestBody get_friend_list_body;

  @WireField(
      tag = 2001,
      adapter = "com.bytedance.im.core.proto.GetFriendApplyListRequestBody#ADAPTER"
  )
  public final GetFriendApplyListRequestBody get_friend_apply_list_body;

  @WireField(
      tag = 2002,
      adapter = "com.bytedance.im.core.proto.GetFriendReceiveApplyListRequestBody#ADAPTER"
  )
  public final GetFriendReceiveApplyListRequestBody get_friend_receive_apply_list_body;

  @WireField(
      tag = 2003,
      adapter = "com.bytedance.im.core.proto.SendFriendApplyRequestBody#ADAPTER"
  )
  public final SendFriendApplyRequestBody send_friend_apply_body;

  @WireField(
      tag = 2004,
      adapter = "com.bytedance.im.core.proto.ReplyFriendApplyRequestBody#ADAPTER"
  )
  public final ReplyFriendApplyRequestBody reply_friend_apply_body;

  @WireField(
      tag = 2100,
      adapter = "com.bytedance.im.core.proto.ProfileGetInfoRequestBody#ADAPTER"
  )
  public final ProfileGetInfoRequestBody profile_get_info;

  @WireField(
      tag = 2101,
      adapter = "com.bytedance.im.core.proto.ProfileSearchInfoRequestBody#ADAPTER"
  )
  public final ProfileSearchInfoRequestBody profile_search_info_body;

  @WireField(
      tag = 2102,
      adapter = "com.bytedance.im.core.proto.ProfileBatchGetInfoRequestBody#ADAPTER"
  )
  public final ProfileBatchGetInfoRequestBody profile_batch_get_info_body;

  /**
   * Convenience constructor for fresh values. It delegates with ByteString.EMPTY, so the instance
   * carries no unknown fields. Any argument may be null, meaning that field is absent, and nothing
   * checks that only one body is set.
   */
  public RequestBody(MessageBody send_message_body, MessagesRequestBody messages_body, ConversationRequestBody conversation_body, UsersRequestBody users_body, GetFriendListRequestBody get_friend_list_body, GetFriendApplyListRequestBody get_friend_apply_list_body, GetFriendReceiveApplyListRequestBody get_friend_receive_apply_list_body, SendFriendApplyRequestBody send_friend_apply_body, ReplyFriendApplyRequestBody reply_friend_apply_body, ProfileGetInfoRequestBody profile_get_info, ProfileSearchInfoRequestBody profile_search_info_body, ProfileBatchGetInfoRequestBody profile_batch_get_info_body) {
    this(send_message_body, messages_body, conversation_body, users_body, get_friend_list_body, get_friend_apply_list_body, get_friend_receive_apply_list_body, send_friend_apply_body, reply_friend_apply_body, profile_get_info, profile_search_info_body, profile_batch_get_info_body, ByteString.EMPTY);
  }

  /**
   * Full constructor, reached through Builder.build and therefore also through decode.
   * unknownFields holds the raw bytes of unrecognized tags, which encode appends unchanged after
   * the known fields.
   */
  public RequestBody(MessageBody send_message_body, MessagesRequestBody messages_body, ConversationRequestBody conversation_body, UsersRequestBody users_body, GetFriendListRequestBody get_friend_list_body, GetFriendApplyListRequestBody get_friend_apply_list_body, GetFriendReceiveApplyListRequestBody get_friend_receive_apply_list_body, SendFriendApplyRequestBody send_friend_apply_body, ReplyFriendApplyRequestBody reply_friend_apply_body, ProfileGetInfoRequestBody profile_get_info, ProfileSearchInfoRequestBody profile_search_info_body, ProfileBatchGetInfoRequestBody profile_batch_get_info_body, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.send_message_body = send_message_body;
    this.messages_body = messages_body;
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
  }

  @Override
  public Builder newBuilder() {
    // Copies the field references rather than the nested messages, plus the unknown-field bytes.
    // Building an unchanged builder therefore yields an instance that compares equal to this one.
    Builder builder = new Builder();
    builder.send_message_body = send_message_body;
    builder.messages_body = messages_body;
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
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RequestBody)) return false;
    RequestBody o = (RequestBody) other;
    // Unknown fields take part in equality, so two bodies with identical known fields but
    // different unrecognized bytes are unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(send_message_body, o.send_message_body)
        && Internal.equals(messages_body, o.messages_body)
        && Internal.equals(conversation_body, o.conversation_body)
        && Internal.equals(users_body, o.users_body)
        && Internal.equals(get_friend_list_body, o.get_friend_list_body)
        && Internal.equals(get_friend_apply_list_body, o.get_friend_apply_list_body)
        && Internal.equals(get_friend_receive_apply_list_body, o.get_friend_receive_apply_list_body)
        && Internal.equals(send_friend_apply_body, o.send_friend_apply_body)
        && Internal.equals(reply_friend_apply_body, o.reply_friend_apply_body)
        && Internal.equals(profile_get_info, o.profile_get_info)
        && Internal.equals(profile_search_info_body, o.profile_search_info_body)
        && Internal.equals(profile_batch_get_info_body, o.profile_batch_get_info_body);
  }

  @Override
  public int hashCode() {
    // The hash is cached in Message's hashCode field, where 0 means not yet computed. A body whose
    // real hash is 0 is recomputed on every call, with the same result each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result*37 + fieldHash, with 0 for an absent field. For example, a
      // running value of 2 followed by a field hashing to 5 gives 2*37+5 = 79; int overflow simply
      // wraps.
      result = result * 37 + (send_message_body != null ? send_message_body.hashCode() : 0);
      result = result * 37 + (messages_body != null ? messages_body.hashCode() : 0);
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
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with ", " so that the final replace can swap the first prefix
    // for the class name; absent fields are left out entirely.
    if (send_message_body != null) builder.append(", send_message_body=").append(send_message_body);
    if (messages_body != null) builder.append(", messages_body=").append(messages_body);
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
    // With only users_body set, the buffer is ", users_body=U", and replacing its first two
    // characters gives "RequestBody{users_body=U}". With no field set the buffer is empty, replace
    // clamps its end to length 0, and the result is "RequestBody{}".
    return builder.replace(0, 2, "RequestBody{").append('}').toString();
  }

  /**
   * Mutable counterpart used by callers, newBuilder, decode and redact. redact writes its public
   * fields directly; other paths go through the chaining setters. Nothing is validated until
   * build.
   */
  public static final class Builder extends Message.Builder<RequestBody, Builder> {
    public MessageBody send_message_body;

    public MessagesRequestBody messages_body;

    public ConversationRequestBody conversation_body;

    public UsersRequestBody users_body;

    public GetFriendListRequestBody get_friend_list_body;

    public GetFriendApplyListRequestBody get_friend_apply_list_body;

    public GetFriendReceiveApplyListRequestBody get_friend_receive_apply_list_body;

    public SendFriendApplyRequestBody send_friend_apply_body;

    public ReplyFriendApplyRequestBody reply_friend_apply_body;

    public ProfileGetInfoRequestBody profile_get_info;

    public ProfileSearchInfoRequestBody profile_search_info_body;

    public ProfileBatchGetInfoRequestBody profile_batch_get_info_body;

    public Builder() {
    }

    /**
     * Each setter overwrites the previous value and returns this for chaining. decode calls a
     * setter once per occurrence of its tag, so when a tag repeats in the input only its last
     * value survives.
     */
    public Builder send_message_body(MessageBody send_message_body) {
      this.send_message_body = send_message_body;
      return this;
    }

    public Builder messages_body(MessagesRequestBody messages_body) {
      this.messages_body = messages_body;
      return this;
    }

    public Builder conversation_body(ConversationRequestBody conversation_body) {
      this.conversation_body = conversation_body;
      return this;
    }

    public Builder users_body(UsersRequestBody users_body) {
      this.users_body = users_body;
      return this;
    }

    public Builder get_friend_list_body(GetFriendListRequestBody get_friend_list_body) {
      this.get_friend_list_body = get_friend_list_body;
      return this;
    }

    public Builder get_friend_apply_list_body(GetFriendApplyListRequestBody get_friend_apply_list_body) {
      this.get_friend_apply_list_body = get_friend_apply_list_body;
      return this;
    }

    public Builder get_friend_receive_apply_list_body(GetFriendReceiveApplyListRequestBody get_friend_receive_apply_list_body) {
      this.get_friend_receive_apply_list_body = get_friend_receive_apply_list_body;
      return this;
    }

    public Builder send_friend_apply_body(SendFriendApplyRequestBody send_friend_apply_body) {
      this.send_friend_apply_body = send_friend_apply_body;
      return this;
    }

    public Builder reply_friend_apply_body(ReplyFriendApplyRequestBody reply_friend_apply_body) {
      this.reply_friend_apply_body = reply_friend_apply_body;
      return this;
    }

    public Builder profile_get_info(ProfileGetInfoRequestBody profile_get_info) {
      this.profile_get_info = profile_get_info;
      return this;
    }

    public Builder profile_search_info_body(ProfileSearchInfoRequestBody profile_search_info_body) {
      this.profile_search_info_body = profile_search_info_body;
      return this;
    }

    public Builder profile_batch_get_info_body(ProfileBatchGetInfoRequestBody profile_batch_get_info_body) {
      this.profile_batch_get_info_body = profile_batch_get_info_body;
      return this;
    }

    @Override
    public RequestBody build() {
      // buildUnknownFields turns whatever addUnknownField or addUnknownFields collected into the
      // byte string the new instance keeps.
      return new RequestBody(send_message_body, messages_body, conversation_body, users_body, get_friend_list_body, get_friend_apply_list_body, get_friend_receive_apply_list_body, send_friend_apply_body, reply_friend_apply_body, profile_get_info, profile_search_info_body, profile_batch_get_info_body, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED means that when this message is nested in another, it is written as key, byte
   * length, then payload.
   */
  static final class ProtoAdapter_RequestBody extends ProtoAdapter<RequestBody> {
    public ProtoAdapter_RequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, RequestBody.class);
    }

    @Override
    public int encodedSize(RequestBody value) {
      // Must equal the number of bytes encode writes. Each nested adapter contributes 0 for a null
      // field and otherwise key + length prefix + payload. Keys grow with the tag: tag 100 gives
      // key (100<<3)|2 = 802, a 2-byte varint, while tag 2100 gives 16802, which exceeds 16383 and
      // needs 3 bytes. Unknown fields add their raw byte count.
      return MessageBody.ADAPTER.encodedSizeWithTag(100, value.send_message_body)
          + MessagesRequestBody.ADAPTER.encodedSizeWithTag(200, value.messages_body)
          + ConversationRequestBody.ADAPTER.encodedSizeWithTag(600, value.conversation_body)
          + UsersRequestBody.ADAPTER.encodedSizeWithTag(1100, value.users_body)
          + GetFriendListRequestBody.ADAPTER.encodedSizeWithTag(2000, value.get_friend_list_body)
          + GetFriendApplyListRequestBody.ADAPTER.encodedSizeWithTag(2001, value.get_friend_apply_list_body)
          + GetFriendReceiveApplyListRequestBody.ADAPTER.encodedSizeWithTag(2002, value.get_friend_receive_apply_list_body)
          + SendFriendApplyRequestBody.ADAPTER.encodedSizeWithTag(2003, value.send_friend_apply_body)
          + ReplyFriendApplyRequestBody.ADAPTER.encodedSizeWithTag(2004, value.reply_friend_apply_body)
          + ProfileGetInfoRequestBody.ADAPTER.encodedSizeWithTag(2100, value.profile_get_info)
          + ProfileSearchInfoRequestBody.ADAPTER.encodedSizeWithTag(2101, value.profile_search_info_body)
          + ProfileBatchGetInfoRequestBody.ADAPTER.encodedSizeWithTag(2102, value.profile_batch_get_info_body)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RequestBody value) throws IOException {
      // Fields go out in ascending tag order, and null fields write nothing. Every non-null body
      // is written, so setting several bodies sends them all.
      MessageBody.ADAPTER.encodeWithTag(writer, 100, value.send_message_body);
      MessagesRequestBody.ADAPTER.encodeWithTag(writer, 200, value.messages_body);
      ConversationRequestBody.ADAPTER.encodeWithTag(writer, 600, value.conversation_body);
      UsersRequestBody.ADAPTER.encodeWithTag(writer, 1100, value.users_body);
      GetFriendListRequestBody.ADAPTER.encodeWithTag(writer, 2000, value.get_friend_list_body);
      GetFriendApplyListRequestBody.ADAPTER.encodeWithTag(writer, 2001, value.get_friend_apply_list_body);
      GetFriendReceiveApplyListRequestBody.ADAPTER.encodeWithTag(writer, 2002, value.get_friend_receive_apply_list_body);
      SendFriendApplyRequestBody.ADAPTER.encodeWithTag(writer, 2003, value.send_friend_apply_body);
      ReplyFriendApplyRequestBody.ADAPTER.encodeWithTag(writer, 2004, value.reply_friend_apply_body);
      ProfileGetInfoRequestBody.ADAPTER.encodeWithTag(writer, 2100, value.profile_get_info);
      ProfileSearchInfoRequestBody.ADAPTER.encodeWithTag(writer, 2101, value.profile_search_info_body);
      ProfileBatchGetInfoRequestBody.ADAPTER.encodeWithTag(writer, 2102, value.profile_batch_get_info_body);
      // Unknown fields are appended unchanged after the known ones, so bytes received under
      // unrecognized tags are passed on unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token marking this message's bounds. nextTag yields -1 once those
      // bounds are reached, and endMessage must then get the same token to hand the reader back to
      // the enclosing message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each nested adapter reads exactly its own length-delimited payload and leaves the
          // reader on the next key.
          case 100: builder.send_message_body(MessageBody.ADAPTER.decode(reader)); break;
          case 200: builder.messages_body(MessagesRequestBody.ADAPTER.decode(reader)); break;
          case 600: builder.conversation_body(ConversationRequestBody.ADAPTER.decode(reader)); break;
          case 1100: builder.users_body(UsersRequestBody.ADAPTER.decode(reader)); break;
          case 2000: builder.get_friend_list_body(GetFriendListRequestBody.ADAPTER.decode(reader)); break;
          case 2001: builder.get_friend_apply_list_body(GetFriendApplyListRequestBody.ADAPTER.decode(reader)); break;
          case 2002: builder.get_friend_receive_apply_list_body(GetFriendReceiveApplyListRequestBody.ADAPTER.decode(reader)); break;
          case 2003: builder.send_friend_apply_body(SendFriendApplyRequestBody.ADAPTER.decode(reader)); break;
          case 2004: builder.reply_friend_apply_body(ReplyFriendApplyRequestBody.ADAPTER.decode(reader)); break;
          case 2100: builder.profile_get_info(ProfileGetInfoRequestBody.ADAPTER.decode(reader)); break;
          case 2101: builder.profile_search_info_body(ProfileSearchInfoRequestBody.ADAPTER.decode(reader)); break;
          case 2102: builder.profile_batch_get_info_body(ProfileBatchGetInfoRequestBody.ADAPTER.decode(reader)); break;
          default: {
            // An unrecognized tag is read with the raw adapter for its wire type, which keeps the
            // reader aligned on the next key. The value is then stored as an unknown field so it
            // is re-encoded later.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public RequestBody redact(RequestBody value) {
      // Starts from a copy, so the input instance is untouched. Each present nested body is
      // replaced by its own redacted form, and absent ones stay null.
      Builder builder = value.newBuilder();
      if (builder.send_message_body != null) builder.send_message_body = MessageBody.ADAPTER.redact(builder.send_message_body);
      if (builder.messages_body != null) builder.messages_body = MessagesRequestBody.ADAPTER.redact(builder.messages_body);
      if (builder.conversation_body != null) builder.conversation_body = ConversationRequestBody.ADAPTER.redact(builder.conversation_body);
      if (builder.users_body != null) builder.users_body = UsersRequestBody.ADAPTER.redact(builder.users_body);
      if (builder.get_friend_list_body != null) builder.get_friend_list_body = GetFriendListRequestBody.ADAPTER.redact(builder.get_friend_list_body);
      if (builder.get_friend_apply_list_body != null) builder.get_friend_apply_list_body = GetFriendApplyListRequestBody.ADAPTER.redact(builder.get_friend_apply_list_body);
      if (builder.get_friend_receive_apply_list_body != null) builder.get_friend_receive_apply_list_body = GetFriendReceiveApplyListRequestBody.ADAPTER.redact(builder.get_friend_receive_apply_list_body);
      if (builder.send_friend_apply_body != null) builder.send_friend_apply_body = SendFriendApplyRequestBody.ADAPTER.redact(builder.send_friend_apply_body);
      if (builder.reply_friend_apply_body != null) builder.reply_friend_apply_body = ReplyFriendApplyRequestBody.ADAPTER.redact(builder.reply_friend_apply_body);
      if (builder.profile_get_info != null) builder.profile_get_info = ProfileGetInfoRequestBody.ADAPTER.redact(builder.profile_get_info);
      if (builder.profile_search_info_body != null) builder.profile_search_info_body = ProfileSearchInfoRequestBody.ADAPTER.redact(builder.profile_search_info_body);
      if (builder.profile_batch_get_info_body != null) builder.profile_batch_get_info_body = ProfileBatchGetInfoRequestBody.ADAPTER.redact(builder.profile_batch_get_info_body);
      // Unknown fields are dropped entirely, so a redacted copy never carries bytes this class
      // cannot interpret.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
