/*
 * Holds the list of Profile entries under tag 1 and converts it to and from protobuf bytes. The
 * message is immutable, while Builder holds a mutable list. build() copies that list into the
 * message, and newBuilder() copies it back out. ADAPTER sizes and writes every element followed by
 * preserved unknown fields. Decode appends each tag-1 element to a Builder and then calls build().
 * redact redacts each Profile and discards unknown fields.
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

public final class ProfileSearchInfoResponseBody extends Message<ProfileSearchInfoResponseBody, ProfileSearchInfoResponseBody.Builder> {
  public static final ProtoAdapter<ProfileSearchInfoResponseBody> ADAPTER = new ProtoAdapter_ProfileSearchInfoResponseBody();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.bytedance.im.core.proto.Profile#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Profile> profile;

  public ProfileSearchInfoResponseBody(List<Profile> profile) {
    this(profile, ByteString.EMPTY);
  }

  public ProfileSearchInfoResponseBody(List<Profile> profile, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Takes an immutable copy, so a caller or Builder that later changes its list does not change
    // this message.
    this.profile = Internal.immutableCopyOf("profile", profile);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder its own mutable copy, so adding to it leaves this message untouched.
    builder.profile = Internal.copyOf("profile", profile);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ProfileSearchInfoResponseBody)) return false;
    ProfileSearchInfoResponseBody o = (ProfileSearchInfoResponseBody) other;
    return unknownFields().equals(o.unknownFields())
        && profile.equals(o.profile);
  }

  @Override
  public int hashCode() {
    // Uses the cached value from Message, where 0 means not computed. A real hash of 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // For example, unknown hash 1 and list hash 3 give 1*37+3 = 40.
      result = result * 37 + profile.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!profile.isEmpty()) builder.append(", profile=").append(profile);
    // An empty list leaves the buffer empty. replace then still inserts the prefix, giving
    // ProfileSearchInfoResponseBody{}.
    return builder.replace(0, 2, "ProfileSearchInfoResponseBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ProfileSearchInfoResponseBody, Builder> {
    public List<Profile> profile;

    public Builder() {
      profile = Internal.newMutableList();
    }

    public Builder profile(List<Profile> profile) {
      // Rejects null elements but keeps the caller's list itself, not a copy. The copy happens in
      // build().
      Internal.checkElementsNotNull(profile);
      this.profile = profile;
      return this;
    }

    @Override
    public ProfileSearchInfoResponseBody build() {
      return new ProfileSearchInfoResponseBody(profile, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_ProfileSearchInfoResponseBody extends ProtoAdapter<ProfileSearchInfoResponseBody> {
    public ProtoAdapter_ProfileSearchInfoResponseBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ProfileSearchInfoResponseBody.class);
    }

    @Override
    public int encodedSize(ProfileSearchInfoResponseBody value) {
      // Each element is sized with its own tag and length prefix. An empty list adds 0 bytes.
      return Profile.ADAPTER.asRepeated().encodedSizeWithTag(1, value.profile)
           + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ProfileSearchInfoResponseBody value) throws IOException {
      Profile.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.profile);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ProfileSearchInfoResponseBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record adds one element, so duplicates are all kept in wire order.
          case 1: builder.profile.add(Profile.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded with the raw adapter for their wire type and carried
            // along as unknown fields.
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
    public ProfileSearchInfoResponseBody redact(ProfileSearchInfoResponseBody value) {
      Builder builder = value.newBuilder();
      // Redacts inside every element in place on the builder's copy, then removes unknown fields
      // before building the new message.
      Internal.redactElements(builder.profile, Profile.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
