package gsdk.library.wrapper_push;

/**
 * 服务创建工厂
 */
public interface ServiceFactory{

    <T> T create(Class<T> serverCls);

}
