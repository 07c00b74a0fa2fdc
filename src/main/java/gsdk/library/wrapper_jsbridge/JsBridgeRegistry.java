package gsdk.library.wrapper_jsbridge;

import com.bytedance.sdk.bridge.annotation.BridgeMethod;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * The JS bridge's registry: the methods that the SDK's web pages may call, by name. register takes a
 * bridge module and records each public method marked with BridgeMethod (its own, or one it
 * overrides from a superclass) under the annotation's name, with the module that runs it, its
 * privilege and whether it replies at once. A module registered later takes over a name it shares
 * with an earlier one. There is one registry; callers reach it as INSTANCE or as instance.
 */
public final class JsBridgeRegistry {
    private static final String TAG = "gsdk_jsbridge";

    public static final JsBridgeRegistry INSTANCE = new JsBridgeRegistry();
    /** The same registry, under the name that some callers use. */
    public static final JsBridgeRegistry instance = INSTANCE;

    /** Bridge method name -> what runs it. */
    private final Map<String, BridgeEntry> methods = new ConcurrentHashMap<>();

    private JsBridgeRegistry() {
    }

    public void register(Object module) {
        Map<String, BridgeEntry> found = new LinkedHashMap<>();
        // The subclass comes first, so its annotation wins over the one of a method it overrides.
        for (Class<?> type = module.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method declared : type.getDeclaredMethods()) {
                BridgeMethod annotation = declared.getAnnotation(BridgeMethod.class);
                if (annotation == null || !Modifier.isPublic(declared.getModifiers())
                        || found.containsKey(annotation.value())) {
                    continue;
                }
                try {
                    Method method = module.getClass().getMethod(declared.getName(), declared.getParameterTypes());
                    found.put(annotation.value(), new BridgeEntry(module, method, annotation.privilege(), annotation.sync()));
                } catch (NoSuchMethodException e) {
                    Timber.tag(TAG).w("%s: %s is not callable", module.getClass().getName(), declared.getName());
                }
            }
        }
        for (Map.Entry<String, BridgeEntry> entry : found.entrySet()) {
            BridgeEntry previous = methods.put(entry.getKey(), entry.getValue());
            if (previous != null && previous.module != module) {
                Timber.tag(TAG).w("%s of %s replaces the one of %s", entry.getKey(),
                        module.getClass().getName(), previous.module.getClass().getName());
            }
        }
        Timber.tag(TAG).d("registered %s: %s", module.getClass().getName(), found.keySet());
    }

    /** A bridge method: the module object and its method, "public" or "protected", "SYNC" or "ASYNC". */
    private static final class BridgeEntry {
        final Object module;
        final Method method;
        final String privilege;
        final String sync;

        BridgeEntry(Object module, Method method, String privilege, String sync) {
            this.module = module;
            this.method = method;
            this.privilege = privilege;
            this.sync = sync;
        }
    }
}
