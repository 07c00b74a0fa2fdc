/*
 * Holds a user command's result as an immutable Wire protobuf message. It has ids (tag 1), two
 * flags, a cursor, and two repeated lists of nested BlockUser and UserCounter messages (tags 5 and
 * 6). A Builder gathers the fields, the constructor copies the lists into immutable ones, and the
 * nested adapter sizes, writes and reads the message. Each nested element is handled by that
 * type's own ADAPTER. Unknown tags are kept through decode, written back on encode, and counted in
 * equals and hashCode.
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
 * The result of a user command.
 */
public final class UsersResponseBody extends Message<UsersResponseBody, UsersResponseBody.Builder> {
  /**
   * Every constructor passes this to super. It is also the entry point for callers that encode or
   * decode a response.
   */
  public static final ProtoAdapter<UsersResponseBody> ADAPTER = new ProtoAdapter_UsersResponseBody();

  private static final long serialVersionUID = 0L;

  /**
   * Defaults for readers of unset scalars. Nothing here applies them, so unset fields stay null.
   */
  public static final Boolean DEFAULT_BLOCKED = false;

  public static final Boolean DEFAULT_HAS_MORE = false;

  public static final Long DEFAULT_NEXT_CURSOR = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> user_ids;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean blocked;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_more;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long next_cursor;

  /**
   * Each element is a whole BlockUser message. BlockUser.ADAPTER writes it as its own
   * length-delimited tag-5 entry, one entry per element.
   */
  @WireField(
      tag = 5,
      adapter = "com.bytedance.im.core.proto.BlockUser#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<BlockUser> users;

  /**
   * Handled like users, but through UserCounter.ADAPTER under tag 6.
   */
  @WireField(
      tag = 6,
      adapter = "com.bytedance.im.core.proto.UserCounter#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserCounter> counters;

  public UsersResponseBody(List<Long> user_ids, Boolean blocked, Boolean has_more, Long next_cursor, List<BlockUser> users, List<UserCounter> counters) {
    this(user_ids, blocked, has_more, next_cursor, users, counters, ByteString.EMPTY);
  }

  public UsersResponseBody(List<Long> user_ids, Boolean blocked, Boolean has_more, Long next_cursor, List<BlockUser> users, List<UserCounter> counters, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // All three lists are copied into immutable lists. A Builder that keeps changing its lists
    // after build() therefore never affects the built response.
    this.user_ids = Internal.immutableCopyOf("user_ids", user_ids);
    this.blocked = blocked;
    this.has_more = has_more;
    this.next_cursor = next_cursor;
    this.users = Internal.immutableCopyOf("users", users);
    this.counters = Internal.immutableCopyOf("counters", counters);
  }

  @Override
  public Builder newBuilder() {
    // The lists are copied into mutable ones and the unknown fields are carried over. An
    // edit-and-rebuild keeps the extra tags and leaves this instance untouched.
    Builder builder = new Builder();
    builder.user_ids = Internal.copyOf("user_ids", user_ids);
    builder.blocked = blocked;
    builder.has_more = has_more;
    builder.next_cursor = next_cursor;
    builder.users = Internal.copyOf("users", users);
    builder.counters = Internal.copyOf("counters", counters);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UsersResponseBody)) return false;
    UsersResponseBody o = (UsersResponseBody) other;
    // The nested lists compare element by element through the nested messages' own equals. Unknown
    // bytes must match too.
    return unknownFields().equals(o.unknownFields())
        && user_ids.equals(o.user_ids)
        && Internal.equals(blocked, o.blocked)
        && Internal.equals(has_more, o.has_more)
        && Internal.equals(next_cursor, o.next_cursor)
        && users.equals(o.users)
        && counters.equals(o.counters);
  }

