/*
 * Wire protobuf message with no declared fields. Every tag found while decoding is kept as an
 * unknown field, and encode writes those bytes back unchanged, so data from a larger schema passes
 * through intact. The encoded size is just the length of those bytes, and build() and newBuilder()
 * move only the unknown fields between message and Builder.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class ReplyFriendApplyResponseBody extends Message<ReplyFriendApplyResponseBody, ReplyFriendApplyResponseBody.Builder> {
  public static final ProtoAdapter<ReplyFriendApplyResponseBody> ADAPTER = new ProtoAdapter_ReplyFriendApplyResponseBody();

  private static final long serialVersionUID = 0L;

  public ReplyFriendApplyResponseBody() {
    this(ByteString.EMPTY);
  }

  public ReplyFriendApplyResponseBody(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ReplyFriendApplyResponseBody;
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not computed yet. The hash depends
    // only on the unknown fields.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace(0, 2, ...) just inserts the name, and the result is always
    // "ReplyFriendApplyResponseBody{}".
    return builder.replace(0, 2, "ReplyFriendApplyResponseBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ReplyFriendApplyResponseBody, Builder> {
    public Builder() {
    }

    @Override
    public ReplyFriendApplyResponseBody build() {
      return new ReplyFriendApplyResponseBody(super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_ReplyFriendApplyResponseBody extends ProtoAdapter<ReplyFriendApplyResponseBody> {
    public ProtoAdapter_ReplyFriendApplyResponseBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ReplyFriendApplyResponseBody.class);
    }

    @Override
    public int encodedSize(ReplyFriendApplyResponseBody value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ReplyFriendApplyResponseBody value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ReplyFriendApplyResponseBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no known tags, every field is stored as an unknown field under its wire encoding
      // until nextTag returns -1.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
        builder.addUnknownField(tag, fieldEncoding, value);
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ReplyFriendApplyResponseBody redact(ReplyFriendApplyResponseBody value) {
      // Clearing the unknown fields leaves an empty message, since this type has no other data to
      // keep.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
