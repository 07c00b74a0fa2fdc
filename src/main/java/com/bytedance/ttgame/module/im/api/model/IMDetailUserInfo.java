/*
 * Extends the basic profile with a private detail extension string fixed at construction and
 * readable only through getDetail_ext_info. The overridden getters just delegate to the parent,
 * and toString lists the inherited fields plus the detail field under its own class name.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMDetailUserInfo extends IMBasicUserInfo {
    private String detail_ext_info;

    public IMDetailUserInfo(long uid, String nick_name, String portrait, String basic_ext_info, String detail_ext_info) {
        super(uid, nick_name, portrait, basic_ext_info);
        this.detail_ext_info = detail_ext_info;
    }

    @Override
    public String getNick_name() {
        return super.getNick_name();
    }

    @Override
    public String getPortrait() {
        return super.getPortrait();
    }

    @Override
    public String getBasic_ext_info() {
        return super.getBasic_ext_info();
    }

    public String getDetail_ext_info() {
        return detail_ext_info;
    }

    @Override
    public String toString() {
        return "IMDetailUserInfo{" +
                "uid=" + uid +
                ", nick_name=" + super.getNick_name() +
                ", portrait=" + super.getPortrait() +
                ", basic_ext_info=" + super.getBasic_ext_info() +
                ", detail_ext_info=" + detail_ext_info +
                '}';
    }
}
