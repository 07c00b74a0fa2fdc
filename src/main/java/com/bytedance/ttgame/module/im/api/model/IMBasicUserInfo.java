/*
 * Holds a user's public profile: uid, nickname, portrait and an extension string. The constructor
 * sets all four, but they stay public and reassignable. The getters return the current field
 * values, and toString prints all four for logging.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMBasicUserInfo {
    public String nick_name;
    public String portrait;
    public String basic_ext_info;
    public long uid;

    public IMBasicUserInfo(long uid, String nick_name, String portrait, String basic_ext_info) {
        this.uid = uid;
        this.nick_name = nick_name;
        this.portrait = portrait;
        this.basic_ext_info = basic_ext_info;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getBasic_ext_info() {
        return basic_ext_info;
    }

    @Override
    public String toString() {
        return "IMBasicUserInfo{" +
                "uid=" + uid +
                ", nick_name=" + nick_name +
                ", portrait=" + portrait +
                ", basic_ext_info=" + basic_ext_info +
                '}';
    }
}
