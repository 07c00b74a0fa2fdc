/*
 * Represents one chat message as an immutable protobuf message with fifteen fields: ids, numbers,
 * text, an ext string map and two repeated lists. Builder collects values, build turns them into a
 * MessageBody, and newBuilder copies one back into a Builder for edits. ProtoAdapter_MessageBody,
 * exposed as ADAPTER, writes tags 1 to 15 in order and then any unknown fields, and reads them
 * back in whatever order they arrive. For redaction it redacts every attachment through
 * AttachmentBody's adapter. Null fields and empty collections cost no bytes, and tags it does not
 * know are carried through untouched.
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
import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * A message: its conversation, ids, sender, content (JSON text), ext and attachments. Times are milliseconds.
 */
public final class MessageBody extends Message<MessageBody, MessageBody.Builder> {
  public static final ProtoAdapter<MessageBody> ADAPTER = new ProtoAdapter_MessageBody();

  private static final long serialVersionUID = 0L;

  /**
   * Decode and build never fill in these DEFAULT_ values; a field absent from the bytes stays
   * null.
   */
  public static final String DEFAULT_CONVERSATION_ID = "";

  public static final Long DEFAULT_CONVERSATION_SHORT_ID = 0L;

  public static final Integer DEFAULT_CONVERSATION_TYPE = 0;

  public static final Long DEFAULT_SERVER_MESSAGE_ID = 0L;

  public static final Long DEFAULT_INDEX_IN_CONVERSATION = 0L;

  public static final Integer DEFAULT_MESSAGE_TYPE = 0;

  public static final Long DEFAULT_SENDER = 0L;

  public static final String DEFAULT_CONTENT = "";

  public static final Long DEFAULT_CREATE_TIME = 0L;

  public static final String DEFAULT_CLIENT_MESSAGE_ID = "";

  public static final Boolean DEFAULT_RECALLED = false;

  public static final Integer DEFAULT_INBOX_TYPE = 0;

