/*
 * Holds the result of a conversation command as an immutable protocol buffer message: one nested
 * ConversationBody under tag 1 and a repeated list of Participant under tag 2. The Builder
 * collects the values, and build() freezes them through the full constructor. The nested adapter
 * encodes and decodes by delegating each field to ConversationBody.ADAPTER and
 * Participant.ADAPTER. Unknown tags are kept and written back after the known fields.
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

import okio.ByteString;

/**
 * The conversation a command acted on and the members it touched.
 */
public final class ConversationResponseBody extends Message<ConversationResponseBody, ConversationResponseBody.Builder> {
  /**
   * Shared codec passed to Message by the constructor and used for all sizing, encoding, decoding
   * and redaction.
   */
  public static final ProtoAdapter<ConversationResponseBody> ADAPTER = new ProtoAdapter_ConversationResponseBody();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.bytedance.im.core.proto.ConversationBody#ADAPTER"
  )
  public final ConversationBody conversation;

  /**
   * Each participant is its own tag-2 record; decode appends them in arrival order.
   */
  @WireField(
      tag = 2,
      adapter = "com.bytedance.im.core.proto.Participant#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Participant> participants;

  public ConversationResponseBody(ConversationBody conversation, List<Participant> participants) {
    this(conversation, participants, ByteString.EMPTY);
  }

  public ConversationResponseBody(ConversationBody conversation, List<Participant> participants, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversation = conversation;
    this.participants = Internal.immutableCopyOf("participants", participants);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conversation = conversation;
    builder.participants = Internal.copyOf("participants", participants);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConversationResponseBody)) return false;
    ConversationResponseBody o = (ConversationResponseBody) other;
    // Equality includes the unknown fields and relies on the nested message's and the list's own
    // equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(conversation, o.conversation)
        && participants.equals(o.participants);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field as in the request body, with 0 meaning not yet
    // computed; each step is the previous value times 37 plus the next field's hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (conversation != null ? conversation.hashCode() : 0);
      result = result * 37 + participants.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (conversation != null) builder.append(", conversation=").append(conversation);
    if (!participants.isEmpty()) builder.append(", participants=").append(participants);
    // With neither field set, the result is ConversationResponseBody{}, because replace on the
    // empty builder clamps its range.
    return builder.replace(0, 2, "ConversationResponseBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConversationResponseBody, Builder> {
    public ConversationBody conversation;

    public List<Participant> participants;

    public Builder() {
      participants = Internal.newMutableList();
    }

    public Builder conversation(ConversationBody conversation) {
      this.conversation = conversation;
      return this;
    }

    /**
     * Stores the list by reference after the element check, so changes the caller makes to it
     * before build() are seen by build().
     */
    public Builder participants(List<Participant> participants) {
      Internal.checkElementsNotNull(participants);
      this.participants = participants;
      return this;
    }

    @Override
    public ConversationResponseBody build() {
      return new ConversationResponseBody(conversation, participants, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_ConversationResponseBody extends ProtoAdapter<ConversationResponseBody> {
    public ProtoAdapter_ConversationResponseBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationResponseBody.class);
    }

    @Override
    public int encodedSize(ConversationResponseBody value) {
      // The nested conversation's size comes from its own adapter and includes its tag and length
      // prefix; this sum must stay in step with encode.
      return ConversationBody.ADAPTER.encodedSizeWithTag(1, value.conversation)
          + Participant.ADAPTER.asRepeated().encodedSizeWithTag(2, value.participants)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationResponseBody value) throws IOException {
      ConversationBody.ADAPTER.encodeWithTag(writer, 1, value.conversation);
      Participant.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.participants);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationResponseBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 replaces the earlier conversation instead of merging the two
          // messages.
          case 1: builder.conversation(ConversationBody.ADAPTER.decode(reader)); break;
          case 2: builder.participants.add(Participant.ADAPTER.decode(reader)); break;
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
    public ConversationResponseBody redact(ConversationResponseBody value) {
      Builder builder = value.newBuilder();
      // Redaction recurses: the nested conversation, when present, and each participant go through
      // their own adapters' redact before the unknown fields are dropped.
      if (builder.conversation != null) builder.conversation = ConversationBody.ADAPTER.redact(builder.conversation);
      Internal.redactElements(builder.participants, Participant.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
