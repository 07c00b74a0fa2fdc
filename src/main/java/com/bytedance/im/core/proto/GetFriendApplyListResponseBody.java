/*
 * Holds one page of friend-application results: a next cursor, a has-more flag, the ApplyUserInfo
 * entries and a total count. Builder and newBuilder give a mutable view, ADAPTER encodes and
 * decodes, and redaction passes every entry through ApplyUserInfo's adapter. The class is left
 * open so GetFriendReceiveApplyListResponseBody can reuse its fields and encoding. Because equals
 * tests instanceof this class, a page of that subclass equals one of this class with the same
 * fields.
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
 * A page of the friend applications the user sent (and, as GetFriendReceiveApplyListResponseBody, received).
 */
public class GetFriendApplyListResponseBody extends Message<GetFriendApplyListResponseBody, GetFriendApplyListResponseBody.Builder> {
  public static final ProtoAdapter<GetFriendApplyListResponseBody> ADAPTER = new ProtoAdapter_GetFriendApplyListResponseBody();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_NEXT_CURSOR = 0L;

  public static final Boolean DEFAULT_HAS_MORE = false;

  public static final Long DEFAULT_TOTAL_COUNT = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long next_cursor;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_more;

  /**
   * Each entry is written as its own tag-3 record in list order, and decode appends one entry per
   * record, so order survives a round trip.
   */
  @WireField(
      tag = 3,
      adapter = "com.bytedance.im.core.proto.ApplyUserInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ApplyUserInfo> user_list;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long total_count;

  public GetFriendApplyListResponseBody(Long next_cursor, Boolean has_more, List<ApplyUserInfo> user_list, Long total_count) {
    this(next_cursor, has_more, user_list, total_count, ByteString.EMPTY);
  }

  public GetFriendApplyListResponseBody(Long next_cursor, Boolean has_more, List<ApplyUserInfo> user_list, Long total_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.next_cursor = next_cursor;
    this.has_more = has_more;
    // equals, hashCode and toString call user_list without a null check, relying on this line to
    // set it.
    this.user_list = Internal.immutableCopyOf("user_list", user_list);
    this.total_count = total_count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.next_cursor = next_cursor;
    builder.has_more = has_more;
    // The builder gets its own list, so entries added or redacted there leave this page untouched.
    builder.user_list = Internal.copyOf("user_list", user_list);
    builder.total_count = total_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFriendApplyListResponseBody)) return false;
    GetFriendApplyListResponseBody o = (GetFriendApplyListResponseBody) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(next_cursor, o.next_cursor)
        && Internal.equals(has_more, o.has_more)
        && user_list.equals(o.user_list)
        && Internal.equals(total_count, o.total_count);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field once computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (next_cursor != null ? next_cursor.hashCode() : 0);
      result = result * 37 + (has_more != null ? has_more.hashCode() : 0);
      result = result * 37 + user_list.hashCode();
      result = result * 37 + (total_count != null ? total_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (next_cursor != null) builder.append(", next_cursor=").append(next_cursor);
    if (has_more != null) builder.append(", has_more=").append(has_more);
    // An empty list is left out of the text, like a null scalar; has_more false with no users
    // prints GetFriendApplyListResponseBody{has_more=false}.
    if (!user_list.isEmpty()) builder.append(", user_list=").append(user_list);
    if (total_count != null) builder.append(", total_count=").append(total_count);
    return builder.replace(0, 2, "GetFriendApplyListResponseBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetFriendApplyListResponseBody, Builder> {
    public Long next_cursor;

    public Boolean has_more;

    public List<ApplyUserInfo> user_list;

    public Long total_count;

    public Builder() {
      // The list starts empty and mutable so decode can append to it directly.
      user_list = Internal.newMutableList();
    }

    public Builder next_cursor(Long next_cursor) {
      this.next_cursor = next_cursor;
      return this;
    }

    public Builder has_more(Boolean has_more) {
      this.has_more = has_more;
      return this;
    }

    public Builder user_list(List<ApplyUserInfo> user_list) {
      // Throws if any entry is null; otherwise the caller's list itself is kept, so changes made
      // to it before build() are seen.
      Internal.checkElementsNotNull(user_list);
      this.user_list = user_list;
      return this;
    }

    public Builder total_count(Long total_count) {
      this.total_count = total_count;
      return this;
    }

    @Override
    public GetFriendApplyListResponseBody build() {
      return new GetFriendApplyListResponseBody(next_cursor, has_more, user_list, total_count, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_GetFriendApplyListResponseBody extends ProtoAdapter<GetFriendApplyListResponseBody> {
    public ProtoAdapter_GetFriendApplyListResponseBody() {
      super(FieldEncoding.LENGTH_DELIMITED, GetFriendApplyListResponseBody.class);
    }

    @Override
    public int encodedSize(GetFriendApplyListResponseBody value) {
      // Only null is skipped, so next_cursor 0 still costs 2 bytes. Each user adds one key byte, a
      // length varint and the entry's own bytes; two users pay this twice.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.next_cursor)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.has_more)
          + ApplyUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.user_list)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.total_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFriendApplyListResponseBody value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.next_cursor);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.has_more);
      ApplyUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.user_list);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.total_count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFriendApplyListResponseBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.next_cursor(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.has_more(ProtoAdapter.BOOL.decode(reader)); break;
          // Each tag-3 record adds one entry and the list is never replaced, so entries from all
          // records accumulate.
          case 3: builder.user_list.add(ApplyUserInfo.ADAPTER.decode(reader)); break;
          case 4: builder.total_count(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unknown tags are read raw by wire type and kept for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the range opened by beginMessage once nextTag has returned -1.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetFriendApplyListResponseBody redact(GetFriendApplyListResponseBody value) {
      Builder builder = value.newBuilder();
      // Redacts each entry in the builder's list, which newBuilder copied, so the page passed in
      // is left as it was.
      Internal.redactElements(builder.user_list, ApplyUserInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
