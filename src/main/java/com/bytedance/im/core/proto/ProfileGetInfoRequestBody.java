/*
 * Carries a required 64-bit user id (tag 1) and an optional boolean (tag 2), and converts them to
 * and from protobuf bytes. Builder gathers the two fields, and build() refuses to produce a
 * message without userid. That check applies both to hand-built messages and to ones made by
 * decode, while from_source may stay null. ADAPTER sizes, writes and reads the fields and keeps
 * unrecognised tags as unknownFields. redact only strips those unknown fields.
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

public final class ProfileGetInfoRequestBody extends Message<ProfileGetInfoRequestBody, ProfileGetInfoRequestBody.Builder> {
  public static final ProtoAdapter<ProfileGetInfoRequestBody> ADAPTER = new ProtoAdapter_ProfileGetInfoRequestBody();

  /**
   * Neither default is applied by the constructors or by build(). An absent from_source stays null
   * rather than becoming false.
   */
  public static final Long DEFAULT_USERID = 0L;

  public static final Boolean DEFAULT_FROM_SOURCE = false;

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long userid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean from_source;

  public ProfileGetInfoRequestBody(Long userid, Boolean from_source) {
    this(userid, from_source, ByteString.EMPTY);
  }

  public ProfileGetInfoRequestBody(Long userid, Boolean from_source, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userid = userid;
    this.from_source = from_source;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userid = userid;
    builder.from_source = from_source;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ProfileGetInfoRequestBody)) return false;
    ProfileGetInfoRequestBody o = (ProfileGetInfoRequestBody) other;
    // from_source goes through Internal.equals because it may be null. userid is compared
    // directly, relying on build() having required it.
    return unknownFields().equals(o.unknownFields())
        && userid.equals(o.userid)
        && Internal.equals(from_source, o.from_source);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + userid.hashCode();
      // A null from_source contributes 0, and Boolean hashes true as 1231. For example, unknown
      // hash 0, userid 7 and true give (0*37+7)*37+1231 = 1490.
      result = result * 37 + (from_source != null ? from_source.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // userid is always appended because it is required, and the leading ", " is then replaced by
    // the class name. The output reads, for example, ProfileGetInfoRequestBody{userid=7,
    // from_source=true}.
    builder.append(", userid=").append(userid);
    if (from_source != null) builder.append(", from_source=").append(from_source);
    return builder.replace(0, 2, "ProfileGetInfoRequestBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ProfileGetInfoRequestBody, Builder> {
    public Long userid;

    public Boolean from_source;

    public Builder() {
    }

    public Builder userid(Long userid) {
      this.userid = userid;
      return this;
    }

    public Builder from_source(Boolean from_source) {
      this.from_source = from_source;
      return this;
    }

    @Override
    public ProfileGetInfoRequestBody build() {
      if (userid == null) {
        // Throws rather than building, so decoding bytes that lack tag 1 also fails here.
        throw Internal.missingRequiredFields(userid, "userid");
      }
      return new ProfileGetInfoRequestBody(userid, from_source, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_ProfileGetInfoRequestBody extends ProtoAdapter<ProfileGetInfoRequestBody> {
    public ProtoAdapter_ProfileGetInfoRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ProfileGetInfoRequestBody.class);
    }

    @Override
    public int encodedSize(ProfileGetInfoRequestBody value) {
      // A null from_source adds 0 bytes, and encode writes nothing for it. An unset flag is left
      // off the wire rather than sent as false.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.userid)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.from_source)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ProfileGetInfoRequestBody value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.userid);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.from_source);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ProfileGetInfoRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the last value read overwrites the earlier ones. The
          // same holds for tag 2.
          case 1: builder.userid(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.from_source(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded with the raw adapter for their wire type and kept as
            // unknown fields for re-encoding.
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
    public ProfileGetInfoRequestBody redact(ProfileGetInfoRequestBody value) {
      Builder builder = value.newBuilder();
      // No field here is marked for redaction, so only unknown fields are removed. build() still
      // demands userid.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
