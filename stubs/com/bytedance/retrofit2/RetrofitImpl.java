package com.bytedance.retrofit2;

import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): the Retrofit that
 * Retrofit.Builder builds. Its interface proxies parse each method once into a ServiceMethod.
 */
final class RetrofitImpl implements Retrofit {
    private static volatile OkHttpClient sharedClient;
    private static final AtomicInteger THREADS = new AtomicInteger();
    /** Runs enqueued calls; daemon threads, so a pending call never keeps the process alive. */
    static final ExecutorService CALL_EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "retrofit2-call-" + THREADS.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    final String baseUrl;
    final OkHttpClient client;
    final Executor callbackExecutor;
    final Gson gson;
    final List<CallAdapter.Factory> callAdapterFactories;
    private final Map<Method, ServiceMethod> methods = new ConcurrentHashMap<>();

    RetrofitImpl(String baseUrl, OkHttpClient client, Executor callbackExecutor, Gson gson,
            List<CallAdapter.Factory> callAdapterFactories) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.callbackExecutor = callbackExecutor;
        this.gson = gson;
        this.callAdapterFactories = callAdapterFactories;
    }

    static OkHttpClient defaultClient() {
        if (sharedClient == null) {
            synchronized (RetrofitImpl.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sharedClient;
    }

    @Override
    public String baseUrl() {
        return baseUrl;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException(service + " is not an interface");
        }
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "toString":
                        return service.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy))
                                + "(" + baseUrl + ")";
                    default:
                        return method.invoke(this, args);
                }
            }
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            ServiceMethod serviceMethod = methods.computeIfAbsent(method, m -> new ServiceMethod(this, m));
            return serviceMethod.invoke(args == null ? new Object[0] : args);
        };
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler);
    }

    @Override
    public String toString() {
        return "Retrofit(" + baseUrl + ")";
    }
}
