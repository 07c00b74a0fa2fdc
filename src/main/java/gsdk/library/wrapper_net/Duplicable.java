package gsdk.library.wrapper_net;

/**
 * 可复制对象接口
 */
public interface Duplicable<T extends Duplicable> {
    /**
     * 复制对象
     *
     * @return duplicable 对象
     */
    T copy();
}
