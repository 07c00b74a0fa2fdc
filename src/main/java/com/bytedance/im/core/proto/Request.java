/*
 * Assembles one request envelope as an immutable Wire protobuf message. It holds an int32 cmd, an
 * int64 sequence_id, three strings, an int32 inbox_type, a string-to-string headers map and a
 * nested RequestBody. The Builder gathers these and build() freezes them, taking an immutable copy
 * of the headers. ADAPTER writes tags 1 to 8 in order and then unknown fields, decodes each tag
 * into a fresh Builder, and passes the body to RequestBody.ADAPTER for sizing, encoding, decoding
 * and redaction. newBuilder() reverses build(), so a caller can copy a Request, change fields such
 * as sequence_id, and build again.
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
 * One request packet of the IM protocol: the command, its sequence id and session, and the body of the command.
 */
public final class Request extends Message<Request, Request.Builder> {
  /**
   * The codec for this type; each instance also receives it through super().
   */
  public static final ProtoAdapter<Request> ADAPTER = new ProtoAdapter_Request();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_CMD = 0;

  public static final Long DEFAULT_SEQUENCE_ID = 0L;

  public static final String DEFAULT_SDK_VERSION = "";

  public static final String DEFAULT_TOKEN = "";

  public static final String DEFAULT_DEVICE_ID = "";

  public static final Integer DEFAULT_INBOX_TYPE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer cmd;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long sequence_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sdk_version;

