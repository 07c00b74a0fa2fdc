/*
 * Creates threads named with the given prefix after "MemoryWidget_". Every thread from one factory
 * gets the same name, since there is no counter.
 */
package gsdk.impl.core.DEFAULT;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final String threadNamePrefix;

    public NamedThreadFactory(@NonNull String threadNamePrefix) {
        this.threadNamePrefix = "MemoryWidget_" + threadNamePrefix;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        return new Thread(r, threadNamePrefix);
    }
}
