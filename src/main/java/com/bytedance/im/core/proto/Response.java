/*
 * Represents one decoded reply: command and sequence id, status code, error text, inbox type, an
 * optional ResponseBody and a log id, each optional and null when absent. Builder assembles
 * instances, and ProtoAdapter_Response converts between instances and protobuf bytes. The adapter
 * walks tags 1 through 7 in order and keeps unrecognized tags as raw unknown fields. redact
 * descends only into body; the scalar fields are copied as they are.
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
 * One response packet: the command and sequence id of its request, the status and the body of the command.
 */
public final class Response extends Message<Response, Response.Builder> {
  public static final ProtoAdapter<Response> ADAPTER = new ProtoAdapter_Response();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class applies these defaults. The constructor and decode leave a missing field
   * null, so readers must null-check or compare against these constants themselves.
   */
  public static final Integer DEFAULT_CMD = 0;

  public static final Long DEFAULT_SEQUENCE_ID = 0L;

  public static final Integer DEFAULT_STATUS_CODE = 0;

  public static final String DEFAULT_ERROR_DESC = "";

  public static final Integer DEFAULT_INBOX_TYPE = 0;

  public static final String DEFAULT_LOG_ID = "";

  /**
   * Tags 1 to 7 all fit a one-byte key; for example, tag 7 with a length-delimited string gives
   * (7<<3)|2 = 58, which is below 128.
   */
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

  /**
   * Written as a plain int32 varint, so under protobuf's sign extension a negative code such as -1
   * costs 10 bytes plus its key.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer status_code;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_desc;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer inbox_type;

  /**
   * A nested message written length-delimited; it is the only field that redact processes.
   */
  @WireField(
      tag = 6,
      adapter = "com.bytedance.im.core.proto.ResponseBody#ADAPTER"
  )
  public final ResponseBody body;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String log_id;

  /**
   * Delegates with ByteString.EMPTY, so an instance built this way carries no unknown fields.
   */
  public Response(Integer cmd, Long sequence_id, Integer status_code, String error_desc, Integer inbox_type, ResponseBody body, String log_id) {
    this(cmd, sequence_id, status_code, error_desc, inbox_type, body, log_id, ByteString.EMPTY);
  }

  public Response(Integer cmd, Long sequence_id, Integer status_code, String error_desc, Integer inbox_type, ResponseBody body, String log_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cmd = cmd;
    this.sequence_id = sequence_id;
    this.status_code = status_code;
    this.error_desc = error_desc;
    this.inbox_type = inbox_type;
    this.body = body;
    this.log_id = log_id;
  }

