/*
 * Wraps a single Profile as an immutable Wire protobuf message under tag 1. The Builder holds the
 * Profile until build() freezes it. ADAPTER handles the nested Profile through Profile.ADAPTER: it
 * writes it as a length-delimited sub-message when encoding, reads it back when decoding, and
 * redacts it recursively.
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
 * The profile asked for.
 */
public final class ProfileGetInfoResponseBody extends Message<ProfileGetInfoResponseBody, ProfileGetInfoResponseBody.Builder> {
  /**
   * The codec for this type; each instance also receives it through super().
   */
  public static final ProtoAdapter<ProfileGetInfoResponseBody> ADAPTER = new ProtoAdapter_ProfileGetInfoResponseBody();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.bytedance.im.core.proto.Profile#ADAPTER"
  )
  public final Profile profile;

  public ProfileGetInfoResponseBody(Profile profile) {
    this(profile, ByteString.EMPTY);
  }

  public ProfileGetInfoResponseBody(Profile profile, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The Profile is already immutable, so it is stored directly; null means tag 1 was absent.
    this.profile = profile;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.profile = profile;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ProfileGetInfoResponseBody)) return false;
    ProfileGetInfoResponseBody o = (ProfileGetInfoResponseBody) other;
    // Delegates to Profile.equals for the nested message, so unknown bytes inside the Profile also
    // affect equality.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(profile, o.profile);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Profile caches its own hash, so repeated calls here reuse both caches.
      result = result * 37 + (profile != null ? profile.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The nested Profile prints through its own toString, giving
    // ProfileGetInfoResponseBody{profile=Profile{uid=9}} when only uid 9 is set.
    if (profile != null) builder.append(", profile=").append(profile);
    return builder.replace(0, 2, "ProfileGetInfoResponseBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ProfileGetInfoResponseBody, Builder> {
    public Profile profile;

    public Builder() {
    }

    /**
     * Stores the reference; Profile is immutable, so sharing it is harmless.
     */
    public Builder profile(Profile profile) {
      this.profile = profile;
      return this;
    }

    @Override
    public ProfileGetInfoResponseBody build() {
      return new ProfileGetInfoResponseBody(profile, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_ProfileGetInfoResponseBody extends ProtoAdapter<ProfileGetInfoResponseBody> {
    public ProtoAdapter_ProfileGetInfoResponseBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ProfileGetInfoResponseBody.class);
    }

    @Override
    public int encodedSize(ProfileGetInfoResponseBody value) {
      // Profile.ADAPTER.encodedSizeWithTag includes the tag, the length prefix and the Profile's
      // own encodedSize; a null profile adds 0.
      return Profile.ADAPTER.encodedSizeWithTag(1, value.profile)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ProfileGetInfoResponseBody value) throws IOException {
      // The Profile is written as a length-delimited block that its own adapter fills.
      Profile.ADAPTER.encodeWithTag(writer, 1, value.profile);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ProfileGetInfoResponseBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second tag-1 block replaces the first Profile rather than merging into it.
          case 1: builder.profile(Profile.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // For any other tag, the raw value is read according to its wire type and kept for
            // re-encoding.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ProfileGetInfoResponseBody redact(ProfileGetInfoResponseBody value) {
      Builder builder = value.newBuilder();
      // Recurses into the Profile, which drops that Profile's own unknown fields; a null profile
      // is left as is.
      if (builder.profile != null) builder.profile = Profile.ADAPTER.redact(builder.profile);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
