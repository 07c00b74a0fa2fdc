/*
 * Caches one object per class, built by the caller's factory under double-checked locking.
 */
package gsdk.library.wrapper_push;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 单例缓存，便于统一管理
 */
public class SingletonCache{

    private static final ConcurrentHashMap<Class,Object> cache=new ConcurrentHashMap<>();

    /**
     * Cached objects are served without locking; a miss takes the class lock, and a second read
     * stops a duplicate creation.
     */
    public static <T> T getOrCreate(Class<T> cls,ServiceFactory factory){
        Object object=cache.get(cls);
        if (object==null){
            synchronized (SingletonCache.class){
                object=cache.get(cls);
                if (object==null){
                    // A null result is not cached, so the factory runs again on the next request.
                    object=factory.create(cls);
                    if (object!=null){
                        cache.put(cls,object);
                    }
                }
            }
        }
        return (T)object;
    }
}