  @Override
  public Builder newBuilder() {
    // Copies references and the unknown-field bytes, so the builder starts as an exact copy of
    // this instance.
    Builder builder = new Builder();
    builder.cmd = cmd;
    builder.sequence_id = sequence_id;
    builder.status_code = status_code;
    builder.error_desc = error_desc;
    builder.inbox_type = inbox_type;
    builder.body = body;
    builder.log_id = log_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Response)) return false;
    Response o = (Response) other;
    // Unknown bytes count toward equality. Two nulls are equal, but null and the matching DEFAULT_
    // value are not: cmd null differs from cmd 0.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(cmd, o.cmd)
        && Internal.equals(sequence_id, o.sequence_id)
        && Internal.equals(status_code, o.status_code)
        && Internal.equals(error_desc, o.error_desc)
        && Internal.equals(inbox_type, o.inbox_type)
        && Internal.equals(body, o.body)
        && Internal.equals(log_id, o.log_id);
  }

  @Override
  public int hashCode() {
    // Cached in Message's hashCode field, with 0 meaning not yet computed. Fields fold in as
    // result*37 + hash, with 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (cmd != null ? cmd.hashCode() : 0);
      result = result * 37 + (sequence_id != null ? sequence_id.hashCode() : 0);
      result = result * 37 + (status_code != null ? status_code.hashCode() : 0);
      result = result * 37 + (error_desc != null ? error_desc.hashCode() : 0);
      result = result * 37 + (inbox_type != null ? inbox_type.hashCode() : 0);
      result = result * 37 + (body != null ? body.hashCode() : 0);
      result = result * 37 + (log_id != null ? log_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (cmd != null) builder.append(", cmd=").append(cmd);
    if (sequence_id != null) builder.append(", sequence_id=").append(sequence_id);
    if (status_code != null) builder.append(", status_code=").append(status_code);
    if (error_desc != null) builder.append(", error_desc=").append(error_desc);
    if (inbox_type != null) builder.append(", inbox_type=").append(inbox_type);
    if (body != null) builder.append(", body=").append(body);
    if (log_id != null) builder.append(", log_id=").append(log_id);
    // Uses the same prefix swap: with only cmd=5 and status_code=0 set, the buffer is ", cmd=5,
    // status_code=0", which becomes "Response{cmd=5, status_code=0}". Strings are printed without
    // quotes.
    return builder.replace(0, 2, "Response{").append('}').toString();
  }

  /**
   * Setters overwrite, so when decode sees a repeated tag, only the last value is kept.
   */
  public static final class Builder extends Message.Builder<Response, Builder> {
    public Integer cmd;

    public Long sequence_id;

    public Integer status_code;

    public String error_desc;

    public Integer inbox_type;

    public ResponseBody body;

    public String log_id;

    public Builder() {
    }

    public Builder cmd(Integer cmd) {
      this.cmd = cmd;
      return this;
    }

    public Builder sequence_id(Long sequence_id) {
      this.sequence_id = sequence_id;
      return this;
    }

    public Builder status_code(Integer status_code) {
      this.status_code = status_code;
      return this;
    }

    public Builder error_desc(String error_desc) {
      this.error_desc = error_desc;
      return this;
    }

    public Builder inbox_type(Integer inbox_type) {
      this.inbox_type = inbox_type;
      return this;
    }

    public Builder body(ResponseBody body) {
      this.body = body;
      return this;
    }

    public Builder log_id(String log_id) {
      this.log_id = log_id;
      return this;
    }

    @Override
    public Response build() {
      return new Response(cmd, sequence_id, status_code, error_desc, inbox_type, body, log_id, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_Response extends ProtoAdapter<Response> {
    public ProtoAdapter_Response() {
      super(FieldEncoding.LENGTH_DELIMITED, Response.class);
    }

    @Override
    public int encodedSize(Response value) {
      // Must match encode exactly. A null field contributes 0; for example, cmd = 5 costs 1 key
      // byte plus 1 varint byte, 2 in total.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.cmd)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.sequence_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.status_code)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.error_desc)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.inbox_type)
          + ResponseBody.ADAPTER.encodedSizeWithTag(6, value.body)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.log_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Response value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.cmd);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.sequence_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.status_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.error_desc);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.inbox_type);
      ResponseBody.ADAPTER.encodeWithTag(writer, 6, value.body);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.log_id);
      // Unrecognized bytes are appended after tag 7, so they survive a decode-then-encode round
      // trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Response decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage bounds this message; nextTag returns -1 at its end, and
      // endMessage must get the same token back.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.cmd(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.sequence_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.status_code(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.error_desc(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.inbox_type(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.body(ResponseBody.ADAPTER.decode(reader)); break;
          case 7: builder.log_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unknown tag is read by the raw adapter for its wire type, which keeps the reader
            // aligned, and is then stored for re-encoding.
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
    public Response redact(Response value) {
      Builder builder = value.newBuilder();
      // Only body is redacted. cmd, sequence_id, status_code, error_desc, inbox_type and log_id
      // pass through unchanged, and unknown fields are dropped.
      if (builder.body != null) builder.body = ResponseBody.ADAPTER.redact(builder.body);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
