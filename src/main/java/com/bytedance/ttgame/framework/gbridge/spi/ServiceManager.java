package com.bytedance.ttgame.framework.gbridge.spi;

/** The bridge side's view of the SDK's service registry. (Skeleton: the helper writing the framework fills it.) */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager get() {
        return INSTANCE;
    }

    public Object getService(String interfaceName) {
        return null;
    }

    public <T> T getService(Class<T> clazz) {
        return null;
    }
}
