/*
 * Holds the arguments of a conversation command as an immutable protocol buffer message of
 * seventeen optional fields, among them a repeated list of participant ids and three
 * string-to-string maps. Values are gathered in the mutable Builder and frozen by build() through
 * the full constructor. The nested adapter turns the message into wire bytes and back, and its
 * decode fills a fresh Builder one tag at a time. Tags this schema does not know are kept as
 * unknown fields and written back after the known ones, so a decode followed by an encode
 * preserves them.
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
 * The arguments of a conversation command; each command reads the fields it needs.
 */
public final class ConversationRequestBody extends Message<ConversationRequestBody, ConversationRequestBody.Builder> {
  /**
   * Shared codec for this message; the constructor hands it to Message, and sizing, encoding,
   * decoding and redaction all run through it.
   */
  public static final ProtoAdapter<ConversationRequestBody> ADAPTER = new ProtoAdapter_ConversationRequestBody();

  private static final long serialVersionUID = 0L;

  /**
   * Default values of the scalar fields; decode never applies them, so a field missing from the
   * bytes stays null in the built message instead of taking these values.
   */
  public static final String DEFAULT_CONVERSATION_ID = "";

  public static final Long DEFAULT_CONVERSATION_SHORT_ID = 0L;

  public static final Integer DEFAULT_CONVERSATION_TYPE = 0;

  public static final String DEFAULT_IDEMPOTENT_ID = "";

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_DESC = "";

  public static final String DEFAULT_ICON = "";

  public static final String DEFAULT_NOTICE = "";

  public static final Boolean DEFAULT_MUTE = false;

  public static final Integer DEFAULT_ROLE = 0;

  public static final String DEFAULT_ALIAS = "";

  public static final Long DEFAULT_READ_INDEX = 0L;

  public static final Integer DEFAULT_DISSOLVE_TYPE = 0;

  /**
   * The tag numbers in these annotations must match the cases in the adapter's encodedSize, encode
   * and decode; changing one without the others breaks the wire format.
   */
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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer conversation_type;

  /**
   * Repeated field: decode appends every tag-4 value it reads, in arrival order.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> participants;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String idempotent_id;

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

  /**
   * Map field: each entry travels as its own tag-10 record, so decode merges entries with putAll
   * and a later duplicate key replaces an earlier one.
   */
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

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer role;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String alias;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long read_index;

