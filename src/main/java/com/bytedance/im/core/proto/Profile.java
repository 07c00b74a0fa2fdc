/*
 * Holds a user profile as an immutable Wire protobuf message: an int64 uid and four optional
 * strings, nick_name, protrait, basic_ext_info and detail_ext_info. The Builder collects values,
 * build() freezes them, and newBuilder() reverses that. ADAPTER writes tags 1 to 5 in order,
 * followed by unknown fields, and its decode loop fills a Builder per tag.
 * ProfileGetInfoResponseBody embeds this message and calls this ADAPTER to size, encode, decode
 * and redact it.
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
 * The profile of a user.
 */
public final class Profile extends Message<Profile, Profile.Builder> {
  /**
   * The codec used here and by ProfileGetInfoResponseBody; each instance also receives it through
   * super().
   */
  public static final ProtoAdapter<Profile> ADAPTER = new ProtoAdapter_Profile();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UID = 0L;

  public static final String DEFAULT_NICK_NAME = "";

  public static final String DEFAULT_PROTRAIT = "";

  public static final String DEFAULT_BASIC_EXT_INFO = "";

  public static final String DEFAULT_DETAIL_EXT_INFO = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nick_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String protrait;

  /**
   * An opaque string; nothing in this file parses or checks it.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String basic_ext_info;

  /**
   * An opaque string like basic_ext_info; it is carried through encode and decode unchanged.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String detail_ext_info;

  public Profile(Long uid, String nick_name, String protrait, String basic_ext_info, String detail_ext_info) {
    this(uid, nick_name, protrait, basic_ext_info, detail_ext_info, ByteString.EMPTY);
  }

  public Profile(Long uid, String nick_name, String protrait, String basic_ext_info, String detail_ext_info, ByteString unknownFields) {
    // All five fields are immutable types, so they are stored directly with no copying.
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.nick_name = nick_name;
    this.protrait = protrait;
    this.basic_ext_info = basic_ext_info;
    this.detail_ext_info = detail_ext_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.nick_name = nick_name;
    builder.protrait = protrait;
    builder.basic_ext_info = basic_ext_info;
    builder.detail_ext_info = detail_ext_info;
    // Unread tags go to the Builder too, so a rebuilt Profile re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Profile)) return false;
    Profile o = (Profile) other;
    // Equality needs matching unknown bytes and all five fields, with null matching null through
    // Internal.equals; an empty string and null are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid)
        && Internal.equals(nick_name, o.nick_name)
        && Internal.equals(protrait, o.protrait)
        && Internal.equals(basic_ext_info, o.basic_ext_info)
        && Internal.equals(detail_ext_info, o.detail_ext_info);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, with 0 meaning not computed. For uid 9 with the four strings
    // null and unknown-field hash U, the result is U*37+9 multiplied by 37 four more times, since
    // each null string adds 0. The arithmetic wraps on int overflow.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (nick_name != null ? nick_name.hashCode() : 0);
      result = result * 37 + (protrait != null ? protrait.hashCode() : 0);
      result = result * 37 + (basic_ext_info != null ? basic_ext_info.hashCode() : 0);
      result = result * 37 + (detail_ext_info != null ? detail_ext_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    if (nick_name != null) builder.append(", nick_name=").append(nick_name);
    if (protrait != null) builder.append(", protrait=").append(protrait);
    if (basic_ext_info != null) builder.append(", basic_ext_info=").append(basic_ext_info);
    if (detail_ext_info != null) builder.append(", detail_ext_info=").append(detail_ext_info);
    // uid 9 with nick_name Al gives Profile{uid=9, nick_name=Al}. The strings are printed
    // unquoted, and with nothing set the output is Profile{}.
    return builder.replace(0, 2, "Profile{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Profile, Builder> {
    public Long uid;

    public String nick_name;

    public String protrait;

    public String basic_ext_info;

    public String detail_ext_info;

    /**
     * Every field starts null; no collections need preparing.
     */
    public Builder() {
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder nick_name(String nick_name) {
      this.nick_name = nick_name;
      return this;
    }

    public Builder protrait(String protrait) {
      this.protrait = protrait;
      return this;
    }

    public Builder basic_ext_info(String basic_ext_info) {
      this.basic_ext_info = basic_ext_info;
      return this;
    }

    public Builder detail_ext_info(String detail_ext_info) {
      this.detail_ext_info = detail_ext_info;
      return this;
    }

    @Override
    public Profile build() {
      // Nothing is required: any field left unset stays null in the built Profile.
      return new Profile(uid, nick_name, protrait, basic_ext_info, detail_ext_info, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_Profile extends ProtoAdapter<Profile> {
    public ProtoAdapter_Profile() {
      super(FieldEncoding.LENGTH_DELIMITED, Profile.class);
    }

    @Override
    public int encodedSize(Profile value) {
      // Must equal what encode writes, because ProfileGetInfoResponseBody adds this value to its
      // own size; null fields count as 0.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nick_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.protrait)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.basic_ext_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.detail_ext_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Profile value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nick_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.protrait);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.basic_ext_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.detail_ext_info);
      // Unknown fields are written last, after tags 1 to 5.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Profile decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // This token is passed back to endMessage after the loop, so the reader knows this nested
      // message is finished.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Setters overwrite, so a duplicated tag keeps its last value.
          case 1: builder.uid(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.nick_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.protrait(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.basic_ext_info(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.detail_ext_info(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // For a tag outside 1 to 5, the raw value is read according to its wire type and
            // stored for encode to write back.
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
    public Profile redact(Profile value) {
      // No field is marked redacted, so all five are kept and only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
