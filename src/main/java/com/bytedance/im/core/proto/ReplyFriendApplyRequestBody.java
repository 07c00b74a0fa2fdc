/*
 * Wire protobuf message with three fields: a repeated list of 64-bit user ids (tag 1), an int32
 * attitude (tag 2) and a string-to-string ext map (tag 3). Instances cannot be changed after
 * construction. To change one, call newBuilder(), which puts the fields into a mutable Builder,
 * and then build() makes a new message. The nested adapter behind ADAPTER writes the fields in tag
 * order and then any unknown fields kept from decoding. Its decode fills a Builder one tag at a
 * time, so tags this schema does not know survive a decode and re-encode.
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
import java.util.Map;

import okio.ByteString;

public final class ReplyFriendApplyRequestBody extends Message<ReplyFriendApplyRequestBody, ReplyFriendApplyRequestBody.Builder> {
  public static final ProtoAdapter<ReplyFriendApplyRequestBody> ADAPTER = new ProtoAdapter_ReplyFriendApplyRequestBody();

  private static final long serialVersionUID = 0L;

  /**
   * Default for attitude. Nothing in this class assigns it, so an attitude that was never set
   * reads as null here.
   */
  public static final Integer DEFAULT_ATTITUDE = 0;

  /**
   * Each tag-1 value read from the wire appends one id. The list is never null after construction
   * and is empty when no ids were sent.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer attitude;

  /**
   * Each map entry travels as its own tag-3 key/value pair. The map is empty, not null, when no
   * entries were sent.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> ext;

  public ReplyFriendApplyRequestBody(List<Long> user_id, Integer attitude, Map<String, String> ext) {
    this(user_id, attitude, ext, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the bytes of tags this schema does not know. The list and map are stored
   * through immutableCopyOf, so they cannot be changed through the message.
   */
  public ReplyFriendApplyRequestBody(List<Long> user_id, Integer attitude, Map<String, String> ext, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = Internal.immutableCopyOf("user_id", user_id);
    this.attitude = attitude;
    this.ext = Internal.immutableCopyOf("ext", ext);
  }

  @Override
  public Builder newBuilder() {
    // The builder gets mutable collections, so edits to it leave this message unchanged. Unknown
    // fields are carried over, so calling build() at once gives a message equal to this one.
    Builder builder = new Builder();
    builder.user_id = Internal.copyOf("user_id", user_id);
    builder.attitude = attitude;
    builder.ext = Internal.copyOf("ext", ext);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ReplyFriendApplyRequestBody)) return false;
    ReplyFriendApplyRequestBody o = (ReplyFriendApplyRequestBody) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different extra tags are not equal. attitude goes through Internal.equals because it may be
    // null.
    return unknownFields().equals(o.unknownFields())
        && user_id.equals(o.user_id)
        && Internal.equals(attitude, o.attitude)
        && ext.equals(o.ext);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not computed yet. A
    // message whose hash really is 0 recomputes it on every call and gets the same value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + user_id.hashCode();
      result = result * 37 + (attitude != null ? attitude.hashCode() : 0);
      result = result * 37 + ext.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each part starts with ", ", and the replace below swaps those first two characters for the
    // class name. For example, a message with only attitude=1 prints
    // "ReplyFriendApplyRequestBody{attitude=1}", and one with nothing set prints
    // "ReplyFriendApplyRequestBody{}".
    if (!user_id.isEmpty()) builder.append(", user_id=").append(user_id);
    if (attitude != null) builder.append(", attitude=").append(attitude);
    if (!ext.isEmpty()) builder.append(", ext=").append(ext);
    return builder.replace(0, 2, "ReplyFriendApplyRequestBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ReplyFriendApplyRequestBody, Builder> {
    public List<Long> user_id;

    public Integer attitude;

    public Map<String, String> ext;

    /**
     * The collections start empty and mutable because decode appends to them directly instead of
     * calling the setters.
     */
    public Builder() {
      user_id = Internal.newMutableList();
      ext = Internal.newMutableMap();
    }

    /**
     * Replaces the whole list rather than appending to it, and rejects null elements.
     */
    public Builder user_id(List<Long> user_id) {
      Internal.checkElementsNotNull(user_id);
      this.user_id = user_id;
      return this;
    }

    public Builder attitude(Integer attitude) {
      this.attitude = attitude;
      return this;
    }

    public Builder ext(Map<String, String> ext) {
      Internal.checkElementsNotNull(ext);
      this.ext = ext;
      return this;
    }

    @Override
    public ReplyFriendApplyRequestBody build() {
      return new ReplyFriendApplyRequestBody(user_id, attitude, ext, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_ReplyFriendApplyRequestBody extends ProtoAdapter<ReplyFriendApplyRequestBody> {
    /**
     * Built once and reused for every message. It reads and writes one key/value entry per tag-3
     * field.
     */
    private final ProtoAdapter<Map<String, String>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_ReplyFriendApplyRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ReplyFriendApplyRequestBody.class);
    }

    @Override
    public int encodedSize(ReplyFriendApplyRequestBody value) {
      // Sums the same four parts that encode writes, in the same order: ids, attitude, ext
      // entries, then the raw unknown-field bytes.
      return INT64.asRepeated().encodedSizeWithTag(1, value.user_id)
          + INT32.encodedSizeWithTag(2, value.attitude)
          + ext.encodedSizeWithTag(3, value.ext)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ReplyFriendApplyRequestBody value) throws IOException {
      INT64.asRepeated().encodeWithTag(writer, 1, value.user_id);
      INT32.encodeWithTag(writer, 2, value.attitude);
      ext.encodeWithTag(writer, 3, value.ext);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ReplyFriendApplyRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. Before that, tags may arrive in any
      // order and may repeat.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence appends one id. ext uses putAll, so repeated entries accumulate and a
          // later entry overwrites an earlier one with the same key.
          case 1: builder.user_id.add(INT64.decode(reader)); break;
          // If tag 2 appears more than once, the last value read wins.
          case 2: builder.attitude(INT32.decode(reader)); break;
          case 3: builder.ext.putAll(ext.decode(reader)); break;
          default: {
            // Unknown tags are read with the raw adapter for their wire type and kept in the
            // builder, so encode writes them back after the known fields.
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
    public ReplyFriendApplyRequestBody redact(ReplyFriendApplyRequestBody value) {
      // Redaction here only drops unknown fields. User ids, attitude and ext are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
