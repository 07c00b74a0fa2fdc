/*
 * Holds an immutable protobuf request with an optional paging cursor, a limit and a
 * get_total_count flag, and converts it to and from bytes through the Wire library. Callers either
 * fill a Builder and call build(), or decode bytes with ADAPTER, which reads each tag into a fresh
 * Builder. newBuilder() turns a message back into a Builder for edits. Tags 1 to 3 in the
 * WireField annotations, encodedSize, encode and the decode switch must stay in step. Unrecognised
 * tags are kept as unknown fields, so a decode followed by a re-encode does not lose them.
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

public final class GetFriendListRequestBody extends Message<GetFriendListRequestBody, GetFriendListRequestBody.Builder> {
    public static final ProtoAdapter<GetFriendListRequestBody> ADAPTER = new ProtoAdapter_GetFriendListRequestBody();

    private static final long serialVersionUID = 0L;

    /**
     * None of the DEFAULT_ constants is applied by the constructors, Builder or decoder here, so
     * an unset field stays null rather than 0 or false.
     */
    public static final Long DEFAULT_CURSOR = 0L;

    public static final Long DEFAULT_LIMIT = 0L;

    public static final Boolean DEFAULT_GET_TOTAL_COUNT = false;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long cursor;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long limit;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean get_total_count;

    public GetFriendListRequestBody(Long cursor, Long limit, Boolean get_total_count) {
        this(cursor, limit, get_total_count, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the raw bytes of any tags outside 1 to 3 that decode met, so that
     * encode can write them back.
     */
    public GetFriendListRequestBody(Long cursor, Long limit, Boolean get_total_count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cursor = cursor;
        this.limit = limit;
        this.get_total_count = get_total_count;
    }

    /**
     * Copies every field and the unknown fields into a new Builder, so edits to it and a later
     * build() give a new message while this one stays unchanged.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cursor = cursor;
        builder.limit = limit;
        builder.get_total_count = get_total_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetFriendListRequestBody)) return false;
        GetFriendListRequestBody o = (GetFriendListRequestBody) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(cursor, o.cursor)
                && Internal.equals(limit, o.limit)
                && Internal.equals(get_total_count, o.get_total_count);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a hash that really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (cursor != null ? cursor.hashCode() : 0);
            result = result * 37 + (limit != null ? limit.hashCode() : 0);
            result = result * 37 + (get_total_count != null ? get_total_count.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a leading ", " that the replace below swaps for the class
        // prefix: cursor 5 alone gives GetFriendListRequestBody{cursor=5}, and no fields give
        // GetFriendListRequestBody{}.
        if (cursor != null) builder.append(", cursor=").append(cursor);
        if (limit != null) builder.append(", limit=").append(limit);
        if (get_total_count != null) builder.append(", get_total_count=").append(get_total_count);
        return builder.replace(0, 2, "GetFriendListRequestBody{").append('}').toString();
    }

    static final class ProtoAdapter_GetFriendListRequestBody extends ProtoAdapter<GetFriendListRequestBody> {
        public ProtoAdapter_GetFriendListRequestBody() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFriendListRequestBody.class);
        }

        @Override
        public int encodedSize(GetFriendListRequestBody value) {
            // Must add up the same tags and adapters that encode writes, plus the unknown bytes,
            // so that the size matches the output.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.cursor)
                    + ProtoAdapter.INT64.encodedSizeWithTag(2, value.limit)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.get_total_count)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFriendListRequestBody value) throws IOException {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.cursor);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.limit);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.get_total_count);
            // Unknown bytes always go after the known tags, so their position among the known
            // fields is not preserved.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFriendListRequestBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message, and a tag seen twice keeps its last
            // value because each setter overwrites.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.cursor(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.limit(ProtoAdapter.INT64.decode(reader)); break;
                    case 3: builder.get_total_count(ProtoAdapter.BOOL.decode(reader)); break;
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
        public GetFriendListRequestBody redact(GetFriendListRequestBody value) {
            // Redaction only drops the unknown fields, and the three known fields are copied
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFriendListRequestBody, Builder> {
        public Long cursor;

        public Long limit;

        public Boolean get_total_count;

        public Builder() {
        }

        public Builder cursor(Long cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder limit(Long limit) {
            this.limit = limit;
            return this;
        }

        public Builder get_total_count(Boolean get_total_count) {
            this.get_total_count = get_total_count;
            return this;
        }

        @Override
        public GetFriendListRequestBody build() {
            return new GetFriendListRequestBody(cursor, limit, get_total_count, super.buildUnknownFields());
        }
    }
}
