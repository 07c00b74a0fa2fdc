/*
 * Holds a user command's arguments as an immutable protobuf message built on the Wire runtime. A
 * Builder collects the fields, build() freezes them into this class, and the nested adapter turns
 * instances into wire bytes and back under tags 1 to 8. Decoding feeds each tag into a fresh
 * Builder: repeated entries are appended to the two lists and scalars are overwritten. Unknown
 * tags are kept as unknownFields, so re-encoding passes them through. equals, hashCode and
 * toString all cover the same eight fields, and the first two also cover those unknown bytes.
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
 * The arguments of a user command (block list, friendship, user counts of broadcast conversations).
 */
public final class UsersRequestBody extends Message<UsersRequestBody, UsersRequestBody.Builder> {
  /**
   * Every constructor passes this to super. Callers that encode or decode this message go through
   * it too.
   */
  public static final ProtoAdapter<UsersRequestBody> ADAPTER = new ProtoAdapter_UsersRequestBody();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are for readers of unset scalars. Nothing in this class applies them, so an
   * absent scalar field stays null.
   */
  public static final Boolean DEFAULT_BLOCK = false;

  public static final Long DEFAULT_CURSOR = 0L;

  public static final Long DEFAULT_LIMIT = 0L;

  public static final String DEFAULT_CONVERSATION_ID = "";

  public static final Long DEFAULT_CONVERSATION_SHORT_ID = 0L;

  public static final Integer DEFAULT_CONVERSATION_TYPE = 0;

  /**
   * After construction this is never null; it is empty when no ids were given. It cannot be
   * modified, because the constructor copies it into an immutable list.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> user_ids;

  /**
   * Optional scalars like this one are null when unset. encodeWithTag writes nothing for null, so
   * an unset field never appears on the wire.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean block;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cursor;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long limit;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String conversation_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long conversation_short_id;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer conversation_type;

  /**
   * The label is REPEATED, not packed, so encoding writes one tag-8 entry per element. Decoding
   * appends one element per tag-8 entry, in the order the bytes hold them.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> conversation_short_ids;

  public UsersRequestBody(List<Long> user_ids, Boolean block, Long cursor, Long limit, String conversation_id, Long conversation_short_id, Integer conversation_type, List<Long> conversation_short_ids) {
    // For callers with no unknown fields to carry; it passes ByteString.EMPTY.
    this(user_ids, block, cursor, limit, conversation_id, conversation_short_id, conversation_type, conversation_short_ids, ByteString.EMPTY);
  }

  /**
   * build() and decode both reach this constructor. The lists are copied here, so later edits to a
   * Builder's lists never reach a built message.
   */
  public UsersRequestBody(List<Long> user_ids, Boolean block, Long cursor, Long limit, String conversation_id, Long conversation_short_id, Integer conversation_type, List<Long> conversation_short_ids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_ids = Internal.immutableCopyOf("user_ids", user_ids);
    this.block = block;
    this.cursor = cursor;
    this.limit = limit;
    this.conversation_id = conversation_id;
    this.conversation_short_id = conversation_short_id;
    this.conversation_type = conversation_type;
    this.conversation_short_ids = Internal.immutableCopyOf("conversation_short_ids", conversation_short_ids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_ids = Internal.copyOf("user_ids", user_ids);
    builder.block = block;
    builder.cursor = cursor;
    builder.limit = limit;
    builder.conversation_id = conversation_id;
    builder.conversation_short_id = conversation_short_id;
    builder.conversation_type = conversation_type;
    builder.conversation_short_ids = Internal.copyOf("conversation_short_ids", conversation_short_ids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UsersRequestBody)) return false;
    UsersRequestBody o = (UsersRequestBody) other;
    return unknownFields().equals(o.unknownFields())
        && user_ids.equals(o.user_ids)
        && Internal.equals(block, o.block)
        && Internal.equals(cursor, o.cursor)
        && Internal.equals(limit, o.limit)
        && Internal.equals(conversation_id, o.conversation_id)
        && Internal.equals(conversation_short_id, o.conversation_short_id)
        && Internal.equals(conversation_type, o.conversation_type)
        && conversation_short_ids.equals(o.conversation_short_ids);
  }