  @WireField(
      tag = 16,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> biz_ext;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer dissolve_type;

  /**
   * Convenience constructor for callers with no unknown fields; it passes ByteString.EMPTY to the
   * full constructor.
   */
  public ConversationRequestBody(String conversation_id, Long conversation_short_id, Integer conversation_type, List<Long> participants, String idempotent_id, String name, String desc, String icon, String notice, Map<String, String> core_ext, Boolean mute, Map<String, String> setting_ext, Integer role, String alias, Long read_index, Map<String, String> biz_ext, Integer dissolve_type) {
    this(conversation_id, conversation_short_id, conversation_type, participants, idempotent_id, name, desc, icon, notice, core_ext, mute, setting_ext, role, alias, read_index, biz_ext, dissolve_type, ByteString.EMPTY);
  }

  /**
   * Full constructor used by build(); the list and map arguments are stored through
   * Internal.immutableCopyOf, while scalars are stored as given.
   */
  public ConversationRequestBody(String conversation_id, Long conversation_short_id, Integer conversation_type, List<Long> participants, String idempotent_id, String name, String desc, String icon, String notice, Map<String, String> core_ext, Boolean mute, Map<String, String> setting_ext, Integer role, String alias, Long read_index, Map<String, String> biz_ext, Integer dissolve_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conversation_id = conversation_id;
    this.conversation_short_id = conversation_short_id;
    this.conversation_type = conversation_type;
    this.participants = Internal.immutableCopyOf("participants", participants);
    this.idempotent_id = idempotent_id;
    this.name = name;
    this.desc = desc;
    this.icon = icon;
    this.notice = notice;
    this.core_ext = Internal.immutableCopyOf("core_ext", core_ext);
    this.mute = mute;
    this.setting_ext = Internal.immutableCopyOf("setting_ext", setting_ext);
    this.role = role;
    this.alias = alias;
    this.read_index = read_index;
    this.biz_ext = Internal.immutableCopyOf("biz_ext", biz_ext);
    this.dissolve_type = dissolve_type;
  }

  /**
   * Returns a Builder holding this message's values, with the collections passed through
   * Internal.copyOf so the builder can add to them. The unknown fields are carried over too, so
   * editing a copy and calling build() keeps data this schema does not describe.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conversation_id = conversation_id;
    builder.conversation_short_id = conversation_short_id;
    builder.conversation_type = conversation_type;
    builder.participants = Internal.copyOf("participants", participants);
    builder.idempotent_id = idempotent_id;
    builder.name = name;
    builder.desc = desc;
    builder.icon = icon;
    builder.notice = notice;
    builder.core_ext = Internal.copyOf("core_ext", core_ext);
    builder.mute = mute;
    builder.setting_ext = Internal.copyOf("setting_ext", setting_ext);
    builder.role = role;
    builder.alias = alias;
    builder.read_index = read_index;
    builder.biz_ext = Internal.copyOf("biz_ext", biz_ext);
    builder.dissolve_type = dissolve_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Identity shortcut first, then a type check; the class is final, so no subclass instance can
    // reach the field comparison.
    if (other == this) return true;
    if (!(other instanceof ConversationRequestBody)) return false;
    ConversationRequestBody o = (ConversationRequestBody) other;
    // Unknown fields count toward equality, so two messages with the same known values but
    // different unrecognised bytes are not equal. Collections are compared with their own equals
    // and no null check, so the code relies on them being non-null after construction.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(conversation_id, o.conversation_id)
        && Internal.equals(conversation_short_id, o.conversation_short_id)
        && Internal.equals(conversation_type, o.conversation_type)
        && participants.equals(o.participants)
        && Internal.equals(idempotent_id, o.idempotent_id)
        && Internal.equals(name, o.name)
        && Internal.equals(desc, o.desc)
        && Internal.equals(icon, o.icon)
        && Internal.equals(notice, o.notice)
        && core_ext.equals(o.core_ext)
        && Internal.equals(mute, o.mute)
        && setting_ext.equals(o.setting_ext)
        && Internal.equals(role, o.role)
        && Internal.equals(alias, o.alias)
        && Internal.equals(read_index, o.read_index)
        && biz_ext.equals(o.biz_ext)
        && Internal.equals(dissolve_type, o.dissolve_type);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really is 0 recomputes it on every call, which gives the same answer each
    // time because all fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with a null
      // field counting as 0. For example, with an unknown-fields hash of 1 and only
      // conversation_id set to a string whose hash is 5, this step gives 1*37+5 = 42, and each
      // later null field only multiplies by 37. Integer overflow simply wraps.
      result = result * 37 + (conversation_id != null ? conversation_id.hashCode() : 0);
      result = result * 37 + (conversation_short_id != null ? conversation_short_id.hashCode() : 0);
      result = result * 37 + (conversation_type != null ? conversation_type.hashCode() : 0);
      result = result * 37 + participants.hashCode();
      result = result * 37 + (idempotent_id != null ? idempotent_id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (desc != null ? desc.hashCode() : 0);
      result = result * 37 + (icon != null ? icon.hashCode() : 0);
      result = result * 37 + (notice != null ? notice.hashCode() : 0);
      result = result * 37 + core_ext.hashCode();
      result = result * 37 + (mute != null ? mute.hashCode() : 0);
      result = result * 37 + setting_ext.hashCode();
      result = result * 37 + (role != null ? role.hashCode() : 0);
      result = result * 37 + (alias != null ? alias.hashCode() : 0);
      result = result * 37 + (read_index != null ? read_index.hashCode() : 0);
      result = result * 37 + biz_ext.hashCode();
      result = result * 37 + (dissolve_type != null ? dissolve_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each set field is appended after a leading ", " separator; null scalars and empty
    // collections are left out.
    StringBuilder builder = new StringBuilder();
    if (conversation_id != null) builder.append(", conversation_id=").append(conversation_id);
    if (conversation_short_id != null) builder.append(", conversation_short_id=").append(conversation_short_id);
    if (conversation_type != null) builder.append(", conversation_type=").append(conversation_type);
    if (!participants.isEmpty()) builder.append(", participants=").append(participants);
    if (idempotent_id != null) builder.append(", idempotent_id=").append(idempotent_id);
    if (name != null) builder.append(", name=").append(name);
    if (desc != null) builder.append(", desc=").append(desc);
    if (icon != null) builder.append(", icon=").append(icon);
    if (notice != null) builder.append(", notice=").append(notice);
    if (!core_ext.isEmpty()) builder.append(", core_ext=").append(core_ext);
    if (mute != null) builder.append(", mute=").append(mute);
    if (!setting_ext.isEmpty()) builder.append(", setting_ext=").append(setting_ext);
    if (role != null) builder.append(", role=").append(role);
    if (alias != null) builder.append(", alias=").append(alias);
    if (read_index != null) builder.append(", read_index=").append(read_index);
    if (!biz_ext.isEmpty()) builder.append(", biz_ext=").append(biz_ext);
    if (dissolve_type != null) builder.append(", dissolve_type=").append(dissolve_type);
    // Replaces the first two characters, which are the leading separator, with the class name and
    // an opening brace. When no field is set the builder is empty, StringBuilder.replace clamps
    // the end index to the length, and the result is ConversationRequestBody{}.
    return builder.replace(0, 2, "ConversationRequestBody{").append('}').toString();
  }

  /**
   * Mutable, unsynchronised collector of field values; each setter returns this for chaining, and
   * build() can be called more than once.
   */
  public static final class Builder extends Message.Builder<ConversationRequestBody, Builder> {
    public String conversation_id;

    public Long conversation_short_id;

    public Integer conversation_type;

    public List<Long> participants;

    public String idempotent_id;

    public String name;

    public String desc;

    public String icon;

    public String notice;

    public Map<String, String> core_ext;

    public Boolean mute;

    public Map<String, String> setting_ext;

    public Integer role;

    public String alias;

    public Long read_index;

    public Map<String, String> biz_ext;

    public Integer dissolve_type;

    /**
     * Starts the repeated and map fields as empty mutable collections so decode can add to them
     * directly; every scalar field starts as null.
     */
    public Builder() {
      participants = Internal.newMutableList();
      core_ext = Internal.newMutableMap();
      setting_ext = Internal.newMutableMap();
      biz_ext = Internal.newMutableMap();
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

    /**
     * Checks the list's elements before storing it, but keeps the list by reference, so changes
     * the caller makes to it before build() are seen by build().
     */
    public Builder participants(List<Long> participants) {
      Internal.checkElementsNotNull(participants);
      this.participants = participants;
      return this;
    }

    public Builder idempotent_id(String idempotent_id) {
      this.idempotent_id = idempotent_id;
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

    /**
     * Same element check as participants(); the given map replaces any entries added earlier
     * rather than merging with them.
     */
    public Builder core_ext(Map<String, String> core_ext) {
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

    public Builder role(Integer role) {
      this.role = role;
      return this;
    }

    public Builder alias(String alias) {
      this.alias = alias;
      return this;
    }

    public Builder read_index(Long read_index) {
      this.read_index = read_index;
      return this;
    }

    public Builder biz_ext(Map<String, String> biz_ext) {
      Internal.checkElementsNotNull(biz_ext);
      this.biz_ext = biz_ext;
      return this;
    }

    public Builder dissolve_type(Integer dissolve_type) {
      this.dissolve_type = dissolve_type;
      return this;
    }

    /**
     * Creates the immutable message from the current values plus the unknown fields collected
     * through addUnknownField.
     */
    @Override
    public ConversationRequestBody build() {
      return new ConversationRequestBody(conversation_id, conversation_short_id, conversation_type, participants, idempotent_id, name, desc, icon, notice, core_ext, mute, setting_ext, role, alias, read_index, biz_ext, dissolve_type, super.buildUnknownFields());
    }
  }

  /**
   * Codec for the message; one map adapter per map field is built once and reused for every size,
   * encode and decode call.
   */
  static final class ProtoAdapter_ConversationRequestBody extends ProtoAdapter<ConversationRequestBody> {
    private final ProtoAdapter<Map<String, String>> core_ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
    private final ProtoAdapter<Map<String, String>> setting_ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
    private final ProtoAdapter<Map<String, String>> biz_ext = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_ConversationRequestBody() {
      super(FieldEncoding.LENGTH_DELIMITED, ConversationRequestBody.class);
    }

    /**
     * Must sum exactly the fields that encode writes, since this size is used as the length prefix
     * when the message is nested. Each encodedSizeWithTag covers both the tag and the value, and
     * the unknown fields add their raw byte length.
     */
    @Override
    public int encodedSize(ConversationRequestBody value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.conversation_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.conversation_short_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.conversation_type)
          + ProtoAdapter.INT64.asRepeated().encodedSizeWithTag(4, value.participants)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.idempotent_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.desc)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.icon)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.notice)
          + core_ext.encodedSizeWithTag(10, value.core_ext)
          + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.mute)
          + setting_ext.encodedSizeWithTag(12, value.setting_ext)
          + ProtoAdapter.INT32.encodedSizeWithTag(13, value.role)
          + ProtoAdapter.STRING.encodedSizeWithTag(14, value.alias)
          + ProtoAdapter.INT64.encodedSizeWithTag(15, value.read_index)
          + biz_ext.encodedSizeWithTag(16, value.biz_ext)
          + ProtoAdapter.INT32.encodedSizeWithTag(17, value.dissolve_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ConversationRequestBody value) throws IOException {
      // Writes the known fields in ascending tag order and appends the raw unknown-field bytes
      // last, so a decoded and re-encoded message keeps data this schema does not describe.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.conversation_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.conversation_short_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.conversation_type);
      ProtoAdapter.INT64.asRepeated().encodeWithTag(writer, 4, value.participants);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.idempotent_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.desc);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.icon);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.notice);
      core_ext.encodeWithTag(writer, 10, value.core_ext);
      ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.mute);
      setting_ext.encodeWithTag(writer, 12, value.setting_ext);
      ProtoAdapter.INT32.encodeWithTag(writer, 13, value.role);
      ProtoAdapter.STRING.encodeWithTag(writer, 14, value.alias);
      ProtoAdapter.INT64.encodeWithTag(writer, 15, value.read_index);
      biz_ext.encodeWithTag(writer, 16, value.biz_ext);
      ProtoAdapter.INT32.encodeWithTag(writer, 17, value.dissolve_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ConversationRequestBody decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage after the loop, which closes
      // this message's scope; nextTag returns -1 once the scope is used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A scalar tag that appears more than once is set again each time, so the last value
          // wins.
          case 1: builder.conversation_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.conversation_short_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.conversation_type(ProtoAdapter.INT32.decode(reader)); break;
          // Each occurrence appends one id directly to the builder's list and skips the
          // participants() setter.
          case 4: builder.participants.add(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.idempotent_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.desc(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.icon(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.notice(ProtoAdapter.STRING.decode(reader)); break;
          // Each record decodes to a map with one entry, which putAll merges into the builder's
          // map.
          case 10: builder.core_ext.putAll(core_ext.decode(reader)); break;
          case 11: builder.mute(ProtoAdapter.BOOL.decode(reader)); break;
          case 12: builder.setting_ext.putAll(setting_ext.decode(reader)); break;
          case 13: builder.role(ProtoAdapter.INT32.decode(reader)); break;
          case 14: builder.alias(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.read_index(ProtoAdapter.INT64.decode(reader)); break;
          case 16: builder.biz_ext.putAll(biz_ext.decode(reader)); break;
          case 17: builder.dissolve_type(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Any other tag is kept: its wire encoding is peeked, the value is read raw, and it is
            // stored with its tag so encode can write it back.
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
    public ConversationRequestBody redact(ConversationRequestBody value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
