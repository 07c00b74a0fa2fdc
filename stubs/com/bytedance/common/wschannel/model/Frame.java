package com.bytedance.common.wschannel.model;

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

/**
 * Stand-in for the long-connection library's frame, which is not served: the protobuf message that
 * one WebSocket binary message carries (sequence and log ids, service and method, headers, and the
 * payload with its encoding and type), in Wire 2's Java style. The builders keep the library's short
 * names: Frame.a_2 with a(seqId) b(logId) a(service) b(method) a(payloadEncoding) b(payloadType)
 * a(payload) a(headers) and a() to build; the header Frame.b (d key, e value) with Frame.b.a_2
 * a(key) b(value) a().
 */
public final class Frame extends Message<Frame, Frame.a_2> {
  public static final ProtoAdapter<Frame> ADAPTER = new ProtoAdapter_Frame();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_SEQID = 0L;

  public static final Long DEFAULT_LOGID = 0L;

  public static final Integer DEFAULT_SERVICE = 0;

  public static final Integer DEFAULT_METHOD = 0;

  public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long seqid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long logid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer service;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer method;

  @WireField(
      tag = 5,
      adapter = "com.bytedance.common.wschannel.model.Frame$b#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<b> headers;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String payload_encoding;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String payload_type;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString payload;

  public Frame(Long seqid, Long logid, Integer service, Integer method, List<b> headers, String payload_encoding,
      String payload_type, ByteString payload, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seqid = seqid;
    this.logid = logid;
    this.service = service;
    this.method = method;
    this.headers = Internal.immutableCopyOf("headers", headers);
    this.payload_encoding = payload_encoding;
    this.payload_type = payload_type;
    this.payload = payload;
  }

  @Override
  public a_2 newBuilder() {
    a_2 builder = new a_2();
    builder.seqid = seqid;
    builder.logid = logid;
    builder.service = service;
    builder.method = method;
    builder.headers = Internal.copyOf("headers", headers);
    builder.payload_encoding = payload_encoding;
    builder.payload_type = payload_type;
    builder.payload = payload;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Frame)) return false;
    Frame o = (Frame) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seqid, o.seqid)
        && Internal.equals(logid, o.logid)
        && Internal.equals(service, o.service)
        && Internal.equals(method, o.method)
        && headers.equals(o.headers)
        && Internal.equals(payload_encoding, o.payload_encoding)
        && Internal.equals(payload_type, o.payload_type)
        && Internal.equals(payload, o.payload);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seqid != null ? seqid.hashCode() : 0);
      result = result * 37 + (logid != null ? logid.hashCode() : 0);
      result = result * 37 + (service != null ? service.hashCode() : 0);
      result = result * 37 + (method != null ? method.hashCode() : 0);
      result = result * 37 + headers.hashCode();
      result = result * 37 + (payload_encoding != null ? payload_encoding.hashCode() : 0);
      result = result * 37 + (payload_type != null ? payload_type.hashCode() : 0);
      result = result * 37 + (payload != null ? payload.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seqid != null) builder.append(", seqid=").append(seqid);
    if (logid != null) builder.append(", logid=").append(logid);
    if (service != null) builder.append(", service=").append(service);
    if (method != null) builder.append(", method=").append(method);
    if (!headers.isEmpty()) builder.append(", headers=").append(headers);
    if (payload_encoding != null) builder.append(", payload_encoding=").append(payload_encoding);
    if (payload_type != null) builder.append(", payload_type=").append(payload_type);
    if (payload != null) builder.append(", payload=").append(payload.size()).append(" bytes");
    return builder.replace(0, 2, "Frame{").append('}').toString();
  }

  /**
   * The builder.
   */
  public static final class a_2 extends Message.Builder<Frame, a_2> {
    public Long seqid;

    public Long logid;

    public Integer service;

    public Integer method;

    public List<b> headers;

    public String payload_encoding;

    public String payload_type;

    public ByteString payload;

    public a_2() {
      headers = Internal.newMutableList();
    }

    /** The sequence id. */
    public a_2 a(long seqid) {
      this.seqid = seqid;
      return this;
    }

    /** The log id. */
    public a_2 b(long logid) {
      this.logid = logid;
      return this;
    }

    /** The service. */
    public a_2 a(int service) {
      this.service = service;
      return this;
    }

    /** The method. */
    public a_2 b(int method) {
      this.method = method;
      return this;
    }

    /** The headers. */
    public a_2 a(List<b> headers) {
      Internal.checkElementsNotNull(headers);
      this.headers = headers;
      return this;
    }

    /** The payload's encoding. */
    public a_2 a(String payload_encoding) {
      this.payload_encoding = payload_encoding;
      return this;
    }

    /** The payload's type. */
    public a_2 b(String payload_type) {
      this.payload_type = payload_type;
      return this;
    }

    /** The payload. */
    public a_2 a(ByteString payload) {
      this.payload = payload;
      return this;
    }

    /** Builds the frame. */
    public Frame a() {
      return build();
    }

    @Override
    public Frame build() {
      return new Frame(seqid, logid, service, method, headers, payload_encoding, payload_type, payload,
          super.buildUnknownFields());
    }
  }

  /**
   * A header of a frame: d is its key, e its value.
   */
  public static final class b extends Message<b, b.a_2> {
    public static final ProtoAdapter<b> ADAPTER = new ProtoAdapter_b();

    private static final long serialVersionUID = 0L;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String d;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String e;

    public b(String d, String e, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.d = d;
      this.e = e;
    }

    @Override
    public a_2 newBuilder() {
      a_2 builder = new a_2();
      builder.d = d;
      builder.e = e;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof b)) return false;
      b o = (b) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(d, o.d)
          && Internal.equals(e, o.e);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (d != null ? d.hashCode() : 0);
        result = result * 37 + (e != null ? e.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      return "Header{" + d + "=" + e + "}";
    }

    /**
     * The builder of a header.
     */
    public static final class a_2 extends Message.Builder<b, a_2> {
      public String d;

      public String e;

      public a_2() {
      }

      /** The key. */
      public a_2 a(String d) {
        this.d = d;
        return this;
      }

      /** The value. */
      public a_2 b(String e) {
        this.e = e;
        return this;
      }

      /** Builds the header. */
      public b a() {
        return build();
      }

      @Override
      public b build() {
        return new b(d, e, super.buildUnknownFields());
      }
    }

    static final class ProtoAdapter_b extends ProtoAdapter<b> {
      ProtoAdapter_b() {
        super(FieldEncoding.LENGTH_DELIMITED, b.class);
      }

      @Override
      public int encodedSize(b value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.d)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.e)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, b value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.d);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.e);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public b decode(ProtoReader reader) throws IOException {
        a_2 builder = new a_2();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.a(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.b(ProtoAdapter.STRING.decode(reader)); break;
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
      public b redact(b value) {
        a_2 builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  static final class ProtoAdapter_Frame extends ProtoAdapter<Frame> {
    ProtoAdapter_Frame() {
      super(FieldEncoding.LENGTH_DELIMITED, Frame.class);
    }

    @Override
    public int encodedSize(Frame value) {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.seqid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.logid)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.service)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.method)
          + b.ADAPTER.asRepeated().encodedSizeWithTag(5, value.headers)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.payload_encoding)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.payload_type)
          + ProtoAdapter.BYTES.encodedSizeWithTag(8, value.payload)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Frame value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.seqid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.logid);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.service);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.method);
      b.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.headers);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.payload_encoding);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.payload_type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.payload);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Frame decode(ProtoReader reader) throws IOException {
      a_2 builder = new a_2();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.a(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.b(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.a(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.b(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.headers.add(b.ADAPTER.decode(reader)); break;
          case 6: builder.a(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.b(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.a(ProtoAdapter.BYTES.decode(reader)); break;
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
    public Frame redact(Frame value) {
      a_2 builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