  @Override
  public int hashCode() {
    // The hash is computed lazily and cached in the inherited hashCode field, where 0 means not
    // yet computed. A message whose real hash is 0 is recomputed on each call, which gives the
    // same value because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counting as 0. Reordering these lines changes the result.
      result = result * 37 + user_ids.hashCode();
      result = result * 37 + (block != null ? block.hashCode() : 0);
      result = result * 37 + (cursor != null ? cursor.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      result = result * 37 + (conversation_id != null ? conversation_id.hashCode() : 0);
      result = result * 37 + (conversation_short_id != null ? conversation_short_id.hashCode() : 0);
      result = result * 37 + (conversation_type != null ? conversation_type.hashCode() : 0);
      result = result * 37 + conversation_short_ids.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only set fields are appended: non-null scalars and non-empty lists. Each is prefixed with ",
    // ".
    if (!user_ids.isEmpty()) builder.append(", user_ids=").append(user_ids);
    if (block != null) builder.append(", block=").append(block);
    if (cursor != null) builder.append(", cursor=").append(cursor);
    if (limit != null) builder.append(", limit=").append(limit);
    if (conversation_id != null) builder.append(", conversation_id=").append(conversation_id);
    if (conversation_short_id != null) builder.append(", conversation_short_id=").append(conversation_short_id);
    if (conversation_type != null) builder.append(", conversation_type=").append(conversation_type);
    if (!conversation_short_ids.isEmpty()) builder.append(", conversation_short_ids=").append(conversation_short_ids);
    // replace(0, 2, ...) swaps the first ", " for the class name. For example, only block=true
    // gives "UsersRequestBody{block=true}". With nothing set, the builder is empty and replace
    // just inserts the name, giving "UsersRequestBody{}".
    return builder.replace(0, 2, "UsersRequestBody{").append('}').toString();
  }

  /**
   * The fields are public and unsynchronised, and the setters return this so calls chain. build()
   * may run more than once, because the constructor copies the lists each time.
   */
  public static final class Builder extends Message.Builder<UsersRequestBody, Builder> {
    public List<Long> user_ids;

    public Boolean block;

    public Long cursor;

    public Long limit;

    public String conversation_id;

    public Long conversation_short_id;

    public Integer conversation_type;

    public List<Long> conversation_short_ids;

    public Builder() {
      // Both lists start empty and mutable so decode can add to them directly, without the list
      // setters.
      user_ids = Internal.newMutableList();
      conversation_short_ids = Internal.newMutableList();
    }

    public Builder user_ids(List<Long> user_ids) {
      // Rejects null elements, then keeps the caller's list itself rather than a copy. That list
      // is shared with the caller until build() copies it, and it replaces anything added before.
      Internal.checkElementsNotNull(user_ids);
      this.user_ids = user_ids;
      return this;
    }

    public Builder block(Boolean block) {
      this.block = block;
      return this;
    }

    public Builder cursor(Long cursor) {
      this.cursor = cursor;
      return this;
    }

    public Builder limit(Long limit) {
      this.limit = limit;
      return this;
    }

    public Builder conversation_id(String conversation_id) {
      this.conversation_id = conversation_id;
      return this;
    }

    public Builder conversation_short_id(Long conversation_short_id) {
      this.conversation_short_id = conversation_short_id;
      return this;
    }

    public Builder conversation_type(Integer conversation_type) {
      this.conversation_type = conversation_type;
      return this;
    }

    public Builder conversation_short_ids(List<Long> conversation_short_ids) {
      Internal.checkElementsNotNull(conversation_short_ids);
      this.conversation_short_ids = conversation_short_ids;
      return this;
    }

    @Override
    public UsersRequestBody build() {
      // Passes the current fields and the unknown fields gathered so far to the full constructor.
      // The builder stays usable afterwards.
      return new UsersRequestBody(user_ids, block, cursor, limit, conversation_id, conversation_short_id, conversation_type, conversation_short_ids, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_UsersRequestBody extends ProtoAdapter<UsersRequestBody> {
    public ProtoAdapter_UsersRequestBody() {
      // LENGTH_DELIMITED because a message is written as a length-prefixed field when nested
      // inside another.
      super(FieldEncoding.LENGTH_DELIMITED, UsersRequestBody.class);
    }

    @Override
    public int encodedSize(UsersRequestBody value) {
      // This must agree byte for byte with encode. It is the sum of each field's tagged size (zero
      // for null scalars and empty lists) plus the raw unknown bytes. A new field has to be added
      // here, in encode and in decode alike.
      return ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(1, value.user_ids)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.block)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.cursor)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.limit)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.conversation_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.conversation_short_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(7, value.conversation_type)
          + ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(8, value.conversation_short_ids)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UsersRequestBody value) throws IOException {
      // Writes fields in tag order, then the unknown bytes verbatim, so fields this schema does
      // not know survive a decode and re-encode.
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 1, value.user_ids);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.block);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.cursor);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.limit);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.conversation_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.conversation_short_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 7, value.conversation_type);
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 8, value.conversation_short_ids);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UsersRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage goes back to endMessage after the loop. nextTag returns -1
      // once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A scalar tag seen twice keeps its last value, since its setter overwrites. A repeated
          // tag adds one element each time it appears.
          case 1: builder.user_ids.add(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.block(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.cursor(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.limit(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.conversation_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.conversation_short_id(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.conversation_type(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.conversation_short_ids.add(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire type and stored. It
            // then ends up in unknownFields rather than being dropped or failing the decode.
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
    public UsersRequestBody redact(UsersRequestBody value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