  @Override
  public int hashCode() {
    // The result is cached after the first call in the inherited field, with 0 meaning not yet
    // computed. The multiply-by-37 chain runs in field order, so reordering the lines changes the
    // value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + user_ids.hashCode();
      result = result * 37 + (blocked != null ? blocked.hashCode() : 0);
      result = result * 37 + (has_more != null ? has_more.hashCode() : 0);
      result = result * 37 + (next_cursor != null ? next_cursor.hashCode() : 0);
      result = result * 37 + users.hashCode();
      result = result * 37 + counters.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only set fields are appended. has_more=false is non-null, so it still shows: only that field
    // set gives "UsersResponseBody{has_more=false}", and nothing set gives "UsersResponseBody{}".
    if (!user_ids.isEmpty()) builder.append(", user_ids=").append(user_ids);
    if (blocked != null) builder.append(", blocked=").append(blocked);
    if (has_more != null) builder.append(", has_more=").append(has_more);
    if (next_cursor != null) builder.append(", next_cursor=").append(next_cursor);
    if (!users.isEmpty()) builder.append(", users=").append(users);
    if (!counters.isEmpty()) builder.append(", counters=").append(counters);
    return builder.replace(0, 2, "UsersResponseBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UsersResponseBody, Builder> {
    public List<Long> user_ids;

    public Boolean blocked;

    public Boolean has_more;

    public Long next_cursor;

    public List<BlockUser> users;

    public List<UserCounter> counters;

    public Builder() {
      // All three lists start empty and mutable because decode appends to them directly.
      user_ids = Internal.newMutableList();
      users = Internal.newMutableList();
      counters = Internal.newMutableList();
    }

    public Builder user_ids(List<Long> user_ids) {
      Internal.checkElementsNotNull(user_ids);
      this.user_ids = user_ids;
      return this;
    }

    public Builder blocked(Boolean blocked) {
      this.blocked = blocked;
      return this;
    }

    public Builder has_more(Boolean has_more) {
      this.has_more = has_more;
      return this;
    }

    public Builder next_cursor(Long next_cursor) {
      this.next_cursor = next_cursor;
      return this;
    }

    public Builder users(List<BlockUser> users) {
      // Rejects a list with null elements, then keeps the caller's list itself; build() makes the
      // copy.
      Internal.checkElementsNotNull(users);
      this.users = users;
      return this;
    }

    public Builder counters(List<UserCounter> counters) {
      Internal.checkElementsNotNull(counters);
      this.counters = counters;
      return this;
    }

    @Override
    public UsersResponseBody build() {
      return new UsersResponseBody(user_ids, blocked, has_more, next_cursor, users, counters, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_UsersResponseBody extends ProtoAdapter<UsersResponseBody> {
    public ProtoAdapter_UsersResponseBody() {
      super(FieldEncoding.LENGTH_DELIMITED, UsersResponseBody.class);
    }

    @Override
    public int encodedSize(UsersResponseBody value) {
      // For the nested lists, asRepeated on the element adapter adds each element's encoded size
      // plus its tag and length prefix. The total must match what encode writes.
      return ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(1, value.user_ids)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.blocked)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_more)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.next_cursor)
          + BlockUser.ADAPTER.asRepeated().encodedSizeWithTag(5, value.users)
          + UserCounter.ADAPTER.asRepeated().encodedSizeWithTag(6, value.counters)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UsersResponseBody value) throws IOException {
      // Writes fields in tag order, then the unknown bytes exactly as they were read.
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 1, value.user_ids);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.blocked);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_more);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.next_cursor);
      BlockUser.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.users);
      UserCounter.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.counters);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UsersResponseBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_ids.add(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.blocked(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.has_more(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.next_cursor(ProtoAdapter.INT64.decode(reader)); break;
          // Each tag-5 entry decodes one complete BlockUser and appends it, so the list keeps the
          // order of the bytes.
          case 5: builder.users.add(BlockUser.ADAPTER.decode(reader)); break;
          case 6: builder.counters.add(UserCounter.ADAPTER.decode(reader)); break;
          default: {
            // An unknown tag is decoded with the raw adapter for its wire type and kept, rather
            // than failing the response.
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
    public UsersResponseBody redact(UsersResponseBody value) {
      Builder builder = value.newBuilder();
      // Redacts each nested BlockUser and UserCounter in place through its own adapter, working on
      // the builder's fresh copies. The unknown fields are then dropped, and the scalar fields
      // pass through unchanged.
      Internal.redactElements(builder.users, BlockUser.ADAPTER);
      Internal.redactElements(builder.counters, UserCounter.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
