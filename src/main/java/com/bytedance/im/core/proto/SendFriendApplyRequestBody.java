/*
 * Defines an immutable protobuf message, built on the Wire library, that carries a required 64-bit
 * user id and an optional string-to-string map `ext`. Callers fill a Builder and call `build()`,
 * which rejects a missing user id. `ADAPTER` turns the message into bytes and back. When decoding,
 * the adapter fills a fresh Builder tag by tag. It keeps unrecognised tags as unknown fields, and
 * `encode` writes them out again after the known ones.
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

public final class SendFriendApplyRequestBody extends Message<SendFriendApplyRequestBody, SendFriendApplyRequestBody.Builder> {
  public static final ProtoAdapter<SendFriendApplyRequestBody> ADAPTER = new ProtoAdapter_SendFriendApplyRequestBody();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_USER_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long user_id;

  @WireField(
      tag = 2,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> ext;

  /**
   * Convenience form with no unknown fields, as used when building a message directly rather than
   * decoding one.
   */
  public SendFriendApplyRequestBody(Long user_id, Map<String, String> ext) {
    this(user_id, ext, ByteString.EMPTY);
  }

  public SendFriendApplyRequestBody(Long user_id, Map<String, String> ext, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    // The map is stored through `Internal.immutableCopyOf`, so the message does not keep the
    // caller's map reference as its field.
    this.ext = Internal.immutableCopyOf("ext", ext);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    // The builder receives `ext` through `Internal.copyOf` rather than holding the message's
    // stored map directly.
    builder.ext = Internal.copyOf("ext", ext);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SendFriendApplyRequestBody)) return false;
    SendFriendApplyRequestBody o = (SendFriendApplyRequestBody) other;
    // Two messages are equal only when their unknown fields, user id and map all match.
    return unknownFields().equals(o.unknownFields())
        && user_id.equals(o.user_id)
        && ext.equals(o.ext);
  }

  @Override
  public int hashCode() {
    // `hashCode` is a cache inherited from `Message`, where 0 means not computed yet. A result
    // that really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + user_id.hashCode();
      result = result * 37 + ext.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", user_id=").append(user_id);
    if (!ext.isEmpty()) builder.append(", ext=").append(ext);
    // Each part is appended with a leading ", ", and `replace(0, 2, ...)` swaps the first
    // separator for the class prefix. For example, ", user_id=5" becomes
    // "SendFriendApplyRequestBody{user_id=5}".
    return builder.replace(0, 2, "SendFriendApplyRequestBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SendFriendApplyRequestBody, Builder> {
    public Long user_id;

    public Map<String, String> ext;

    public Builder() {
      // Starts from an empty mutable map so that `decode` can `putAll` entries into it without a
      // null check.
      ext = Internal.newMutableMap();
    }

    public Builder user_id(Long user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * Replaces the whole map after checking its entries, so any entries set earlier are dropped
     * rather than merged.
     */
    public Builder ext(Map<String, String> ext) {
      Internal.checkElementsNotNull(ext);
      this.ext = ext;
      return this;
    }

    @Override
    public SendFriendApplyRequestBody build() {
      // `user_id` is a REQUIRED field, so building without it throws instead of producing a
      // message.
      if (user_id == null) {
        throw Internal.missingRequiredFields(user_id, "user_id");
      }
      return new SendFriendApplyRequestBody(user_id, ext, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_SendFriendApplyRequestBody extends ProtoAdapter<SendFriendApplyRequestBody> {
    private final ProtoAdapter<Map<String, String>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_SendFriendApplyRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, SendFriendApplyRequestBody.class);
    }

    @Override
    public int encodedSize(SendFriendApplyRequestBody value) {
      // Must add up the same fields that `encode` writes, because the encoded size is used to
      // frame this message when it is length-delimited.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.user_id)
          + ext.encodedSizeWithTag(2, value.ext)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SendFriendApplyRequestBody value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.user_id);
      ext.encodeWithTag(writer, 2, value.ext);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SendFriendApplyRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // `nextTag` returns -1 at the end of this message's bytes. `beginMessage` and `endMessage`
      // bracket the loop with the same token.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.INT64.decode(reader)); break;
          // Each map entry arrives as its own tag-2 record, so entries are added to the map one
          // record at a time. A key that appears twice keeps its later value.
          case 2: builder.ext.putAll(ext.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Unrecognised tags are kept rather than dropped, so that re-encoding preserves them.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SendFriendApplyRequestBody redact(SendFriendApplyRequestBody value) {
      // Redaction only removes unknown fields. The user id and the map are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
