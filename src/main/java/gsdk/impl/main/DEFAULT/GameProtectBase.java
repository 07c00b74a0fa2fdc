/*
 * The constructor runs a fixed sequence, so a subclass's initComponents and applyConfig run before
 * that subclass's own field initialisers and constructor body; they must rely only on context and
 * userConfig, which are set first. release is never called here; whoever owns the object calls it.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.gameprotect.UserConfig;

import timber.log.Timber;

/**
 * The frame of the game-protect SDK's start. Creating it loads the protect library
 * (NativeLibLoader), switches the library's own network channel on or off (usePacketChannel), lets
 * the subclass set up its Java components (initComponents) and hands the library the config
 * (applyConfig). A failure to load the library is logged; the start goes on.
 */
public abstract class GameProtectBase {
    private static final String TAG = "gsdk_gameprotect";

    protected final Context context;
    protected final UserConfig userConfig;

    public GameProtectBase(@NonNull Context context, @NonNull UserConfig userConfig) {
        // Keeps the application context, so the object never holds on to an Activity that was
        // passed in.
        this.context = context.getApplicationContext();
        this.userConfig = userConfig;
        try {
            NativeLibLoader loader = NativeLibLoader.getInstance();
            loader.setContext(this.context);
            loader.load();
        } catch (RuntimeException e) {
            Timber.tag(TAG).w(e, "protect library not loaded");
        }
        // Set before initComponents, so the flag already holds the config's value while components
        // are set up.
        AccountResponseManager.getInstance().setEnabled(userConfig.usePacketChannel);
        initComponents(this.context);
        applyConfig(userConfig);
    }

    /** Sets up the Java components that the protect library calls. */
    public abstract void initComponents(Context context);

    /** Hands the protect library its config, which starts protection. */
    public abstract void applyConfig(UserConfig userConfig);

    /** Lets go of what the components hold. */
    public abstract void release();
}
