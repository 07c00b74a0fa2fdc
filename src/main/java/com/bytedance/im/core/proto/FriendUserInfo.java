/*
 * Holds one friend record as an immutable protobuf message and converts it to and from bytes.
 * Values go in through Builder or the constructors, and newBuilder copies a record back into a
 * Builder for edits. ProtoAdapter_FriendUserInfo, shared as ADAPTER, sizes, writes, reads and
 * redacts the record; encodedSize and encode visit tags 1 to 4 in the same order. Null fields are
 * left off the wire, and unknown tags are kept, so a decode followed by an encode carries them
 * along.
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
import java.util.Map;

import okio.ByteString;

/**
 * One friend: who, since when (seconds) and the profile.
 */
public final class FriendUserInfo extends Message<FriendUserInfo, FriendUserInfo.Builder> {
  public static final ProtoAdapter<FriendUserInfo> ADAPTER = new ProtoAdapter_FriendUserInfo();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_APPLY_TIME_SECOND = 0L;

  public static final Long DEFAULT_USER_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long apply_time_second;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long user_id;

  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> ext;

  @WireField(
      tag = 4,
      adapter = "com.bytedance.im.core.proto.Profile#ADAPTER"
  )
  public final Profile profile;

  public FriendUserInfo(Long apply_time_second, Long user_id, Map<String, String> ext, Profile profile) {
    this(apply_time_second, user_id, ext, profile, ByteString.EMPTY);
  }

  public FriendUserInfo(Long apply_time_second, Long user_id, Map<String, String> ext, Profile profile, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.apply_time_second = apply_time_second;
    this.user_id = user_id;
    this.ext = Internal.immutableCopyOf("ext", ext);
    this.profile = profile;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.apply_time_second = apply_time_second;
    builder.user_id = user_id;
    // The builder gets its own copy of the map, so entries added while editing leave this record
    // untouched.
    builder.ext = Internal.copyOf("ext", ext);
    builder.profile = profile;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FriendUserInfo)) return false;
    FriendUserInfo o = (FriendUserInfo) other;
    // Unknown fields take part, so two records with the same four fields but different unknown
    // bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(apply_time_second, o.apply_time_second)
        && Internal.equals(user_id, o.user_id)
        && ext.equals(o.ext)
        && Internal.equals(profile, o.profile);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field; a result that happens to be 0 is
    // simply recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (apply_time_second != null ? apply_time_second.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + ext.hashCode();
      result = result * 37 + (profile != null ? profile.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (apply_time_second != null) builder.append(", apply_time_second=").append(apply_time_second);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (!ext.isEmpty()) builder.append(", ext=").append(ext);
    if (profile != null) builder.append(", profile=").append(profile);
    // Each present field adds ", name=value", and the first two characters are then replaced by
    // the prefix. So user_id 7 alone prints FriendUserInfo{user_id=7}, and a record with nothing
    // set prints FriendUserInfo{}.
    return builder.replace(0, 2, "FriendUserInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FriendUserInfo, Builder> {
    public Long apply_time_second;

    public Long user_id;

    public Map<String, String> ext;

    public Profile profile;

    public Builder() {
      // The map starts empty and mutable so decode can put entries into it without a null check.
      ext = Internal.newMutableMap();
    }

    public Builder apply_time_second(Long apply_time_second) {
      this.apply_time_second = apply_time_second;
      return this;
    }

    public Builder user_id(Long user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder ext(Map<String, String> ext) {
      // Throws on a null key or value; otherwise the caller's map itself is kept, so changes the
      // caller makes before build() are seen.
      Internal.checkElementsNotNull(ext);
      this.ext = ext;
      return this;
    }

    public Builder profile(Profile profile) {
      this.profile = profile;
      return this;
    }

    @Override
    public FriendUserInfo build() {
      return new FriendUserInfo(apply_time_second, user_id, ext, profile, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_FriendUserInfo extends ProtoAdapter<FriendUserInfo> {
    /**
     * One map adapter per adapter instance, reused throughout; each map entry travels as its own
     * tag-3 record holding a key field and a value field.
     */
    private final ProtoAdapter<Map<String, String>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_FriendUserInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, FriendUserInfo.class);
    }

    @Override
    public int encodedSize(FriendUserInfo value) {
      // Must sum exactly the fields encode writes; null fields add 0, so user_id 300 alone costs 3
      // bytes: one key byte and two varint bytes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.apply_time_second)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.user_id)
          + ext.encodedSizeWithTag(3, value.ext)
          + Profile.ADAPTER.encodedSizeWithTag(4, value.profile)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FriendUserInfo value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.apply_time_second);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.user_id);
      ext.encodeWithTag(writer, 3, value.ext);
      Profile.ADAPTER.encodeWithTag(writer, 4, value.profile);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FriendUserInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop; endMessage
      // then closes the range that beginMessage opened.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.apply_time_second(ProtoAdapter.INT64.decode(reader)); break;
          // A tag seen twice keeps its last value; user_id 7 followed by 9 ends as 9.
          case 2: builder.user_id(ProtoAdapter.INT64.decode(reader)); break;
          // Each tag-3 record decodes to a one-entry map that is merged in, so a key repeated
          // later replaces the earlier value.
          case 3: builder.ext.putAll(ext.decode(reader)); break;
          case 4: builder.profile(Profile.ADAPTER.decode(reader)); break;
          default: {
            // An unknown tag is read with the raw adapter for its wire type and stored, so encode
            // can write it back after the known fields.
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
    public FriendUserInfo redact(FriendUserInfo value) {
      Builder builder = value.newBuilder();
      // Only profile is redacted in depth and unknown fields are dropped; apply_time_second,
      // user_id and ext come back unchanged.
      if (builder.profile != null) builder.profile = Profile.ADAPTER.redact(builder.profile);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
