/*
 * Carries the parameters of one friend-application list request as an immutable protobuf message:
 * a cursor, a limit, a flag asking for the total, and a status number. It is built through
 * Builder, copied back with newBuilder, and turned into bytes by ADAPTER, whose encodedSize and
 * encode walk tags 1 to 4 in the same order. Values pass through unchecked: any Long or Integer,
 * including negatives, is encoded as given, and a field left null is not sent at all.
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
 * Asks for a page of the friend applications the user sent.
 */
public final class GetFriendApplyListRequestBody extends Message<GetFriendApplyListRequestBody, GetFriendApplyListRequestBody.Builder> {
  public static final ProtoAdapter<GetFriendApplyListRequestBody> ADAPTER = new ProtoAdapter_GetFriendApplyListRequestBody();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_CURSOR = 0L;

  public static final Long DEFAULT_LIMIT = 0L;

  public static final Boolean DEFAULT_GET_TOTAL_COUNT = false;

  public static final Integer DEFAULT_STATUS = 0;

  /**
   * When tag 1 is absent, decode leaves cursor null rather than setting DEFAULT_CURSOR, so readers
   * must handle null.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cursor;

  /**
   * Limit 20 costs one key byte and one value byte; a negative limit is still a valid INT64 but
   * costs ten varint bytes plus the key.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long limit;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean get_total_count;

  /**
   * A plain int32, never checked here against any set of values.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer status;

  public GetFriendApplyListRequestBody(Long cursor, Long limit, Boolean get_total_count, Integer status) {
    this(cursor, limit, get_total_count, status, ByteString.EMPTY);
  }

  public GetFriendApplyListRequestBody(Long cursor, Long limit, Boolean get_total_count, Integer status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cursor = cursor;
    this.limit = limit;
    this.get_total_count = get_total_count;
    this.status = status;
  }

  @Override
  public Builder newBuilder() {
    // Copies each field and the unknown fields into a fresh Builder, so the builder can be changed
    // and rebuilt while this message stays as it is.
    Builder builder = new Builder();
    builder.cursor = cursor;
    builder.limit = limit;
    builder.get_total_count = get_total_count;
    builder.status = status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFriendApplyListRequestBody)) return false;
    GetFriendApplyListRequestBody o = (GetFriendApplyListRequestBody) other;
    // Internal.equals treats two nulls as equal, so a request with limit unset equals another with
    // limit unset, but not one with limit 0.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(cursor, o.cursor)
        && Internal.equals(limit, o.limit)
        && Internal.equals(get_total_count, o.get_total_count)
        && Internal.equals(status, o.status);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field once computed; a result of 0 is recomputed on each
    // call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (cursor != null ? cursor.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      result = result * 37 + (get_total_count != null ? get_total_count.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (cursor != null) builder.append(", cursor=").append(cursor);
    if (limit != null) builder.append(", limit=").append(limit);
    if (get_total_count != null) builder.append(", get_total_count=").append(get_total_count);
    if (status != null) builder.append(", status=").append(status);
    // Cursor 0 and limit 20 print as GetFriendApplyListRequestBody{cursor=0, limit=20}; an empty
    // request prints GetFriendApplyListRequestBody{}.
    return builder.replace(0, 2, "GetFriendApplyListRequestBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetFriendApplyListRequestBody, Builder> {
    public Long cursor;

    public Long limit;

    public Boolean get_total_count;

    public Integer status;

    /**
     * There are no collection fields to prepare, so every field starts null.
     */
    public Builder() {
    }

    public Builder cursor(Long cursor) {
      this.cursor = cursor;
      return this;
    }

    public Builder limit(Long limit) {
      this.limit = limit;
      return this;
    }

    public Builder get_total_count(Boolean get_total_count) {
      this.get_total_count = get_total_count;
      return this;
    }

    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    @Override
    public GetFriendApplyListRequestBody build() {
      // Each call makes a new message from the builder's current fields, so one builder can
      // produce several requests.
      return new GetFriendApplyListRequestBody(cursor, limit, get_total_count, status, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_GetFriendApplyListRequestBody extends ProtoAdapter<GetFriendApplyListRequestBody> {
    public ProtoAdapter_GetFriendApplyListRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, GetFriendApplyListRequestBody.class);
    }

    @Override
    public int encodedSize(GetFriendApplyListRequestBody value) {
      // get_total_count true adds 2 bytes; a negative status adds 11, because a negative int32 is
      // sign-extended to a ten-byte varint.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.cursor)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.limit)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.get_total_count)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFriendApplyListRequestBody value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.cursor);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.limit);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.get_total_count);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.status);
      // Unknown fields kept from an earlier decode are written after tag 4.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFriendApplyListRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag gives -1 at this message's end; a tag seen twice keeps its last
      // value, so limit 10 followed by 50 ends as 50.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.cursor(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.limit(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.get_total_count(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.status(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // An unknown tag is read raw by its wire type and kept for re-encoding.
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
    public GetFriendApplyListRequestBody redact(GetFriendApplyListRequestBody value) {
      // No field is marked redacted, so only unknown fields are dropped; cursor, limit, the flag
      // and status come back unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
