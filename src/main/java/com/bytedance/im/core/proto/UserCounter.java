/*
 * Immutable protobuf message on the Wire runtime with three optional scalar fields: a conversation
 * id and type, plus a count. It is built through Builder or read by
 * ProtoAdapter_UserCounter.decode, which fills a Builder tag by tag and calls build. encode and
 * encodedSize cover the three tags in order and then append any unknown bytes kept from decoding.
 * Every field may be null, meaning it was not present.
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
 * The number of users in a broadcast conversation.
 */
public final class UserCounter extends Message<UserCounter, UserCounter.Builder> {
  public static final ProtoAdapter<UserCounter> ADAPTER = new ProtoAdapter_UserCounter();

  private static final long serialVersionUID = 0L;

  /**
   * Protobuf default values for the three fields. decode does not apply them, so a field absent
   * from the input stays null rather than taking these values.
   */
  public static final Long DEFAULT_CONVERSATION_SHORT_ID = 0L;

  public static final Integer DEFAULT_CONVERSATION_TYPE = 0;

  public static final Long DEFAULT_COUNT = 0L;

  /**
   * All three fields are plain varints: INT64 for tags 1 and 3 and INT32 for tag 2. Each key fits
   * in one byte, for example (1 << 3) | 0 = 8 for tag 1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long conversation_short_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer conversation_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long count;

  public UserCounter(Long conversation_short_id, Integer conversation_type, Long count) {
    this(conversation_short_id, conversation_type, count, ByteString.EMPTY);
  }

  /**
   * Nothing is checked. Any field may be null, and negative values are allowed, although they cost
   * ten bytes each on the wire.
   */
  public UserCounter(Long conversation_short_id, Integer conversation_type, Long count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversation_short_id = conversation_short_id;
    this.conversation_type = conversation_type;
    this.count = count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conversation_short_id = conversation_short_id;
    builder.conversation_type = conversation_type;
    builder.count = count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCounter)) return false;
    UserCounter o = (UserCounter) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(conversation_short_id, o.conversation_short_id)
        && Internal.equals(conversation_type, o.conversation_type)
        && Internal.equals(count, o.count);
  }

  /**
   * The hash is cached in the inherited hashCode field. It starts from the unknown bytes' hash and
   * folds in the three fields with multiplier 37, using 0 for null. A result of exactly 0 is
   * recomputed on each call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (conversation_short_id != null ? conversation_short_id.hashCode() : 0);
      result = result * 37 + (conversation_type != null ? conversation_type.hashCode() : 0);
      result = result * 37 + (count != null ? count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (conversation_short_id != null) builder.append(", conversation_short_id=").append(conversation_short_id);
    if (conversation_type != null) builder.append(", conversation_type=").append(conversation_type);
    if (count != null) builder.append(", count=").append(count);
    // Null fields are left out. With only count = 5 set, ", count=5" becomes
    // "UserCounter{count=5}". With nothing set, the output is "UserCounter{}".
    return builder.replace(0, 2, "UserCounter{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserCounter, Builder> {
    public Long conversation_short_id;

    public Integer conversation_type;

    public Long count;

    public Builder() {
    }

    public Builder conversation_short_id(Long conversation_short_id) {
      this.conversation_short_id = conversation_short_id;
      return this;
    }

    public Builder conversation_type(Integer conversation_type) {
      this.conversation_type = conversation_type;
      return this;
    }

    public Builder count(Long count) {
      this.count = count;
      return this;
    }

    @Override
    public UserCounter build() {
      return new UserCounter(conversation_short_id, conversation_type, count, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_UserCounter extends ProtoAdapter<UserCounter> {
    public ProtoAdapter_UserCounter() {
      super(FieldEncoding.LENGTH_DELIMITED, UserCounter.class);
    }

    /**
     * Has to match the number of bytes encode writes, because a parent message uses it as this
     * message's length prefix. A null field adds 0, and a value set to 0 is still counted. For
     * example, conversation_type 1 and count 300 give (1 + 1) + (1 + 2) = 5 bytes, since 300 needs
     * the two-byte varint AC 02.
     */
    @Override
    public int encodedSize(UserCounter value) {
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.conversation_short_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.conversation_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.count)
          + value.unknownFields().size();
    }

    /**
     * Only null fields are skipped. A value set explicitly to 0 is still written with its key.
     */
    @Override
    public void encode(ProtoWriter writer, UserCounter value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.conversation_short_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.conversation_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.count);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads varint fields until nextTag returns -1. A repeated tag overwrites the earlier value.
     * Unrecognised tags are decoded raw and kept as unknown fields so that encode can write them
     * back. beginMessage and endMessage must share the same token to restore the reader's
     * enclosing bounds.
     */
    @Override
    public UserCounter decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conversation_short_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.conversation_type(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.count(ProtoAdapter.INT64.decode(reader)); break;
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

    /**
     * The scalar fields are copied unchanged and only the unknown bytes are dropped. Nothing in
     * this message is marked for redaction.
     */
    @Override
    public UserCounter redact(UserCounter value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
