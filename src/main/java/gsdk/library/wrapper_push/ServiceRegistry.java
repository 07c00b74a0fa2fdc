/*
 * A static concurrent map from a class key to its implementation, so services can be registered,
 * removed and looked up at runtime.
 */
package gsdk.library.wrapper_push;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 依赖注入服务管理器
 */
public class ServiceRegistry{

    private static Map<Class,PushServiceMarker> services=new ConcurrentHashMap<>();

    /**
     * A null implementation is ignored; registering a class again replaces the earlier
     * implementation.
     */
    public static <T extends PushServiceMarker> void register(Class<T> cls,PushServiceMarker server){
        if (server==null){
            return;
        }
        services.put(cls,server);
    }

    public static <T extends PushServiceMarker> void unregister(Class<T> cls){
        services.remove(cls);
    }

    public static <T extends PushServiceMarker> T get(Class<T> cls){
        // Returns null if nothing is registered. The cast is unchecked, so it relies on callers
        // registering an instance of the given class.
        return (T)services.get(cls);
    }
}