  /**
   * conversation_id "abc" costs 5 bytes on the wire: a key byte, a length byte and three
   * characters.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String conversation_id;

  /**
   * Sent as a varint, so 300 costs 3 bytes with its key, while a negative id costs 11.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long conversation_short_id;

  /**
   * Held as a plain int32 rather than ConversationType, so a number with no constant there still
   * decodes and is kept as is.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer conversation_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long server_message_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long index_in_conversation;

  /**
   * A plain int32; no set of allowed values is checked here.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer message_type;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long sender;

  /**
   * A null content is left off the wire, while any set string costs at least a key byte and a
   * length byte.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  /**
   * Each entry goes out as its own tag-9 record holding a key field and a value field. So {"k":
   * "v"} takes 8 bytes: a key byte, a length byte and a six-byte entry.
   */
  @WireField(
      tag = 9,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> ext;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long create_time;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String client_message_id;

  /**
   * Written unpacked: each id is its own tag-12 record, so [5, 6] costs 4 bytes, 2 per id.
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> mentioned_users;

  /**
   * Each attachment is a separate tag-13 record, and list order is kept across encode and decode.
   */
  @WireField(
      tag = 13,
      adapter = "com.bytedance.im.core.proto.AttachmentBody#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<AttachmentBody> attachments;

  /**
   * false is still sent when set, costing 2 bytes; only null is left out, and null and false are
   * not equal.
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean recalled;

  /**
   * Tag 15 is the last whose key fits in one byte; a field numbered 16 or above would need two.
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer inbox_type;

  public MessageBody(String conversation_id, Long conversation_short_id, Integer conversation_type, Long server_message_id, Long index_in_conversation, Integer message_type, Long sender, String content, Map<String, String> ext, Long create_time, String client_message_id, List<Long> mentioned_users, List<AttachmentBody> attachments, Boolean recalled, Integer inbox_type) {
    this(conversation_id, conversation_short_id, conversation_type, server_message_id, index_in_conversation, message_type, sender, content, ext, create_time, client_message_id, mentioned_users, attachments, recalled, inbox_type, ByteString.EMPTY);
  }

  /**
   * equals, hashCode and toString call ext, mentioned_users and attachments without a null check,
   * so these three are expected to be set here.
   */
  public MessageBody(String conversation_id, Long conversation_short_id, Integer conversation_type, Long server_message_id, Long index_in_conversation, Integer message_type, Long sender, String content, Map<String, String> ext, Long create_time, String client_message_id, List<Long> mentioned_users, List<AttachmentBody> attachments, Boolean recalled, Integer inbox_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversation_id = conversation_id;
    this.conversation_short_id = conversation_short_id;
    this.conversation_type = conversation_type;
    this.server_message_id = server_message_id;
    this.index_in_conversation = index_in_conversation;
    this.message_type = message_type;
    this.sender = sender;
    this.content = content;
    this.ext = Internal.immutableCopyOf("ext", ext);
    this.create_time = create_time;
    this.client_message_id = client_message_id;
    this.mentioned_users = Internal.immutableCopyOf("mentioned_users", mentioned_users);
    this.attachments = Internal.immutableCopyOf("attachments", attachments);
    this.recalled = recalled;
    this.inbox_type = inbox_type;
  }

  @Override
  public Builder newBuilder() {
    // Scalars are shared because String, Long, Integer and Boolean are immutable. The map and both
    // lists are copied with Internal.copyOf, so edits in the builder leave this message untouched.
    Builder builder = new Builder();
    builder.conversation_id = conversation_id;
    builder.conversation_short_id = conversation_short_id;
    builder.conversation_type = conversation_type;
    builder.server_message_id = server_message_id;
    builder.index_in_conversation = index_in_conversation;
    builder.message_type = message_type;
    builder.sender = sender;
    builder.content = content;
    builder.ext = Internal.copyOf("ext", ext);
    builder.create_time = create_time;
    builder.client_message_id = client_message_id;
    builder.mentioned_users = Internal.copyOf("mentioned_users", mentioned_users);
    builder.attachments = Internal.copyOf("attachments", attachments);
    builder.recalled = recalled;
    builder.inbox_type = inbox_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    // instanceof also rejects null.
    if (!(other instanceof MessageBody)) return false;
    MessageBody o = (MessageBody) other;
    // Compares unknown fields first, then every field in tag order; the collections are compared
    // by content, element by element.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(conversation_id, o.conversation_id)
        && Internal.equals(conversation_short_id, o.conversation_short_id)
        && Internal.equals(conversation_type, o.conversation_type)
        && Internal.equals(server_message_id, o.server_message_id)
        && Internal.equals(index_in_conversation, o.index_in_conversation)
        && Internal.equals(message_type, o.message_type)
        && Internal.equals(sender, o.sender)
        && Internal.equals(content, o.content)
        && ext.equals(o.ext)
        && Internal.equals(create_time, o.create_time)
        && Internal.equals(client_message_id, o.client_message_id)
        && mentioned_users.equals(o.mentioned_users)
        && attachments.equals(o.attachments)
        && Internal.equals(recalled, o.recalled)
        && Internal.equals(inbox_type, o.inbox_type);
  }

  @Override
  public int hashCode() {
    // Folds the fields in tag order, each step being result times 37 plus the field's hash, with 0
    // for null. The result is cached in the inherited hashCode field, and a result of 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (conversation_id != null ? conversation_id.hashCode() : 0);
      result = result * 37 + (conversation_short_id != null ? conversation_short_id.hashCode() : 0);
      result = result * 37 + (conversation_type != null ? conversation_type.hashCode() : 0);
      result = result * 37 + (server_message_id != null ? server_message_id.hashCode() : 0);
      result = result * 37 + (index_in_conversation != null ? index_in_conversation.hashCode() : 0);
      result = result * 37 + (message_type != null ? message_type.hashCode() : 0);
      result = result * 37 + (sender != null ? sender.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + ext.hashCode();
      result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
      result = result * 37 + (client_message_id != null ? client_message_id.hashCode() : 0);
      result = result * 37 + mentioned_users.hashCode();
      result = result * 37 + attachments.hashCode();
      result = result * 37 + (recalled != null ? recalled.hashCode() : 0);
      result = result * 37 + (inbox_type != null ? inbox_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (conversation_id != null) builder.append(", conversation_id=").append(conversation_id);
    if (conversation_short_id != null) builder.append(", conversation_short_id=").append(conversation_short_id);
    if (conversation_type != null) builder.append(", conversation_type=").append(conversation_type);
    if (server_message_id != null) builder.append(", server_message_id=").append(server_message_id);
    if (index_in_conversation != null) builder.append(", index_in_conversation=").append(index_in_conversation);
    if (message_type != null) builder.append(", message_type=").append(message_type);
    if (sender != null) builder.append(", sender=").append(sender);
    if (content != null) builder.append(", content=").append(content);
    if (!ext.isEmpty()) builder.append(", ext=").append(ext);
    if (create_time != null) builder.append(", create_time=").append(create_time);
    if (client_message_id != null) builder.append(", client_message_id=").append(client_message_id);
    if (!mentioned_users.isEmpty()) builder.append(", mentioned_users=").append(mentioned_users);
    if (!attachments.isEmpty()) builder.append(", attachments=").append(attachments);
    if (recalled != null) builder.append(", recalled=").append(recalled);
    if (inbox_type != null) builder.append(", inbox_type=").append(inbox_type);
    // content is printed in full. Sender 8 with recalled true gives MessageBody{sender=8,
    // recalled=true}, and an unset message prints MessageBody{}.
    return builder.replace(0, 2, "MessageBody{").append('}').toString();
  }

  /**
   * The fields are public and may also be set directly, which skips the null-element checks the
   * collection setters make.
   */
  public static final class Builder extends Message.Builder<MessageBody, Builder> {
    public String conversation_id;

    public Long conversation_short_id;

    public Integer conversation_type;

    public Long server_message_id;

    public Long index_in_conversation;

    public Integer message_type;

    public Long sender;

    public String content;

    public Map<String, String> ext;

    public Long create_time;

    public String client_message_id;

    public List<Long> mentioned_users;

    public List<AttachmentBody> attachments;

    public Boolean recalled;

    public Integer inbox_type;

    public Builder() {
      // The three collections start empty and mutable so decode can add to them directly, and
      // build always has something to pass on.
      ext = Internal.newMutableMap();
      mentioned_users = Internal.newMutableList();
      attachments = Internal.newMutableList();
    }

    public Builder conversation_id(String conversation_id) {
      this.conversation_id = conversation_id;
      return this;
    }

    public Builder conversation_short_id(Long conversation_short_id) {
      this.conversation_short_id = conversation_short_id;
      return this;
    }

    public Builder conversation_type(Integer conversation_type) {
      this.conversation_type = conversation_type;
      return this;
    }

    public Builder server_message_id(Long server_message_id) {
      this.server_message_id = server_message_id;
      return this;
    }

    public Builder index_in_conversation(Long index_in_conversation) {
      this.index_in_conversation = index_in_conversation;
      return this;
    }

    public Builder message_type(Integer message_type) {
      this.message_type = message_type;
      return this;
    }

    public Builder sender(Long sender) {
      this.sender = sender;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder ext(Map<String, String> ext) {
      // Throws on a null key or value; otherwise the caller's map itself is kept, so changes the
      // caller makes before build() are seen.
      Internal.checkElementsNotNull(ext);
      this.ext = ext;
      return this;
    }

    public Builder create_time(Long create_time) {
      this.create_time = create_time;
      return this;
    }

    public Builder client_message_id(String client_message_id) {
      this.client_message_id = client_message_id;
      return this;
    }

    public Builder mentioned_users(List<Long> mentioned_users) {
      // Rejects a list holding a null id; like ext, the caller's list is kept as passed.
      Internal.checkElementsNotNull(mentioned_users);
      this.mentioned_users = mentioned_users;
      return this;
    }

    public Builder attachments(List<AttachmentBody> attachments) {
      Internal.checkElementsNotNull(attachments);
      this.attachments = attachments;
      return this;
    }

    public Builder recalled(Boolean recalled) {
      this.recalled = recalled;
      return this;
    }

    public Builder inbox_type(Integer inbox_type) {
      this.inbox_type = inbox_type;
      return this;
    }

    @Override
    public MessageBody build() {
      // Collections are passed as they stand in the builder; unknown fields gathered by
      // addUnknownField or addUnknownFields become bytes here.
      return new MessageBody(conversation_id, conversation_short_id, conversation_type, server_message_id, index_in_conversation, message_type, sender, content, ext, create_time, client_message_id, mentioned_users, attachments, recalled, inbox_type, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_MessageBody extends ProtoAdapter<MessageBody> {
    /**
     * Made once per adapter and reused for every ext entry, in encodedSize, encode and decode
     * alike.
     */
    private final ProtoAdapter<Map<String, String>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_MessageBody() {
      super(FieldEncoding.LENGTH_DELIMITED, MessageBody.class);
    }

    @Override
    public int encodedSize(MessageBody value) {
      // Must add up exactly the fields encode writes, with the same tags. A message with only
      // conversation_id "abc" and sender 8 sizes to 5 + 2 = 7 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.conversation_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.conversation_short_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.conversation_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.server_message_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.index_in_conversation)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.message_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.sender)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.content)
          + ext.encodedSizeWithTag(9, value.ext)
          + ProtoAdapter.INT64.encodedSizeWithTag(10, value.create_time)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.client_message_id)
          + ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(12, value.mentioned_users)
          + AttachmentBody.ADAPTER.asRepeated().encodedSizeWithTag(13, value.attachments)
          + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.recalled)
          + ProtoAdapter.INT32.encodedSizeWithTag(15, value.inbox_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MessageBody value) throws IOException {
      // Fields go out in tag order from 1 to 15, skipping nulls and empty collections, and the
      // kept unknown fields follow after tag 15.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.conversation_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.conversation_short_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.conversation_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.server_message_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.index_in_conversation);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.message_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.sender);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.content);
      ext.encodeWithTag(writer, 9, value.ext);
      ProtoAdapter.INT64.encodeWithTag(writer, 10, value.create_time);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.client_message_id);
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 12, value.mentioned_users);
      AttachmentBody.ADAPTER.asRepeated().encodeWithTag(writer, 13, value.attachments);
      ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.recalled);
      ProtoAdapter.INT32.encodeWithTag(writer, 15, value.inbox_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MessageBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads one field per pass until nextTag returns -1 at this message's end. A scalar tag met
      // twice keeps the later value, so sender 8 followed by 9 leaves 9.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conversation_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.conversation_short_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.conversation_type(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.server_message_id(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.index_in_conversation(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.message_type(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.sender(ProtoAdapter.INT64.decode(reader)); break;
          // A string field seen again replaces the earlier text rather than joining it.
          case 8: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-9 record decodes to a one-entry map that is merged in, so a key repeated
          // later replaces the earlier value.
          case 9: builder.ext.putAll(ext.decode(reader)); break;
          case 10: builder.create_time(ProtoAdapter.INT64.decode(reader)); break;
          case 11: builder.client_message_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-12 record appends one id, so records for the list may be spread through the
          // bytes and still collect in order.
          case 12: builder.mentioned_users.add(ProtoAdapter.INT64.decode(reader)); break;
          // Each tag-13 record is decoded as a whole AttachmentBody and appended.
          case 13: builder.attachments.add(AttachmentBody.ADAPTER.decode(reader)); break;
          case 14: builder.recalled(ProtoAdapter.BOOL.decode(reader)); break;
          case 15: builder.inbox_type(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // An unknown tag is read raw by its wire type and stored, so encode writes it back
            // after tag 15.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the range opened by beginMessage once the loop has seen -1.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public MessageBody redact(MessageBody value) {
      // Works on a fresh builder, so the given message is left as it was. Attachments are redacted
      // one by one and unknown fields dropped; content, ext and the ids come back unchanged, since
      // no field here is marked redacted.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.attachments, AttachmentBody.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
