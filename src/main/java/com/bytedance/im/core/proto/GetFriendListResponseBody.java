/*
 * Holds an immutable protobuf response page: a next cursor, a has_more flag, a repeated list of
 * FriendUserInfo messages and a total count. It is converted to and from bytes through ADAPTER,
 * which decodes into a Builder and writes fields back out in tag order followed by any unknown
 * bytes. The message keeps user_list as an immutable copy, while its Builder keeps a mutable list
 * that decode appends to element by element. Changing a field means updating the annotation,
 * constructor, newBuilder, equals, hashCode, toString and all four adapter methods together.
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

public final class GetFriendListResponseBody extends Message<GetFriendListResponseBody, GetFriendListResponseBody.Builder> {
    public static final ProtoAdapter<GetFriendListResponseBody> ADAPTER = new ProtoAdapter_GetFriendListResponseBody();

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are never applied by the code here; an absent next_cursor, has_more or
     * total_count is left null.
     */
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
     * REPEATED means each element travels as its own tag-3 entry, and the order of entries is the
     * list order.
     */
    @WireField(
        tag = 3,
        adapter = "com.bytedance.im.core.proto.FriendUserInfo#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<FriendUserInfo> user_list;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long total_count;

    public GetFriendListResponseBody(Long next_cursor, Boolean has_more, List<FriendUserInfo> user_list, Long total_count) {
        this(next_cursor, has_more, user_list, total_count, ByteString.EMPTY);
    }

    public GetFriendListResponseBody(Long next_cursor, Boolean has_more, List<FriendUserInfo> user_list, Long total_count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.next_cursor = next_cursor;
        this.has_more = has_more;
        // The list is copied into an immutable one, so later changes to the Builder's list do not
        // reach the message.
        this.user_list = Internal.immutableCopyOf("user_list", user_list);
        this.total_count = total_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.next_cursor = next_cursor;
        builder.has_more = has_more;
        // A mutable copy is made so that the Builder can add to or remove from user_list without
        // touching this message.
        builder.user_list = Internal.copyOf("user_list", user_list);
        builder.total_count = total_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetFriendListResponseBody)) return false;
        GetFriendListResponseBody o = (GetFriendListResponseBody) other;
        // user_list is compared with equals directly, with no null check like the other fields,
        // because the constructor always stores a copy.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(next_cursor, o.next_cursor)
                && Internal.equals(has_more, o.has_more)
                && user_list.equals(o.user_list)
                && Internal.equals(total_count, o.total_count);
    }

    @Override
    public int hashCode() {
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
        // An empty list is left out of the text, as a null field would be, so the output cannot
        // tell an empty list from an unset field.
        if (!user_list.isEmpty()) builder.append(", user_list=").append(user_list);
        if (total_count != null) builder.append(", total_count=").append(total_count);
        return builder.replace(0, 2, "GetFriendListResponseBody{").append('}').toString();
    }

    static final class ProtoAdapter_GetFriendListResponseBody extends ProtoAdapter<GetFriendListResponseBody> {
        public ProtoAdapter_GetFriendListResponseBody() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFriendListResponseBody.class);
        }

        @Override
        public int encodedSize(GetFriendListResponseBody value) {
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.next_cursor)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.has_more)
                    + FriendUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.user_list)
                    + ProtoAdapter.INT64.encodedSizeWithTag(4, value.total_count)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFriendListResponseBody value) throws IOException {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.next_cursor);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.has_more);
            FriendUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.user_list);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.total_count);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFriendListResponseBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.next_cursor(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.has_more(ProtoAdapter.BOOL.decode(reader)); break;
                    // Each tag-3 entry decodes one FriendUserInfo and appends it, so entries
                    // spread across the input build the list in arrival order.
                    case 3: builder.user_list.add(FriendUserInfo.ADAPTER.decode(reader)); break;
                    case 4: builder.total_count(ProtoAdapter.INT64.decode(reader)); break;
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
        public GetFriendListResponseBody redact(GetFriendListResponseBody value) {
            Builder builder = value.newBuilder();
            // Each FriendUserInfo is replaced by the result of its own adapter's redact before the
            // unknown fields are dropped.
            Internal.redactElements(builder.user_list, FriendUserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFriendListResponseBody, Builder> {
        public Long next_cursor;

        public Boolean has_more;

        public List<FriendUserInfo> user_list;

        public Long total_count;

        public Builder() {
            // Starts with an empty mutable list so that decode can add elements without first
            // calling the setter.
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

        /**
         * Rejects lists holding null elements, but stores the given list itself; it is only copied
         * when build() runs.
         */
        public Builder user_list(List<FriendUserInfo> user_list) {
            Internal.checkElementsNotNull(user_list);
            this.user_list = user_list;
            return this;
        }

        public Builder total_count(Long total_count) {
            this.total_count = total_count;
            return this;
        }

        @Override
        public GetFriendListResponseBody build() {
            return new GetFriendListResponseBody(next_cursor, has_more, user_list, total_count, super.buildUnknownFields());
        }
    }
}
