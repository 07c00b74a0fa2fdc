/*
 * Carries a list of int64 user ids as an immutable Wire protobuf message with one repeated field.
 * The Builder starts with an empty mutable list, and decode adds one element per tag-1 occurrence.
 * build() freezes that list into the message, and ADAPTER writes it back under tag 1 followed by
 * any unknown fields.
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
 * Asks for the profiles of several users.
 */
public final class ProfileBatchGetInfoRequestBody extends Message<ProfileBatchGetInfoRequestBody, ProfileBatchGetInfoRequestBody.Builder> {
  /**
   * The codec for this type; each instance also receives it through super().
   */
  public static final ProtoAdapter<ProfileBatchGetInfoRequestBody> ADAPTER = new ProtoAdapter_ProfileBatchGetInfoRequestBody();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> userids;

  public ProfileBatchGetInfoRequestBody(List<Long> userids) {
    this(userids, ByteString.EMPTY);
  }

  public ProfileBatchGetInfoRequestBody(List<Long> userids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an immutable copy of the list. equals, hashCode and toString use userids without a
    // null check, so they rely on this being non-null.
    this.userids = Internal.immutableCopyOf("userids", userids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The Builder gets its own mutable copy, so adding ids to it leaves this message unchanged.
    builder.userids = Internal.copyOf("userids", userids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ProfileBatchGetInfoRequestBody)) return false;
    ProfileBatchGetInfoRequestBody o = (ProfileBatchGetInfoRequestBody) other;
    // List equality depends on order and counts duplicates, so [1, 2] differs from [2, 1] and from
    // [1, 2, 2].
    return unknownFields().equals(o.unknownFields())
        && userids.equals(o.userids);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // An empty list hashes to 1 under the List contract, so the result is then U*37+1 for
      // unknown-field hash U.
      result = result * 37 + userids.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list prints ProfileBatchGetInfoRequestBody{}, and ids 3 and 4 print
    // ProfileBatchGetInfoRequestBody{userids=[3, 4]}.
    if (!userids.isEmpty()) builder.append(", userids=").append(userids);
    return builder.replace(0, 2, "ProfileBatchGetInfoRequestBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ProfileBatchGetInfoRequestBody, Builder> {
    public List<Long> userids;

    public Builder() {
      // Starts with an empty mutable list, so decode can add ids without a null check.
      userids = Internal.newMutableList();
    }

    public Builder userids(List<Long> userids) {
      // Rejects a list that contains a null id. The list is kept by reference until build() copies
      // it.
      Internal.checkElementsNotNull(userids);
      this.userids = userids;
      return this;
    }

    @Override
    public ProfileBatchGetInfoRequestBody build() {
      return new ProfileBatchGetInfoRequestBody(userids, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_ProfileBatchGetInfoRequestBody extends ProtoAdapter<ProfileBatchGetInfoRequestBody> {
    public ProtoAdapter_ProfileBatchGetInfoRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ProfileBatchGetInfoRequestBody.class);
    }

    @Override
    public int encodedSize(ProfileBatchGetInfoRequestBody value) {
      // An empty list contributes 0 bytes, and this sum must equal what encode writes.
      return ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(1, value.userids)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ProfileBatchGetInfoRequestBody value) throws IOException {
      // Writes the ids under tag 1 in list order; an empty list writes nothing for this field.
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 1, value.userids);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ProfileBatchGetInfoRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence adds one id, so input order and duplicates are both kept.
          case 1: builder.userids.add(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // For any other tag, the value is read according to its wire type and stored as an
            // unknown field.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ProfileBatchGetInfoRequestBody redact(ProfileBatchGetInfoRequestBody value) {
      // Keeps the ids and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
