/*
 * Defines an immutable protobuf message on the Wire runtime, carrying an int64 sender id, a
 * string-to-string map and an int32 type code. Values are gathered in the nested Builder and
 * frozen by build(); newBuilder() turns a message back into an editable Builder. The ADAPTER
 * singleton sizes, encodes and decodes the message, and its decode loop feeds each tag into a
 * fresh Builder. Tags it does not recognise are kept as unknown fields and written back after the
 * known ones, so a decode-encode round trip keeps them.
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
 * A friend event pushed to the user: notify_type 1 an application, 2 a new friend, 3 a deleted friend.
 */
public final class NewFriendMessageNotify extends Message<NewFriendMessageNotify, NewFriendMessageNotify.Builder> {
  /**
   * The shared codec for this type; each instance also receives it through super(), which is how
   * an instance encodes itself.
   */
  public static final ProtoAdapter<NewFriendMessageNotify> ADAPTER = new ProtoAdapter_NewFriendMessageNotify();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_FROM_ID = 0L;

  public static final Integer DEFAULT_NOTIFY_TYPE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long from_id;

  /**
   * equals, hashCode and toString call methods on ext without a null check, so they rely on the
   * constructor's copy to give a non-null map.
   */
  @WireField(
      tag = 2,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> ext;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer notify_type;

  public NewFriendMessageNotify(Long from_id, Map<String, String> ext, Integer notify_type) {
    this(from_id, ext, notify_type, ByteString.EMPTY);
  }

  public NewFriendMessageNotify(Long from_id, Map<String, String> ext, Integer notify_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_id = from_id;
    // Stores an immutable copy, so later edits to the caller's or a Builder's map cannot change
    // this message.
    this.ext = Internal.immutableCopyOf("ext", ext);
    this.notify_type = notify_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_id = from_id;
    // Gives the Builder its own mutable copy, so editing the Builder cannot reach the immutable
    // map held here.
    builder.ext = Internal.copyOf("ext", ext);
    builder.notify_type = notify_type;
    // Carries the unread tags over, so a message rebuilt from this Builder still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NewFriendMessageNotify)) return false;
    NewFriendMessageNotify o = (NewFriendMessageNotify) other;
    // Unknown fields count toward equality: equal known fields with different unrecognised bytes
    // are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_id, o.from_id)
        && ext.equals(o.ext)
        && Internal.equals(notify_type, o.notify_type);
  }

  @Override
  public int hashCode() {
    // hashCode is the inherited cache, and 0 means not yet computed, so a hash that happens to be
    // 0 is recomputed on every call. For unknown-field hash U, from_id 5, an empty ext and
    // notify_type 2, the result is ((U*37+5)*37+0)*37+2, wrapping on int overflow.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_id != null ? from_id.hashCode() : 0);
      result = result * 37 + ext.hashCode();
      result = result * 37 + (notify_type != null ? notify_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (from_id != null) builder.append(", from_id=").append(from_id);
    if (!ext.isEmpty()) builder.append(", ext=").append(ext);
    if (notify_type != null) builder.append(", notify_type=").append(notify_type);
    // Each present field adds a leading ", ", and replace swaps the first two characters for the
    // class name and brace. from_id 5 with notify_type 2 gives NewFriendMessageNotify{from_id=5,
    // notify_type=2}. With nothing set, replace clamps its end to the empty length and the result
    // is NewFriendMessageNotify{}.
    return builder.replace(0, 2, "NewFriendMessageNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NewFriendMessageNotify, Builder> {
    public Long from_id;

    public Map<String, String> ext;

    public Integer notify_type;

    public Builder() {
      // Starts with an empty mutable map, so decode can putAll into it without a null check.
      ext = Internal.newMutableMap();
    }

    public Builder from_id(Long from_id) {
      this.from_id = from_id;
      return this;
    }

    public Builder ext(Map<String, String> ext) {
      // Rejects a map that holds a null key or value. The map is kept by reference, so the
      // caller's later edits show up in this Builder until build() copies it.
      Internal.checkElementsNotNull(ext);
      this.ext = ext;
      return this;
    }

    public Builder notify_type(Integer notify_type) {
      this.notify_type = notify_type;
      return this;
    }

    @Override
    public NewFriendMessageNotify build() {
      return new NewFriendMessageNotify(from_id, ext, notify_type, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_NewFriendMessageNotify extends ProtoAdapter<NewFriendMessageNotify> {
    /**
     * Map fields go on the wire as one tag-2 record per key-value pair; this adapter reads and
     * writes those records.
     */
    private final ProtoAdapter<Map<String, String>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_NewFriendMessageNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, NewFriendMessageNotify.class);
    }

    @Override
    public int encodedSize(NewFriendMessageNotify value) {
      // Must agree byte for byte with encode, because an enclosing writer uses this sum as the
      // length prefix. A null field adds nothing here and is skipped by encode.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.from_id)
          + ext.encodedSizeWithTag(2, value.ext)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.notify_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NewFriendMessageNotify value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.from_id);
      ext.encodeWithTag(writer, 2, value.ext);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.notify_type);
      // Unknown fields are written last, after all known tags, in the order they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NewFriendMessageNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds in the reader, and endMessage needs the same token
      // once every tag has been consumed.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Scalar setters overwrite, so if a tag appears twice the later value wins.
          case 1: builder.from_id(ProtoAdapter.INT64.decode(reader)); break;
          // Each tag-2 record decodes to a single entry, and putAll accumulates them; a key seen
          // twice keeps its last value.
          case 2: builder.ext.putAll(ext.decode(reader)); break;
          case 3: builder.notify_type(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // For any other tag, the wire type tells the raw adapter how much to read, and the
            // value is kept so encode can write it back.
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
    public NewFriendMessageNotify redact(NewFriendMessageNotify value) {
      // No field is marked redacted, so redaction keeps every known field and drops only the
      // unknown ones.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
