/*
 * Two channel kinds, each carrying an integer code. fromCode maps 1 to CHANNEL_SELF and every
 * other value, for example 7, to CHANNEL_OK.
 */
package gsdk.library.wrapper_net;

/**
 * 通道类型
 */
public enum ChannelType {

    /**
     * 自身
     */
    CHANNEL_SELF(1),

    CHANNEL_OK(2),
    ;
    int code;

    ChannelType(int type) {
        this.code = type;
    }

    public static ChannelType fromCode(int code) {
        return code == 1 ? CHANNEL_SELF : CHANNEL_OK;
    }

    @Override
    public String toString() {
        return "ChannelType{" + "Type=" + code + '}';
    }

    public int getCode() {
        return code;
    }
}
