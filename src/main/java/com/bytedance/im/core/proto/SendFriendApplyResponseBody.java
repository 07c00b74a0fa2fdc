/*
 * Defines the response message for the friend-apply request: an optional status, a check code and
 * a check message, all handled with Wire. Messages are built through the Builder or decoded by
 * `ADAPTER`. `ADAPTER.decode` fills the Builder field by field, and `encode` writes the known
 * fields and then any unknown fields it kept. No field is required, so `build` accepts any
 * combination, including none at all. Any field that is not set stays null; the `DEFAULT_`
 * constants are not applied to the fields in this code.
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

public final class SendFriendApplyResponseBody extends Message<SendFriendApplyResponseBody, SendFriendApplyResponseBody.Builder> {
  public static final ProtoAdapter<SendFriendApplyResponseBody> ADAPTER = new ProtoAdapter_SendFriendApplyResponseBody();

  private static final long serialVersionUID = 0L;

  /**
   * The `DEFAULT_` values are only published as constants. Neither the constructor nor `build`
   * substitutes them for null.
   */
  public static final Integer DEFAULT_STATUS = 0;

  public static final Long DEFAULT_CHECK_CODE = 0L;

  public static final String DEFAULT_CHECK_MESSAGE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer status;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long check_code;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String check_message;

  public SendFriendApplyResponseBody(Integer status, Long check_code, String check_message) {
    this(status, check_code, check_message, ByteString.EMPTY);
  }

  /**
   * All three fields are stored exactly as given, null included. The code shown applies no
   * validation.
   */
  public SendFriendApplyResponseBody(Integer status, Long check_code, String check_message, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.status = status;
    this.check_code = check_code;
    this.check_message = check_message;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status = status;
    builder.check_code = check_code;
    builder.check_message = check_message;
    // Carrying over the unknown fields means that a round trip through the builder keeps tags this
    // class does not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SendFriendApplyResponseBody)) return false;
    SendFriendApplyResponseBody o = (SendFriendApplyResponseBody) other;
    // Uses `Internal.equals` so that two null fields count as equal and no null dereference
    // happens.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(status, o.status)
        && Internal.equals(check_code, o.check_code)
        && Internal.equals(check_message, o.check_message);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited `hashCode` field, with 0 meaning not yet computed. For example,
    // unknown-field hash h and status 1, with the other two fields null, gives
    // ((h*37+1)*37+0)*37+0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (check_code != null ? check_code.hashCode() : 0);
      result = result * 37 + (check_message != null ? check_message.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (status != null) builder.append(", status=").append(status);
    if (check_code != null) builder.append(", check_code=").append(check_code);
    if (check_message != null) builder.append(", check_message=").append(check_message);
    // When all fields are null, the builder is empty, and `replace(0, 2, ...)` clamps the end to
    // length 0. The result is "SendFriendApplyResponseBody{}".
    return builder.replace(0, 2, "SendFriendApplyResponseBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SendFriendApplyResponseBody, Builder> {
    public Integer status;

    public Long check_code;

    public String check_message;

    public Builder() {
    }

    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    public Builder check_code(Long check_code) {
      this.check_code = check_code;
      return this;
    }

    public Builder check_message(String check_message) {
      this.check_message = check_message;
      return this;
    }

    @Override
    public SendFriendApplyResponseBody build() {
      // Never throws for missing fields, because the response declares no required fields.
      return new SendFriendApplyResponseBody(status, check_code, check_message, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_SendFriendApplyResponseBody extends ProtoAdapter<SendFriendApplyResponseBody> {
    public ProtoAdapter_SendFriendApplyResponseBody() {
      super(FieldEncoding.LENGTH_DELIMITED, SendFriendApplyResponseBody.class);
    }

    @Override
    public int encodedSize(SendFriendApplyResponseBody value) {
      // Must stay in step with `encode`, field for field, because the total is used as this
      // message's length prefix when it is nested or framed.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.status)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.check_code)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.check_message)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SendFriendApplyResponseBody value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.status);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.check_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.check_message);
      // Unknown fields are written last, after tags 1 to 3, as raw bytes exactly as they were
      // decoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SendFriendApplyResponseBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until -1 marks the end of this message. If a tag repeats, the later value
      // overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.status(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.check_code(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.check_message(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // The wire encoding of an unknown tag is peeked first, so the raw adapter for that
            // encoding can read its value whole.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SendFriendApplyResponseBody redact(SendFriendApplyResponseBody value) {
      // Redaction drops only the unknown fields. Status, check code and check message are kept
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
