/*
 * Carries nine optional scalar fields for a message request and converts them to and from the
 * protocol buffer wire format through the Wire runtime. Values are gathered in the Builder, fixed
 * in the immutable message, and serialized by ADAPTER, whose encodedSize and encode must walk the
 * same tags 1 to 9 in the same order. Decoding reads tags in any order into a fresh Builder and
 * then calls build(). Unrecognized tags are kept as raw unknown-field bytes, so they survive a
 * decode and re-encode. Any field may be null, which means it is absent on the wire.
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
 * Asks for messages: of the user since a cursor, of a conversation from an index, or names one message to recall or delete.
 */
public final class MessagesRequestBody extends Message<MessagesRequestBody, MessagesRequestBody.Builder> {
  /**
   * The codec is shared and holds no state. It is created during static initialization and handed
   * to the superclass by every constructor, so it exists before any instance does.
   */
  public static final ProtoAdapter<MessagesRequestBody> ADAPTER = new ProtoAdapter_MessagesRequestBody();

  private static final long serialVersionUID = 0L;

  /**
   * Construction never puts these values in place of nulls, so an unset field stays null and is
   * left out when encoded.
   */
  public static final String DEFAULT_CONVERSATION_ID = "";

  public static final Long DEFAULT_CONVERSATION_SHORT_ID = 0L;

  public static final Integer DEFAULT_CONVERSATION_TYPE = 0;

  public static final Long DEFAULT_CURSOR = 0L;

  public static final Long DEFAULT_LIMIT = 0L;

  public static final Integer DEFAULT_DIRECTION = 0;

  public static final Long DEFAULT_SERVER_MESSAGE_ID = 0L;

  public static final String DEFAULT_CLIENT_MESSAGE_ID = "";

  public static final Boolean DEFAULT_CLIENT_REPORT = false;

  /**
   * A tag number here must match the tag used in all three adapter methods below; changing a tag
   * changes the wire format, so the annotation and those methods must change together.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String conversation_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long conversation_short_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer conversation_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cursor;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long limit;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer direction;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long server_message_id;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String client_message_id;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean client_report;

  /**
   * This form carries no unknown fields, so a message made here encodes only the declared tags.
   */
  public MessagesRequestBody(String conversation_id, Long conversation_short_id, Integer conversation_type, Long cursor, Long limit, Integer direction, Long server_message_id, String client_message_id, Boolean client_report) {
    this(conversation_id, conversation_short_id, conversation_type, cursor, limit, direction, server_message_id, client_message_id, client_report, ByteString.EMPTY);
  }

  public MessagesRequestBody(String conversation_id, Long conversation_short_id, Integer conversation_type, Long cursor, Long limit, Integer direction, Long server_message_id, String client_message_id, Boolean client_report, ByteString unknownFields) {
    // Passing ADAPTER lets the Message base class serialize this instance, and unknownFields holds
    // the encoded bytes of tags this class does not declare.
    super(ADAPTER, unknownFields);
    this.conversation_id = conversation_id;
    this.conversation_short_id = conversation_short_id;
    this.conversation_type = conversation_type;
    this.cursor = cursor;
    this.limit = limit;
    this.direction = direction;
    this.server_message_id = server_message_id;
    this.client_message_id = client_message_id;
    this.client_report = client_report;
  }

