/*
 * Holds one participant record as an immutable Wire protobuf message: an int64 user id, an int32
 * role, a string alias and an int64 sort order. Each field is optional and stays null when its tag
 * is absent. The Builder collects values and build() freezes them, while newBuilder() copies a
 * message back into a Builder. ADAPTER writes tags 1 to 4 in order, then any unknown fields, and
 * its decode loop fills a fresh Builder tag by tag, so unrecognised tags survive a round trip.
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
 * A member of a conversation.
 */
public final class Participant extends Message<Participant, Participant.Builder> {
  /**
   * Created at class initialisation and handed to every instance through super(), which uses it to
   * encode the instance.
   */
  public static final ProtoAdapter<Participant> ADAPTER = new ProtoAdapter_Participant();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_USER_ID = 0L;

  public static final Integer DEFAULT_ROLE = 0;

  public static final String DEFAULT_ALIAS = "";

  public static final Long DEFAULT_SORT_ORDER = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer role;

  /**
   * Stored exactly as given; no length or content check happens anywhere in this file.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String alias;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long sort_order;

  public Participant(Long user_id, Integer role, String alias, Long sort_order) {
    this(user_id, role, alias, sort_order, ByteString.EMPTY);
  }

  public Participant(Long user_id, Integer role, String alias, Long sort_order, ByteString unknownFields) {
    // Every field is stored directly, with no copying, because Long, Integer and String are
    // already immutable.
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.role = role;
    this.alias = alias;
    this.sort_order = sort_order;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.role = role;
    builder.alias = alias;
    builder.sort_order = sort_order;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Participant)) return false;
    Participant o = (Participant) other;
    // Two Participants are equal only if the unknown bytes and all four fields match;
    // Internal.equals lets null match null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(role, o.role)
        && Internal.equals(alias, o.alias)
        && Internal.equals(sort_order, o.sort_order);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not computed. For user_id 7, role
    // 1, alias null, sort_order 0 and unknown-field hash U, the result is
    // (((U*37+7)*37+1)*37+0)*37+0. A null sort_order and a sort_order of 0 both add 0, so they
    // collide here, but equals still tells them apart.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (role != null ? role.hashCode() : 0);
      result = result * 37 + (alias != null ? alias.hashCode() : 0);
      result = result * 37 + (sort_order != null ? sort_order.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (role != null) builder.append(", role=").append(role);
    if (alias != null) builder.append(", alias=").append(alias);
    if (sort_order != null) builder.append(", sort_order=").append(sort_order);
    // user_id 7 with alias bob gives Participant{user_id=7, alias=bob}. The alias is printed
    // unquoted, so an alias containing ", " looks like an extra field. With no fields set, the
    // output is Participant{}.
    return builder.replace(0, 2, "Participant{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Participant, Builder> {
    public Long user_id;

    public Integer role;

    public String alias;

    public Long sort_order;

    /**
     * There is no collection to prepare, so every field starts null.
     */
    public Builder() {
    }

    public Builder user_id(Long user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder role(Integer role) {
      this.role = role;
      return this;
    }

    public Builder alias(String alias) {
      this.alias = alias;
      return this;
    }

    public Builder sort_order(Long sort_order) {
      this.sort_order = sort_order;
      return this;
    }

    @Override
    public Participant build() {
      // No field is required, so an empty Builder yields a message whose four fields are all null.
      return new Participant(user_id, role, alias, sort_order, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_Participant extends ProtoAdapter<Participant> {
    public ProtoAdapter_Participant() {
      super(FieldEncoding.LENGTH_DELIMITED, Participant.class);
    }

    @Override
    public int encodedSize(Participant value) {
      // Must equal the bytes encode writes, because an enclosing message uses it as the length
      // prefix; null fields count as 0.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.role)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.alias)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.sort_order)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Participant value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.role);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.alias);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.sort_order);
      // Unknown fields follow the four known tags, so a re-encode keeps them but may move them
      // after fields they preceded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Participant decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // endMessage needs this same token once the loop has consumed every tag of the message.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each setter overwrites, so a tag repeated in the input keeps its last value.
          case 1: builder.user_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.role(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.alias(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.sort_order(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // For a tag outside 1 to 4, the wire type picks the raw adapter that reads the value,
            // which is then kept as an unknown field.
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
    public Participant redact(Participant value) {
      // Keeps all four known fields and drops only the unknown ones.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
