/*
 * Represents one block-list entry as an immutable protobuf message: a user id under tag 1 and a
 * creation time under tag 2. ADAPTER encodes the two varints followed by any unknown fields, and
 * decodes through Builder. There are no collections, so the Builder constructor initialises
 * nothing.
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
 * A user on the block list and when it was put there (milliseconds).
 */
public final class BlockUser extends Message<BlockUser, BlockUser.Builder> {
  public static final ProtoAdapter<BlockUser> ADAPTER = new ProtoAdapter_BlockUser();

  private static final long serialVersionUID = 0L;

  /**
   * Neither default is applied automatically, so an entry decoded without tag 2 has create_time
   * null, not 0.
   */
  public static final Long DEFAULT_USER_ID = 0L;

  public static final Long DEFAULT_CREATE_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long create_time;

  public BlockUser(Long user_id, Long create_time) {
    // Instances made in code have no unknown fields.
    this(user_id, create_time, ByteString.EMPTY);
  }

  public BlockUser(Long user_id, Long create_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.create_time = create_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.create_time = create_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BlockUser)) return false;
    BlockUser o = (BlockUser) other;
    // Equality also compares unknown fields, so an entry carrying an unparsed tag differs from one
    // that does not.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(create_time, o.create_time);
  }

  @Override
  public int hashCode() {
    // The hash is cached after first use, with 0 marking it not yet computed. Long.hashCode folds
    // the high and low 32 bits, so user_id 7 contributes 7 in the step result * 37 + 7.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (create_time != null) builder.append(", create_time=").append(create_time);
    // For user_id 7 with create_time null, the buffer holds ", user_id=7" and replace yields
    // "BlockUser{user_id=7}". With both fields null it yields "BlockUser{}".
    return builder.replace(0, 2, "BlockUser{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BlockUser, Builder> {
    public Long user_id;

    public Long create_time;

    public Builder() {
    }

    public Builder user_id(Long user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder create_time(Long create_time) {
      this.create_time = create_time;
      return this;
    }

    @Override
    public BlockUser build() {
      return new BlockUser(user_id, create_time, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_BlockUser extends ProtoAdapter<BlockUser> {
    public ProtoAdapter_BlockUser() {
      super(FieldEncoding.LENGTH_DELIMITED, BlockUser.class);
    }

    @Override
    public int encodedSize(BlockUser value) {
      // Each present long costs one tag byte plus its varint, so user_id 7 takes 2 bytes. A
      // create_time of 1,000,000 needs 20 bits, which is three varint bytes, so it takes 4 bytes.
      // A null field costs 0.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.create_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BlockUser value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.create_time);
      // Unknown fields follow the known tags as raw bytes.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BlockUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag repeated in the input overwrites the earlier value, so the last one read wins.
          case 1: builder.user_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.create_time(ProtoAdapter.INT64.decode(reader)); break;
          // Unrecognised tags are stored as unknown fields, not dropped.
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
    public BlockUser redact(BlockUser value) {
      Builder builder = value.newBuilder();
      // Both fields are kept; redaction only drops unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
