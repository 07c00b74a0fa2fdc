/*
 * Describes one conversation as an immutable protobuf message under tags 1 to 16: identity and
 * type fields, core info, settings and the participant list. ADAPTER does all the wire work.
 * Decode fills a Builder whose two maps and list start empty and grow as entries arrive, and build
 * then freezes them into immutable copies. Participant is a nested message handled through its own
 * ADAPTER, both when each list element is encoded under tag 13 and when redacting. newBuilder and
 * build let callers derive a changed copy, since instances themselves are never modified.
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
import java.util.Map;

import okio.ByteString;

/**
 * A conversation: ids, core info (owner, name, desc, icon, notice, ext), settings (mute, ext) and members.
 */
public final class ConversationBody extends Message<ConversationBody, ConversationBody.Builder> {
  public static final ProtoAdapter<ConversationBody> ADAPTER = new ProtoAdapter_ConversationBody();

  private static final long serialVersionUID = 0L;

  /**
   * Defaults are not filled in by the constructor or by decode. An absent mute or dissolved stays
   * null rather than false, so code reading these fields must treat null as the default itself.
   */
  public static final String DEFAULT_CONVERSATION_ID = "";

  public static final Long DEFAULT_CONVERSATION_SHORT_ID = 0L;

  public static final Integer DEFAULT_CONVERSATION_TYPE = 0;

  public static final Integer DEFAULT_INBOX_TYPE = 0;

  public static final Long DEFAULT_OWNER = 0L;

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_DESC = "";

  public static final String DEFAULT_ICON = "";

  public static final String DEFAULT_NOTICE = "";

  public static final Boolean DEFAULT_MUTE = false;

  public static final Boolean DEFAULT_DISSOLVED = false;

  public static final Long DEFAULT_UPDATE_TIME = 0L;

  public static final Integer DEFAULT_MEMBER_COUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String conversation_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long conversation_short_id;