  /**
   * Copies every field and the unknown-field bytes, so build() on an unchanged builder gives a
   * message equal to this one; since this object is immutable, a field is changed by newBuilder(),
   * a setter and build().
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conversation_id = conversation_id;
    builder.conversation_short_id = conversation_short_id;
    builder.conversation_type = conversation_type;
    builder.cursor = cursor;
    builder.limit = limit;
    builder.direction = direction;
    builder.server_message_id = server_message_id;
    builder.client_message_id = client_message_id;
    builder.client_report = client_report;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown-field bytes take part in equality, so two requests with the same declared fields but
   * different extra tags compare unequal. Internal.equals treats two nulls as equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MessagesRequestBody)) return false;
    MessagesRequestBody o = (MessagesRequestBody) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(conversation_id, o.conversation_id)
        && Internal.equals(conversation_short_id, o.conversation_short_id)
        && Internal.equals(conversation_type, o.conversation_type)
        && Internal.equals(cursor, o.cursor)
        && Internal.equals(limit, o.limit)
        && Internal.equals(direction, o.direction)
        && Internal.equals(server_message_id, o.server_message_id)
        && Internal.equals(client_message_id, o.client_message_id)
        && Internal.equals(client_report, o.client_report);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class field hashCode, with 0 meaning not yet computed; a
    // message whose hash really is 0 is recomputed on each call and gets the same value, because
    // the fields never change.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field's hash, so field order matters and
      // a null field adds 0.
      result = result * 37 + (conversation_id != null ? conversation_id.hashCode() : 0);
      result = result * 37 + (conversation_short_id != null ? conversation_short_id.hashCode() : 0);
      result = result * 37 + (conversation_type != null ? conversation_type.hashCode() : 0);
      result = result * 37 + (cursor != null ? cursor.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      result = result * 37 + (direction != null ? direction.hashCode() : 0);
      result = result * 37 + (server_message_id != null ? server_message_id.hashCode() : 0);
      result = result * 37 + (client_message_id != null ? client_message_id.hashCode() : 0);
      result = result * 37 + (client_report != null ? client_report.hashCode() : 0);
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
    if (cursor != null) builder.append(", cursor=").append(cursor);
    if (limit != null) builder.append(", limit=").append(limit);
    if (direction != null) builder.append(", direction=").append(direction);
    if (server_message_id != null) builder.append(", server_message_id=").append(server_message_id);
    if (client_message_id != null) builder.append(", client_message_id=").append(client_message_id);
    if (client_report != null) builder.append(", client_report=").append(client_report);
    // Each present field appended a leading ", ", and replacing the first two characters swaps
    // that separator for the class name. With conversation_id="a" and cursor=5 the result is
    // MessagesRequestBody{conversation_id=a, cursor=5}. With no field set, the empty builder
    // becomes MessagesRequestBody{}.
    return builder.replace(0, 2, "MessagesRequestBody{").append('}').toString();
  }

  /**
   * A mutable accumulator whose setters return this for chaining and check nothing. It stays
   * usable after build(), because later setter calls do not reach a message already built.
   */
  public static final class Builder extends Message.Builder<MessagesRequestBody, Builder> {
    public String conversation_id;

    public Long conversation_short_id;

    public Integer conversation_type;

    public Long cursor;

    public Long limit;

    public Integer direction;

    public Long server_message_id;

    public String client_message_id;

    public Boolean client_report;

    public Builder() {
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

    public Builder cursor(Long cursor) {
      this.cursor = cursor;
      return this;
    }

    public Builder limit(Long limit) {
      this.limit = limit;
      return this;
    }

    public Builder direction(Integer direction) {
      this.direction = direction;
      return this;
    }

    public Builder server_message_id(Long server_message_id) {
      this.server_message_id = server_message_id;
      return this;
    }

    public Builder client_message_id(String client_message_id) {
      this.client_message_id = client_message_id;
      return this;
    }

    public Builder client_report(Boolean client_report) {
      this.client_report = client_report;
      return this;
    }

    @Override
    public MessagesRequestBody build() {
      // buildUnknownFields() joins the unknown fields added during decode or carried over by
      // newBuilder into one ByteString.
      return new MessagesRequestBody(conversation_id, conversation_short_id, conversation_type, cursor, limit, direction, server_message_id, client_message_id, client_report, super.buildUnknownFields());
    }
  }

  /**
   * Encodes the message as a length-delimited field, so a copy nested in another message is
   * preceded by a length taken from encodedSize.
   */
  static final class ProtoAdapter_MessagesRequestBody extends ProtoAdapter<MessagesRequestBody> {
    public ProtoAdapter_MessagesRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, MessagesRequestBody.class);
    }

    @Override
    public int encodedSize(MessagesRequestBody value) {
      // encodedSizeWithTag returns 0 for a null value, so absent fields cost nothing. The sum must
      // equal the bytes encode writes. For example, conversation_type=3 takes one key byte plus
      // one varint byte, 2 bytes, while a negative INT32 such as direction=-1 takes 11 bytes
      // because it is sign-extended to a ten-byte varint.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.conversation_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.conversation_short_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.conversation_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.cursor)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.limit)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.direction)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.server_message_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.client_message_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.client_report)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MessagesRequestBody value) throws IOException {
      // Fields are written in ascending tag order, and encodeWithTag writes nothing for a null
      // value.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.conversation_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.conversation_short_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.conversation_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.cursor);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.limit);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.direction);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.server_message_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.client_message_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.client_report);
      // Unknown-field bytes already carry their own keys and are appended unchanged after the
      // declared fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MessagesRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessage must receive after the loop, so that the
      // reader finishes at the end of this message's bytes.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A tag seen twice keeps its last value,
      // because the setters overwrite.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conversation_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.conversation_short_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.conversation_type(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.cursor(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.limit(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.direction(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.server_message_id(ProtoAdapter.INT64.decode(reader)); break;
          case 8: builder.client_message_id(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.client_report(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Tags other than 1 to 9 are read with the raw adapter for their wire type and kept,
            // so re-encoding writes them back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * No field here is marked redacted, so redaction only drops the unknown-field bytes, whose
     * meaning is not known to this class.
     */
    @Override
    public MessagesRequestBody redact(MessagesRequestBody value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
