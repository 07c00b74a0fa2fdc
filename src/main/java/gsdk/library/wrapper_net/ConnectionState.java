/*
 * Connection lifecycle states, each tagged with an integer code. The codes are distinct powers of
 * two (1, 2, 4, 8, 16), so each occupies a single bit, and toString prints that code.
 */
package gsdk.library.wrapper_net;

/**
 * 连接状态枚举
 */
public enum ConnectionState {

    /**
     * 未知
     */
    CONNECTION_UNKNOWN(1),

    /**
     * 连接中
     */
    CONNECTING(2),

    /**
     * 连接失败
     */
    CONNECT_FAILED(4),

    /**
     * 关闭连接
     */
    CONNECT_CLOSED(8),

    /**
     * 连接成功
     */
    CONNECTED(16);

    // 连接状态类型
    final int code;

    @Override
    public String toString() {
        return "ConnectionState{" +
                "State=" + code +
                '}';
    }

    ConnectionState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