  /**
   * INT32 encodes negative numbers as ten-byte varints, so a negative conversation_type or
   * inbox_type costs 11 bytes with its tag.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer conversation_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer inbox_type;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long owner;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String desc;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String icon;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String notice;

  @WireField(
      tag = 10,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> core_ext;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean mute;

  @WireField(
      tag = 12,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> setting_ext;

  /**
   * This is a repeated message field. Each Participant is written as its own tag-13 entry, and
   * decode appends one element per entry, keeping wire order.
   */
  @WireField(
      tag = 13,
      adapter = "com.bytedance.im.core.proto.Participant#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Participant> participants;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean dissolved;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long update_time;

  /**
   * member_count is a separate field, and nothing here keeps it in step with participants.size().
   * A body can hold a count that differs from the list it carries.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer member_count;

  public ConversationBody(String conversation_id, Long conversation_short_id, Integer conversation_type, Integer inbox_type, Long owner, String name, String desc, String icon, String notice, Map<String, String> core_ext, Boolean mute, Map<String, String> setting_ext, List<Participant> participants, Boolean dissolved, Long update_time, Integer member_count) {
    // Instances made in code start with empty unknown fields.
    this(conversation_id, conversation_short_id, conversation_type, inbox_type, owner, name, desc, icon, notice, core_ext, mute, setting_ext, participants, dissolved, update_time, member_count, ByteString.EMPTY);
  }

  public ConversationBody(String conversation_id, Long conversation_short_id, Integer conversation_type, Integer inbox_type, Long owner, String name, String desc, String icon, String notice, Map<String, String> core_ext, Boolean mute, Map<String, String> setting_ext, List<Participant> participants, Boolean dissolved, Long update_time, Integer member_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversation_id = conversation_id;
    this.conversation_short_id = conversation_short_id;
    this.conversation_type = conversation_type;
    this.inbox_type = inbox_type;
    this.owner = owner;
    this.name = name;
    this.desc = desc;
    this.icon = icon;
    this.notice = notice;
    // core_ext, setting_ext and participants are stored as immutable copies, so neither the caller
    // nor a builder can change them afterwards. This is also why equals, hashCode and toString can
    // call into them without null checks.
    this.core_ext = Internal.immutableCopyOf("core_ext", core_ext);
    this.mute = mute;
    this.setting_ext = Internal.immutableCopyOf("setting_ext", setting_ext);
    this.participants = Internal.immutableCopyOf("participants", participants);
    this.dissolved = dissolved;
    this.update_time = update_time;
    this.member_count = member_count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conversation_id = conversation_id;
    builder.conversation_short_id = conversation_short_id;
    builder.conversation_type = conversation_type;
    builder.inbox_type = inbox_type;
    builder.owner = owner;
    builder.name = name;
    builder.desc = desc;
    builder.icon = icon;
    builder.notice = notice;
    // The builder receives mutable copies of both maps and the list, so adding participants
    // through it leaves this message unchanged.
    builder.core_ext = Internal.copyOf("core_ext", core_ext);
    builder.mute = mute;
    builder.setting_ext = Internal.copyOf("setting_ext", setting_ext);
    builder.participants = Internal.copyOf("participants", participants);
    builder.dissolved = dissolved;
    builder.update_time = update_time;
    builder.member_count = member_count;
    // Unknown fields are carried over, so a rebuilt body still writes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // The identity check comes first, then the type check, so a null or foreign object returns
    // false.
    if (other == this) return true;
    if (!(other instanceof ConversationBody)) return false;
    ConversationBody o = (ConversationBody) other;
    // Equality covers unknown fields and all sixteen known fields. The maps and the list are
    // compared with their own equals, so participant order matters and each Participant is
    // compared by its equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(conversation_id, o.conversation_id)
        && Internal.equals(conversation_short_id, o.conversation_short_id)
        && Internal.equals(conversation_type, o.conversation_type)
        && Internal.equals(inbox_type, o.inbox_type)
        && Internal.equals(owner, o.owner)
        && Internal.equals(name, o.name)
        && Internal.equals(desc, o.desc)
        && Internal.equals(icon, o.icon)
        && Internal.equals(notice, o.notice)
        && core_ext.equals(o.core_ext)
        && Internal.equals(mute, o.mute)
        && setting_ext.equals(o.setting_ext)
        && participants.equals(o.participants)
        && Internal.equals(dissolved, o.dissolved)
        && Internal.equals(update_time, o.update_time)
        && Internal.equals(member_count, o.member_count);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached, with 0 meaning not yet computed. Each of the sixteen
    // fields, in tag order, does result = result * 37 + hash, with null adding 0, and int overflow
    // simply wraps.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (conversation_id != null ? conversation_id.hashCode() : 0);
      result = result * 37 + (conversation_short_id != null ? conversation_short_id.hashCode() : 0);
      result = result * 37 + (conversation_type != null ? conversation_type.hashCode() : 0);
      result = result * 37 + (inbox_type != null ? inbox_type.hashCode() : 0);
      result = result * 37 + (owner != null ? owner.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (desc != null ? desc.hashCode() : 0);
      result = result * 37 + (icon != null ? icon.hashCode() : 0);
      result = result * 37 + (notice != null ? notice.hashCode() : 0);
      result = result * 37 + core_ext.hashCode();
      result = result * 37 + (mute != null ? mute.hashCode() : 0);
      result = result * 37 + setting_ext.hashCode();
      result = result * 37 + participants.hashCode();
      result = result * 37 + (dissolved != null ? dissolved.hashCode() : 0);
      result = result * 37 + (update_time != null ? update_time.hashCode() : 0);
      result = result * 37 + (member_count != null ? member_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (conversation_id != null) builder.append(", conversation_id=").append(conversation_id);
    if (conversation_short_id != null) builder.append(", conversation_short_id=").append(conversation_short_id);
    if (conversation_type != null) builder.append(", conversation_type=").append(conversation_type);
    if (inbox_type != null) builder.append(", inbox_type=").append(inbox_type);
    if (owner != null) builder.append(", owner=").append(owner);
    if (name != null) builder.append(", name=").append(name);
    if (desc != null) builder.append(", desc=").append(desc);
    if (icon != null) builder.append(", icon=").append(icon);
    if (notice != null) builder.append(", notice=").append(notice);
    if (!core_ext.isEmpty()) builder.append(", core_ext=").append(core_ext);
    if (mute != null) builder.append(", mute=").append(mute);
    if (!setting_ext.isEmpty()) builder.append(", setting_ext=").append(setting_ext);
    if (!participants.isEmpty()) builder.append(", participants=").append(participants);
    if (dissolved != null) builder.append(", dissolved=").append(dissolved);
    if (update_time != null) builder.append(", update_time=").append(update_time);
    if (member_count != null) builder.append(", member_count=").append(member_count);
    // Collections print only when non-empty and other fields only when non-null. A body with just
    // name "team" and member_count 3 prints "ConversationBody{name=team, member_count=3}".
    return builder.replace(0, 2, "ConversationBody{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ConversationBody, Builder> {
    public String conversation_id;

    public Long conversation_short_id;

    public Integer conversation_type;

    public Integer inbox_type;

    public Long owner;

    public String name;

    public String desc;

    public String icon;

    public String notice;

    public Map<String, String> core_ext;

    public Boolean mute;

    public Map<String, String> setting_ext;

    public List<Participant> participants;

    public Boolean dissolved;

    public Long update_time;

    public Integer member_count;

    public Builder() {
      // All three collections start empty and mutable because decode adds to them in place with
      // putAll and add.
      core_ext = Internal.newMutableMap();
      setting_ext = Internal.newMutableMap();
      participants = Internal.newMutableList();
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

    public Builder inbox_type(Integer inbox_type) {
      this.inbox_type = inbox_type;
      return this;
    }

    public Builder owner(Long owner) {
      this.owner = owner;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder desc(String desc) {
      this.desc = desc;
      return this;
    }

    public Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    public Builder notice(String notice) {
      this.notice = notice;
      return this;
    }

    public Builder core_ext(Map<String, String> core_ext) {
      // Each collection setter rejects null entries and replaces the current collection. It holds
      // the caller's object by reference until build copies it.
      Internal.checkElementsNotNull(core_ext);
      this.core_ext = core_ext;
      return this;
    }

    public Builder mute(Boolean mute) {
      this.mute = mute;
      return this;
    }

    public Builder setting_ext(Map<String, String> setting_ext) {
      Internal.checkElementsNotNull(setting_ext);
      this.setting_ext = setting_ext;
      return this;
    }

    public Builder participants(List<Participant> participants) {
      // Null elements are rejected here. The list replaces, rather than extends, what decode or
      // earlier calls added.
      Internal.checkElementsNotNull(participants);
      this.participants = participants;
      return this;
    }

    public Builder dissolved(Boolean dissolved) {
      this.dissolved = dissolved;
      return this;
    }

    public Builder update_time(Long update_time) {
      this.update_time = update_time;
      return this;
    }

    public Builder member_count(Integer member_count) {
      this.member_count = member_count;
      return this;
    }

    @Override
    public ConversationBody build() {
      // Hands the builder's collections to the constructor, which copies them, so later edits to
      // the builder do not affect the returned body.
      return new ConversationBody(conversation_id, conversation_short_id, conversation_type, inbox_type, owner, name, desc, icon, notice, core_ext, mute, setting_ext, participants, dissolved, update_time, member_count, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_ConversationBody extends ProtoAdapter<ConversationBody> {
    /**
     * These are separate map adapters for tag 10 and tag 12. Each encodes its map as repeated
     * key/value entries under its own tag.
     */
    private final ProtoAdapter<Map<String, String>> core_ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
    private final ProtoAdapter<Map<String, String>> setting_ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_ConversationBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationBody.class);
    }

    @Override
    public int encodedSize(ConversationBody value) {
      // Must equal the byte count encode produces, so null scalars and empty collections add
      // nothing. Example: conversation_id "abc" costs a tag byte, a length byte and 3 bytes, 5 in
      // all. member_count 3 costs 3, two of them for the tag, because field numbers from 16 up
      // need a two-byte key.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.conversation_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.conversation_short_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.conversation_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.inbox_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.owner)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.desc)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.icon)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.notice)
          + core_ext.encodedSizeWithTag(10, value.core_ext)
          + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.mute)
          + setting_ext.encodedSizeWithTag(12, value.setting_ext)
          + Participant.ADAPTER.asRepeated().encodedSizeWithTag(13, value.participants)
          + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.dissolved)
          + ProtoAdapter.INT64.encodedSizeWithTag(15, value.update_time)
          + ProtoAdapter.INT32.encodedSizeWithTag(16, value.member_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationBody value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.conversation_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.conversation_short_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.conversation_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.inbox_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.owner);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.desc);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.icon);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.notice);
      core_ext.encodeWithTag(writer, 10, value.core_ext);
      // Booleans encode as a one-byte varint, so mute true under tag 11 costs 2 bytes.
      ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.mute);
      setting_ext.encodeWithTag(writer, 12, value.setting_ext);
      // asRepeated writes each participant as its own length-delimited entry under tag 13, in list
      // order. An empty list writes nothing.
      Participant.ADAPTER.asRepeated().encodeWithTag(writer, 13, value.participants);
      ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.dissolved);
      ProtoAdapter.INT64.encodeWithTag(writer, 15, value.update_time);
      ProtoAdapter.INT32.encodeWithTag(writer, 16, value.member_count);
      // Unknown fields close the message as raw bytes.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage once nextTag returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.conversation_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.conversation_short_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.conversation_type(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.inbox_type(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.owner(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.desc(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.icon(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.notice(ProtoAdapter.STRING.decode(reader)); break;
          // Map tags can appear many times, one entry each, and putAll merges them so a duplicate
          // key keeps the later value. Scalar tags repeated in the input overwrite, so the last
          // value wins.
          case 10: builder.core_ext.putAll(core_ext.decode(reader)); break;
          case 11: builder.mute(ProtoAdapter.BOOL.decode(reader)); break;
          case 12: builder.setting_ext.putAll(setting_ext.decode(reader)); break;
          // Each tag-13 entry decodes one Participant and appends it, so the list keeps wire order
          // and keeps duplicates.
          case 13: builder.participants.add(Participant.ADAPTER.decode(reader)); break;
          case 14: builder.dissolved(ProtoAdapter.BOOL.decode(reader)); break;
          case 15: builder.update_time(ProtoAdapter.INT64.decode(reader)); break;
          case 16: builder.member_count(ProtoAdapter.INT32.decode(reader)); break;
          // Tags outside 1 to 16 are read raw by their wire type and retained as unknown fields.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build turns the collected maps and list into immutable copies and attaches the unknown
      // fields gathered by the default branch.
      return builder.build();
    }

    @Override
    public ConversationBody redact(ConversationBody value) {
      Builder builder = value.newBuilder();
      // Redacts every participant in place through Participant.ADAPTER. The maps and scalar fields
      // are returned unchanged.
      Internal.redactElements(builder.participants, Participant.ADAPTER);
      // Clearing unknown fields after redaction means the redacted body no longer re-emits tags it
      // could not read.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
