/*
 * Carries the description of one uploaded file as an immutable protobuf message, with six scalar
 * fields under tags 1 to 6 and a string map under tag 7. ADAPTER converts it: decode builds it
 * through Builder, and encode writes the known tags in order followed by any unknown fields
 * captured while decoding. There is no nested message, so redaction only strips unknown fields.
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
 * A file of a message, once uploaded: its URL and what the sender said of it.
 */
public final class AttachmentBody extends Message<AttachmentBody, AttachmentBody.Builder> {
  public static final ProtoAdapter<AttachmentBody> ADAPTER = new ProtoAdapter_AttachmentBody();

  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is filled in by the constructor or by decode. An absent remote_url, for
   * instance, stays null rather than becoming the empty string, so callers must substitute the
   * default.
   */
  public static final String DEFAULT_REMOTE_URL = "";

  public static final String DEFAULT_TYPE = "";

  public static final String DEFAULT_MIME_TYPE = "";

  public static final String DEFAULT_HASH = "";

  public static final Long DEFAULT_LENGTH = 0L;

  public static final String DEFAULT_DISPLAY_TYPE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remote_url;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mime_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hash;

  /**
   * Encoded as a plain varint, so a negative length would take ten bytes on the wire.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long length;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String display_type;

  @WireField(
      tag = 7,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> ext;

  public AttachmentBody(String remote_url, String type, String mime_type, String hash, Long length, String display_type, Map<String, String> ext) {
    // Messages made in code start with ByteString.EMPTY as unknown fields, so encode appends no
    // extra bytes for them.
    this(remote_url, type, mime_type, hash, length, display_type, ext, ByteString.EMPTY);
  }

  public AttachmentBody(String remote_url, String type, String mime_type, String hash, Long length, String display_type, Map<String, String> ext, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.remote_url = remote_url;
    this.type = type;
    this.mime_type = mime_type;
    this.hash = hash;
    this.length = length;
    this.display_type = display_type;
    // ext is stored as an immutable copy. equals, hashCode and toString call methods on it without
    // a null check, relying on it never being null.
    this.ext = Internal.immutableCopyOf("ext", ext);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.remote_url = remote_url;
    builder.type = type;
    builder.mime_type = mime_type;
    builder.hash = hash;
    builder.length = length;
    builder.display_type = display_type;
    // A mutable copy, so putting entries through the builder cannot change this message.
    builder.ext = Internal.copyOf("ext", ext);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AttachmentBody)) return false;
    AttachmentBody o = (AttachmentBody) other;
    // Two bodies are equal only if their unknown fields match as well as all seven known fields.
    // The six scalars go through the null-safe Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(remote_url, o.remote_url)
        && Internal.equals(type, o.type)
        && Internal.equals(mime_type, o.mime_type)
        && Internal.equals(hash, o.hash)
        && Internal.equals(length, o.length)
        && Internal.equals(display_type, o.display_type)
        && ext.equals(o.ext);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field. Each step multiplies
    // by 37 and adds a field's hash, with null adding 0, so field order matters.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (remote_url != null ? remote_url.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (mime_type != null ? mime_type.hashCode() : 0);
      result = result * 37 + (hash != null ? hash.hashCode() : 0);
      result = result * 37 + (length != null ? length.hashCode() : 0);
      result = result * 37 + (display_type != null ? display_type.hashCode() : 0);
      result = result * 37 + ext.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (remote_url != null) builder.append(", remote_url=").append(remote_url);
    if (type != null) builder.append(", type=").append(type);
    if (mime_type != null) builder.append(", mime_type=").append(mime_type);
    if (hash != null) builder.append(", hash=").append(hash);
    if (length != null) builder.append(", length=").append(length);
    if (display_type != null) builder.append(", display_type=").append(display_type);
    if (!ext.isEmpty()) builder.append(", ext=").append(ext);
    // Fields are emitted only when set, each prefixed ", ", and the replace swaps that first
    // prefix for the class name. For example, ", type=img, length=2048" becomes
    // "AttachmentBody{type=img, length=2048}", and a body with nothing set prints
    // "AttachmentBody{}".
    return builder.replace(0, 2, "AttachmentBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AttachmentBody, Builder> {
    public String remote_url;

    public String type;

    public String mime_type;

    public String hash;

    public Long length;

    public String display_type;

    public Map<String, String> ext;

    public Builder() {
      // The map starts empty and mutable so decode can merge tag-7 entries into it.
      ext = Internal.newMutableMap();
    }

    public Builder remote_url(String remote_url) {
      this.remote_url = remote_url;
      return this;
    }

    public Builder type(String type) {
      this.type = type;
      return this;
    }

    public Builder mime_type(String mime_type) {
      this.mime_type = mime_type;
      return this;
    }

    public Builder hash(String hash) {
      this.hash = hash;
      return this;
    }

    public Builder length(Long length) {
      this.length = length;
      return this;
    }

    public Builder display_type(String display_type) {
      this.display_type = display_type;
      return this;
    }

    public Builder ext(Map<String, String> ext) {
      // Fails on any null key or value. The map is taken as given and only copied when build runs.
      Internal.checkElementsNotNull(ext);
      this.ext = ext;
      return this;
    }

    @Override
    public AttachmentBody build() {
      return new AttachmentBody(remote_url, type, mime_type, hash, length, display_type, ext, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_AttachmentBody extends ProtoAdapter<AttachmentBody> {
    private final ProtoAdapter<Map<String, String>> ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_AttachmentBody() {
      super(FieldEncoding.LENGTH_DELIMITED, AttachmentBody.class);
    }

    @Override
    public int encodedSize(AttachmentBody value) {
      // Sums the tag and payload size of each present field plus the raw unknown bytes, and must
      // match encode exactly. Example: remote_url "ab" costs a tag byte, a length byte and 2 bytes
      // of text, 4 in all, while a null hash costs 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.remote_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.mime_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.hash)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.length)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.display_type)
          + ext.encodedSizeWithTag(7, value.ext)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AttachmentBody value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.remote_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.mime_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.hash);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.length);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.display_type);
      ext.encodeWithTag(writer, 7, value.ext);
      // Unknown fields are appended after tag 7, preserving data this schema cannot read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AttachmentBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token returned here must be handed to endMessage once nextTag reports -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.remote_url(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.type(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.mime_type(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.hash(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.length(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.display_type(ProtoAdapter.STRING.decode(reader)); break;
          // Entries for tag 7 accumulate across occurrences, and a key seen twice keeps the later
          // value. Repeated scalar tags likewise keep the last value read.
          case 7: builder.ext.putAll(ext.decode(reader)); break;
          // Unrecognised tags are decoded raw by their wire type and stored, not rejected.
          default: {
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
    public AttachmentBody redact(AttachmentBody value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed. No field here is marked redacted, so all seven values
      // pass through.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
