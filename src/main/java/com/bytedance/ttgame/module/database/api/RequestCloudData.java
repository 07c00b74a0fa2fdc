/*
 * One class serves both sides of the cloud config: Gson fills it from the server's data by the
 * SerializedName keys, and Room stores it under the ColumnInfo names. The list fields go through
 * CloudListConverter as JSON text.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cloud config of the login UI as the SDK server hands it out (the data of the cloud request),
 * and as the SDK database keeps its last copy: one row, with id 1, in "request_cloud".
 */
@Entity(tableName = "request_cloud")
@TypeConverters(CloudListConverter.class)
public class RequestCloudData {
    /**
     * Has no SerializedName, so Gson fills it from a key named id if the reply has one; otherwise
     * it stays 0.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    public int id;

    @SerializedName("logo_url")
    @ColumnInfo(name = "logo_url")
    public String logoUrl;

    @SerializedName("protocol_url")
    @ColumnInfo(name = "protocol_url")
    public String protocolUrl;

    @SerializedName("policy_url")
    @ColumnInfo(name = "policy_url")
    public String policyUrl;

    @SerializedName("zb_protocol_url")
    @ColumnInfo(name = "zb_protocol_url")
    public String zbProtocolUrl;

    @SerializedName("protocol_check")
    @ColumnInfo(name = "protocol_check")
    public boolean protocolCheck;

    @SerializedName("identity_type")
    @ColumnInfo(name = "identity_type")
    public int identityType;

    @SerializedName("little_helper")
    @ColumnInfo(name = "little_helper")
    public String little_helper;

    /**
     * Gson builds this class through its no-argument constructor, so a key the reply leaves out
     * keeps its initializer: display_visitor stays true unless the server sends false.
     */
    @SerializedName("display_visitor")
    @ColumnInfo(name = "display_visitor")
    public boolean display_visitor = true;

    @SerializedName("display_visitor_conf")
    @ColumnInfo(name = "display_visitor_conf")
    public boolean display_visitor_conf = true;

    /**
     * Stored as a JSON array string, for example [2,5]; null when the reply has no such key.
     */
    @SerializedName("hide_login_way")
    @ColumnInfo(name = "hide_login_way")
    public List<Integer> hide_login_way;

    @SerializedName("login_list")
    @ColumnInfo(name = "login_list")
    public List<Integer> loginList;

    @SerializedName("one_key_conf")
    @ColumnInfo(name = "one_key_conf")
    public String oneKeyConf;

    @SerializedName("unlimited_visitor_status")
    @ColumnInfo(name = "unlimited_visitor_status")
    public boolean unlimited_visitor_status;

    @SerializedName("multi_bind_status")
    @ColumnInfo(name = "multi_bind_status")
    public boolean multi_bind_status;

    /**
     * Converted the same way as the integer lists, through the String pair of CloudListConverter.
     */
    @SerializedName("to_resolve_domains")
    @ColumnInfo(name = "to_resolve_domains")
    public List<String> to_resolve_domains;

    @SerializedName("game_net_quality_report")
    @ColumnInfo(name = "game_net_quality_report")
    public boolean game_net_quality_report;

    /**
     * Another true default kept when the key is absent, as with pass_emulator and
     * pass_emulator_payment below.
     */
    @SerializedName("is_can_unbind")
    @ColumnInfo(name = "is_can_unbind")
    public boolean isCanUnbind = true;

    @SerializedName("bind_limit")
    @ColumnInfo(name = "bind_limit")
    public int bindLimit;

    @SerializedName("pass_emulator")
    @ColumnInfo(name = "pass_emulator")
    public boolean pass_emulator = true;

    @SerializedName("pass_emulator_payment")
    @ColumnInfo(name = "pass_emulator_payment")
    public boolean pass_emulator_payment = true;

    /**
     * Plain int fields such as gate_type, age_limit and gate_cd read 0 when their key is missing.
     */
    @SerializedName("gate_type")
    @ColumnInfo(name = "gate_type")
    public int gateType;

    @SerializedName("age_limit")
    @ColumnInfo(name = "age_limit")
    public int ageLimit;

    @SerializedName("gate_cd")
    @ColumnInfo(name = "gate_cd")
    public int gateCD;

    @SerializedName("skin")
    @ColumnInfo(name = "skin")
    public String skin;
}
