/*
 * Holds a list of Profile messages under protobuf tag 1 and converts it to and from the wire
 * format. Instances are immutable. Builder collects the list, build() copies it into the message,
 * and newBuilder() copies it back out for editing. ADAPTER handles encoding, size calculation,
 * decoding and redaction. Decode feeds each tag into a Builder and finishes with build(). Unknown
 * tags are kept as unknownFields, so encode writes them back out.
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

public final class ProfileBatchGetInfoResponseBody extends Message<ProfileBatchGetInfoResponseBody, ProfileBatchGetInfoResponseBody.Builder> {
  public static final ProtoAdapter<ProfileBatchGetInfoResponseBody> ADAPTER = new ProtoAdapter_ProfileBatchGetInfoResponseBody();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.bytedance.im.core.proto.Profile#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Profile> profiles;

  public ProfileBatchGetInfoResponseBody(List<Profile> profiles) {
    this(profiles, ByteString.EMPTY);
  }

  public ProfileBatchGetInfoResponseBody(List<Profile> profiles, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Takes an immutable copy, so later changes to the caller's list, including a Builder's, do
    // not alter this message.
    this.profiles = Internal.immutableCopyOf("profiles", profiles);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Makes a mutable copy, so edits made through the builder never reach this message's immutable
    // list.
    builder.profiles = Internal.copyOf("profiles", profiles);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ProfileBatchGetInfoResponseBody)) return false;
    ProfileBatchGetInfoResponseBody o = (ProfileBatchGetInfoResponseBody) other;
    return unknownFields().equals(o.unknownFields())
        && profiles.equals(o.profiles);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache inherited from Message, and 0 means not yet computed. A hash that really
    // is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Combines the hashes as unknownFields hash × 37 + list hash. For example, unknown hash 5
      // and list hash 2 give 187.
      result = result * 37 + profiles.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!profiles.isEmpty()) builder.append(", profiles=").append(profiles);
    // Each field is appended with a leading ", ", and replace swaps those first two characters for
    // the class name and brace. With an empty list the buffer is empty and replace still works
    // from index 0, so the result is ProfileBatchGetInfoResponseBody{}.
    return builder.replace(0, 2, "ProfileBatchGetInfoResponseBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ProfileBatchGetInfoResponseBody, Builder> {
    public List<Profile> profiles;

    public Builder() {
      profiles = Internal.newMutableList();
    }

    public Builder profiles(List<Profile> profiles) {
      Internal.checkElementsNotNull(profiles);
      // Stores the caller's list itself after rejecting null elements. The copy is only taken when
      // build() runs.
      this.profiles = profiles;
      return this;
    }

    @Override
    public ProfileBatchGetInfoResponseBody build() {
      return new ProfileBatchGetInfoResponseBody(profiles, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_ProfileBatchGetInfoResponseBody extends ProtoAdapter<ProfileBatchGetInfoResponseBody> {
    public ProtoAdapter_ProfileBatchGetInfoResponseBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ProfileBatchGetInfoResponseBody.class);
    }

    @Override
    public int encodedSize(ProfileBatchGetInfoResponseBody value) {
      // Each element of a repeated message field costs its own tag and length prefix. Unknown
      // bytes are added as they are, because encode writes them back unchanged.
      return Profile.ADAPTER.asRepeated().encodedSizeWithTag(1, value.profiles)
           + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ProfileBatchGetInfoResponseBody value) throws IOException {
      Profile.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.profiles);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ProfileBatchGetInfoResponseBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. Each tag-1 occurrence appends one
      // Profile, so wire order is kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.profiles.add(Profile.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and stored, so
            // re-encoding does not drop them.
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
    public ProfileBatchGetInfoResponseBody redact(ProfileBatchGetInfoResponseBody value) {
      Builder builder = value.newBuilder();
      // Redacts inside each Profile, then drops unknown fields. The result is a new message, and
      // value itself is left untouched.
      Internal.redactElements(builder.profiles, Profile.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
