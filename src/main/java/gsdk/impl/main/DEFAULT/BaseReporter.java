/*
 * Gives subclasses two answers for their crash hooks: whether the reporter is present, taken from
 * GameProtectInitializer, and whether to treat the build as release, read from the main internal
 * service.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

/**
 * Base of the game-protect SDK's crash hooks into the crash reporter (Npth).
 */
public abstract class BaseReporter {

    /** Whether the crash reporter is in the app. */
    public boolean isEnabled() {
        return GameProtectInitializer.isNpthAvailable();
    }

    /**
     * Whether the SDK runs as a release (not debug) build, where native crashes are reported with
     * the protect library's data; true while the SDK's debug flag is unknown.
     */
    public boolean release() {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // A service that is not registered counts as release, so release is the default answer.
        return service == null || !service.isDebug();
    }
}
