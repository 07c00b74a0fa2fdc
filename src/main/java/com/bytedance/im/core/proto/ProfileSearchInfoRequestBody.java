/*
 * Wraps a single required search string (tag 1) and converts it to and from protobuf bytes.
 * Builder accepts the string, and build() throws when it is missing, so decoded input without tag
 * 1 is rejected too. An empty string passes the check. ADAPTER writes the string followed by any
 * unknown fields kept from decoding. redact returns a copy with those unknown fields removed.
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

public final class ProfileSearchInfoRequestBody extends Message<ProfileSearchInfoRequestBody, ProfileSearchInfoRequestBody.Builder> {
  public static final ProtoAdapter<ProfileSearchInfoRequestBody> ADAPTER = new ProtoAdapter_ProfileSearchInfoRequestBody();

  /**
   * Not applied by any code here. A missing key is an error at build() and is never replaced by
   * this default.
   */
  public static final String DEFAULT_SEARCH_KEY = "";

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String search_key;

  public ProfileSearchInfoRequestBody(String search_key) {
    this(search_key, ByteString.EMPTY);
  }

  public ProfileSearchInfoRequestBody(String search_key, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stored as given, since only the Builder path checks for null.
    this.search_key = search_key;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.search_key = search_key;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ProfileSearchInfoRequestBody)) return false;
    ProfileSearchInfoRequestBody o = (ProfileSearchInfoRequestBody) other;
    return unknownFields().equals(o.unknownFields())
        && search_key.equals(o.search_key);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + search_key.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The key is always printed. For example, key "ab" gives
    // ProfileSearchInfoRequestBody{search_key=ab}.
    builder.append(", search_key=").append(search_key);
    return builder.replace(0, 2, "ProfileSearchInfoRequestBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ProfileSearchInfoRequestBody, Builder> {
    public String search_key;

    public Builder() {
    }

    public Builder search_key(String search_key) {
      this.search_key = search_key;
      return this;
    }

    @Override
    public ProfileSearchInfoRequestBody build() {
      if (search_key == null) {
        // Raises the library's missing-field error. decode reaches this too when the input has no
        // tag 1.
        throw Internal.missingRequiredFields(search_key, "search_key");
      }
      return new ProfileSearchInfoRequestBody(search_key, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_ProfileSearchInfoRequestBody extends ProtoAdapter<ProfileSearchInfoRequestBody> {
    public ProtoAdapter_ProfileSearchInfoRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ProfileSearchInfoRequestBody.class);
    }

    @Override
    public int encodedSize(ProfileSearchInfoRequestBody value) {
      // A string costs its tag byte, a length varint and its UTF-8 bytes. For example, "ab" takes
      // 1+1+2 = 4 bytes, plus the unknown fields written after it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.search_key)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ProfileSearchInfoRequestBody value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.search_key);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ProfileSearchInfoRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last key read wins.
          case 1: builder.search_key(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are read with the raw adapter for their wire type and kept, so they
            // survive re-encoding.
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
    public ProfileSearchInfoRequestBody redact(ProfileSearchInfoRequestBody value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed. The search key is returned unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