  /**
   * A plain string field on the message, separate from the local variable named token inside the
   * adapter's decode method.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String token;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer inbox_type;

  /**
   * Sent as one tag-7 record per key-value pair; equals, hashCode and toString use it without a
   * null check.
   */
  @WireField(
      tag = 7,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> headers;

  /**
   * Encoded and decoded by RequestBody.ADAPTER as a nested length-delimited message; null when tag
   * 8 is absent.
   */
  @WireField(
      tag = 8,
      adapter = "com.bytedance.im.core.proto.RequestBody#ADAPTER"
  )
  public final RequestBody body;

  public Request(Integer cmd, Long sequence_id, String sdk_version, String token, String device_id, Integer inbox_type, Map<String, String> headers, RequestBody body) {
    this(cmd, sequence_id, sdk_version, token, device_id, inbox_type, headers, body, ByteString.EMPTY);
  }

  public Request(Integer cmd, Long sequence_id, String sdk_version, String token, String device_id, Integer inbox_type, Map<String, String> headers, RequestBody body, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cmd = cmd;
    this.sequence_id = sequence_id;
    this.sdk_version = sdk_version;
    this.token = token;
    this.device_id = device_id;
    this.inbox_type = inbox_type;
    // Stores an immutable copy, so later edits to the Builder's map cannot change this Request.
    this.headers = Internal.immutableCopyOf("headers", headers);
    this.body = body;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cmd = cmd;
    builder.sequence_id = sequence_id;
    builder.sdk_version = sdk_version;
    builder.token = token;
    builder.device_id = device_id;
    builder.inbox_type = inbox_type;
    // The Builder gets its own mutable copy of the headers, while body is shared by reference.
    builder.headers = Internal.copyOf("headers", headers);
    builder.body = body;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Request)) return false;
    Request o = (Request) other;
    // Equality needs matching unknown bytes, all six scalars, equal headers maps and equal bodies,
    // with null matching null through Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(cmd, o.cmd)
        && Internal.equals(sequence_id, o.sequence_id)
        && Internal.equals(sdk_version, o.sdk_version)
        && Internal.equals(token, o.token)
        && Internal.equals(device_id, o.device_id)
        && Internal.equals(inbox_type, o.inbox_type)
        && headers.equals(o.headers)
        && Internal.equals(body, o.body);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Cached in the inherited field, with 0 meaning not computed. For cmd 3, sequence_id 10,
      // everything else null or empty and unknown-field hash U, the result is (U*37+3)*37+10, then
      // multiplied by 37 six more times. The arithmetic wraps on int overflow.
      result = unknownFields().hashCode();
      result = result * 37 + (cmd != null ? cmd.hashCode() : 0);
      result = result * 37 + (sequence_id != null ? sequence_id.hashCode() : 0);
      result = result * 37 + (sdk_version != null ? sdk_version.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (inbox_type != null ? inbox_type.hashCode() : 0);
      result = result * 37 + headers.hashCode();
      result = result * 37 + (body != null ? body.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (cmd != null) builder.append(", cmd=").append(cmd);
    if (sequence_id != null) builder.append(", sequence_id=").append(sequence_id);
    if (sdk_version != null) builder.append(", sdk_version=").append(sdk_version);
    if (token != null) builder.append(", token=").append(token);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    if (inbox_type != null) builder.append(", inbox_type=").append(inbox_type);
    if (!headers.isEmpty()) builder.append(", headers=").append(headers);
    if (body != null) builder.append(", body=").append(body);
    // Every present field is printed, token and headers included. cmd 3 with sequence_id 10 gives
    // Request{cmd=3, sequence_id=10}, and an empty Request gives Request{}.
    return builder.replace(0, 2, "Request{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Request, Builder> {
    public Integer cmd;

    public Long sequence_id;

    public String sdk_version;

    public String token;

    public String device_id;

    public Integer inbox_type;

    public Map<String, String> headers;

    public RequestBody body;

    public Builder() {
      // Starts with an empty mutable map, so decode can putAll header records without a null
      // check.
      headers = Internal.newMutableMap();
    }

    public Builder cmd(Integer cmd) {
      this.cmd = cmd;
      return this;
    }

    public Builder sequence_id(Long sequence_id) {
      this.sequence_id = sequence_id;
      return this;
    }

    public Builder sdk_version(String sdk_version) {
      this.sdk_version = sdk_version;
      return this;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder inbox_type(Integer inbox_type) {
      this.inbox_type = inbox_type;
      return this;
    }

    public Builder headers(Map<String, String> headers) {
      // Rejects a map with a null key or value, and keeps the caller's map by reference until
      // build() copies it.
      Internal.checkElementsNotNull(headers);
      this.headers = headers;
      return this;
    }

    public Builder body(RequestBody body) {
      this.body = body;
      return this;
    }

    @Override
    public Request build() {
      // No field is required; unset scalars and body stay null, and headers stay empty unless
      // replaced.
      return new Request(cmd, sequence_id, sdk_version, token, device_id, inbox_type, headers, body, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_Request extends ProtoAdapter<Request> {
    /**
     * Reads and writes the headers map as separate tag-7 entry records.
     */
    private final ProtoAdapter<Map<String, String>> headers = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_Request() {
      super(FieldEncoding.LENGTH_DELIMITED, Request.class);
    }

    @Override
    public int encodedSize(Request value) {
      // Must equal what encode writes, because an enclosing writer uses it as the length prefix.
      // The body term includes RequestBody's own encoded size, and null fields add 0.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.cmd)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.sequence_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sdk_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.token)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.device_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.inbox_type)
          + headers.encodedSizeWithTag(7, value.headers)
          + RequestBody.ADAPTER.encodedSizeWithTag(8, value.body)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Request value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.cmd);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.sequence_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sdk_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.token);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.device_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.inbox_type);
      headers.encodeWithTag(writer, 7, value.headers);
      RequestBody.ADAPTER.encodeWithTag(writer, 8, value.body);
      // Unknown fields come after all eight known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Request decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // This local token is the reader's bookmark for the message bounds, not the Request's token
      // field; endMessage must receive it after the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Scalar setters overwrite, so a repeated tag keeps its last value.
          case 1: builder.cmd(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.sequence_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.sdk_version(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.token(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.inbox_type(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag-7 record adds one header entry; a duplicate key keeps its last value.
          case 7: builder.headers.putAll(headers.decode(reader)); break;
          // A second tag-8 block replaces the earlier body rather than merging into it.
          case 8: builder.body(RequestBody.ADAPTER.decode(reader)); break;
          default: {
            // For any other tag, the raw value is read according to its wire type and kept as an
            // unknown field for encode to write back.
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
    public Request redact(Request value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into body through RequestBody.ADAPTER. The scalar fields and headers
      // are copied as they are, and only unknown fields are dropped.
      if (builder.body != null) builder.body = RequestBody.ADAPTER.redact(builder.body);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
