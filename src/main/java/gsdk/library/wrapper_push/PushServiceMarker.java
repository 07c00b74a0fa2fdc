package gsdk.library.wrapper_push;

/*
 * 依赖注入服务标记
 * @Desc 所有需要业务方实现或收进{@link ServiceRegistry}的对象都必须继承自此
 */
public interface PushServiceMarker{
}
