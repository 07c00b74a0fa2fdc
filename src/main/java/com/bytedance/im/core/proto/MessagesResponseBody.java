/*
 * Holds a page of MessageBody entries plus two cursor values and a has_more flag, and serializes
 * it through the Wire runtime. The repeated messages field is never null in a built instance. The
 * Builder starts with an empty mutable list, decode appends one element per tag-1 record, and the
 * constructor fixes the list as an immutable copy. ADAPTER's encodedSize and encode must use the
 * same tags in the same order, and redact hands each element to MessageBody.ADAPTER.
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

import okio.ByteString;

/**
 * A page of messages and the cursors around it.
 */
public final class MessagesResponseBody extends Message<MessagesResponseBody, MessagesResponseBody.Builder> {
  public static final ProtoAdapter<MessagesResponseBody> ADAPTER = new ProtoAdapter_MessagesResponseBody();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_NEXT_CURSOR = 0L;

  public static final Long DEFAULT_PREV_CURSOR = 0L;

  public static final Boolean DEFAULT_HAS_MORE = false;

  /**
   * The field is repeated and not packed, so each element is its own tag-1 record in list order,
   * and an empty list writes nothing.
   */
  @WireField(
      tag = 1,
      adapter = "com.bytedance.im.core.proto.MessageBody#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MessageBody> messages;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long next_cursor;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long prev_cursor;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_more;

  public MessagesResponseBody(List<MessageBody> messages, Long next_cursor, Long prev_cursor, Boolean has_more) {
    this(messages, next_cursor, prev_cursor, has_more, ByteString.EMPTY);
  }

  public MessagesResponseBody(List<MessageBody> messages, Long next_cursor, Long prev_cursor, Boolean has_more, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The stored list is an immutable copy, so later changes to the caller's or a builder's list
    // do not alter this message. A null list is rejected here.
    this.messages = Internal.immutableCopyOf("messages", messages);
    this.next_cursor = next_cursor;
    this.prev_cursor = prev_cursor;
    this.has_more = has_more;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // copyOf gives the builder its own mutable list, so adding elements there leaves this
    // message's list unchanged.
    builder.messages = Internal.copyOf("messages", messages);
    builder.next_cursor = next_cursor;
    builder.prev_cursor = prev_cursor;
    builder.has_more = has_more;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MessagesResponseBody)) return false;
    MessagesResponseBody o = (MessagesResponseBody) other;
    // List equality compares elements in order and relies on MessageBody.equals.
    return unknownFields().equals(o.unknownFields())
        && messages.equals(o.messages)
        && Internal.equals(next_cursor, o.next_cursor)
        && Internal.equals(prev_cursor, o.prev_cursor)
        && Internal.equals(has_more, o.has_more);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + messages.hashCode();
      result = result * 37 + (next_cursor != null ? next_cursor.hashCode() : 0);
      result = result * 37 + (prev_cursor != null ? prev_cursor.hashCode() : 0);
      result = result * 37 + (has_more != null ? has_more.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out like a null scalar; with only has_more=true set, the result is
    // MessagesResponseBody{has_more=true}.
    if (!messages.isEmpty()) builder.append(", messages=").append(messages);
    if (next_cursor != null) builder.append(", next_cursor=").append(next_cursor);
    if (prev_cursor != null) builder.append(", prev_cursor=").append(prev_cursor);
    if (has_more != null) builder.append(", has_more=").append(has_more);
    return builder.replace(0, 2, "MessagesResponseBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MessagesResponseBody, Builder> {
    public List<MessageBody> messages;

    public Long next_cursor;

    public Long prev_cursor;

    public Boolean has_more;

    public Builder() {
      // Starting with a mutable list lets decode append to it directly, without a setter.
      messages = Internal.newMutableList();
    }

    public Builder messages(List<MessageBody> messages) {
      // Rejects a list that contains null. The list itself is kept by reference until build()
      // copies it.
      Internal.checkElementsNotNull(messages);
      this.messages = messages;
      return this;
    }

    public Builder next_cursor(Long next_cursor) {
      this.next_cursor = next_cursor;
      return this;
    }

    public Builder prev_cursor(Long prev_cursor) {
      this.prev_cursor = prev_cursor;
      return this;
    }

    public Builder has_more(Boolean has_more) {
      this.has_more = has_more;
      return this;
    }

    @Override
    public MessagesResponseBody build() {
      return new MessagesResponseBody(messages, next_cursor, prev_cursor, has_more, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_MessagesResponseBody extends ProtoAdapter<MessagesResponseBody> {
    public ProtoAdapter_MessagesResponseBody() {
      super(FieldEncoding.LENGTH_DELIMITED, MessagesResponseBody.class);
    }

    @Override
    public int encodedSize(MessagesResponseBody value) {
      // For each element, the repeated adapter adds one key byte, a length prefix and that
      // element's own encodedSize.
      return MessageBody.ADAPTER.asRepeated().encodedSizeWithTag(1, value.messages)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.next_cursor)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.prev_cursor)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.has_more)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MessagesResponseBody value) throws IOException {
      MessageBody.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.messages);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.next_cursor);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.prev_cursor);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.has_more);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MessagesResponseBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record decodes one MessageBody and appends it, so the elements keep their
          // wire order.
          case 1: builder.messages.add(MessageBody.ADAPTER.decode(reader)); break;
          case 2: builder.next_cursor(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.prev_cursor(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.has_more(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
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
    public MessagesResponseBody redact(MessagesResponseBody value) {
      Builder builder = value.newBuilder();
      // Each element in the builder's list is replaced by its MessageBody.ADAPTER.redact result
      // before the unknown fields are cleared. The original message is untouched, because
      // newBuilder gave the builder its own list.
      Internal.redactElements(builder.messages, MessageBody.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
