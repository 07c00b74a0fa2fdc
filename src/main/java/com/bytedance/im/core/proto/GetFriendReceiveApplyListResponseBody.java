/*
 * Gives received-application pages their own type while reusing the sent pages' fields and byte
 * layout. ADAPTER hands every size, encode, decode and redact step to
 * GetFriendApplyListResponseBody.ADAPTER and rewraps results with of.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * A page of the friend applications the user received: the fields and encoding of the sent ones' page
 * (GetFriendApplyListResponseBody).
 */
public final class GetFriendReceiveApplyListResponseBody extends GetFriendApplyListResponseBody {
  public static final ProtoAdapter<GetFriendReceiveApplyListResponseBody> ADAPTER =
      new ProtoAdapter<GetFriendReceiveApplyListResponseBody>(FieldEncoding.LENGTH_DELIMITED, GetFriendReceiveApplyListResponseBody.class) {
        @Override
        public int encodedSize(GetFriendReceiveApplyListResponseBody value) {
          return GetFriendApplyListResponseBody.ADAPTER.encodedSize(value);
        }

        @Override
        public void encode(ProtoWriter writer, GetFriendReceiveApplyListResponseBody value) throws IOException {
          GetFriendApplyListResponseBody.ADAPTER.encode(writer, value);
        }

        @Override
        public GetFriendReceiveApplyListResponseBody decode(ProtoReader reader) throws IOException {
          // The base adapter, like the inherited newBuilder, builds a
          // GetFriendApplyListResponseBody, so of copies the result into this type.
          return of(GetFriendApplyListResponseBody.ADAPTER.decode(reader));
        }

        @Override
        public GetFriendReceiveApplyListResponseBody redact(GetFriendReceiveApplyListResponseBody value) {
          return of(GetFriendApplyListResponseBody.ADAPTER.redact(value));
        }
      };

  private static final long serialVersionUID = 0L;

  public GetFriendReceiveApplyListResponseBody(Long next_cursor, Boolean has_more, List<ApplyUserInfo> user_list, Long total_count, ByteString unknownFields) {
    // The base constructor registers the base ADAPTER on the message, not this class's; the bytes
    // are the same either way.
    super(next_cursor, has_more, user_list, total_count, unknownFields);
  }

  /** The same page as one of received applications. */
  public static GetFriendReceiveApplyListResponseBody of(GetFriendApplyListResponseBody page) {
    // Copies the four fields and the unknown bytes, so next_cursor 40 with three users comes out
    // as a page with next_cursor 40 and those three users.
    return new GetFriendReceiveApplyListResponseBody(page.next_cursor, page.has_more, page.user_list, page.total_count, page.unknownFields());
  }
}
