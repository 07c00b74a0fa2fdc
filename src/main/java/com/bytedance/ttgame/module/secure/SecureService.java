/*
 * init builds game protect's UserConfig from the SdkConfig and creates the initializer. It then
 * requests the emulator result with no time limit and keeps the reported kind for getEmulatorType.
 * isEmulatorBackUp asks again with the EMULATOR_TIMEOUT_MS limit. On failure, or when init never
 * ran, it asks the main internal service instead and passes game protect's error along if that
 * also fails. setParams and reportNow pass values to the protect library by numeric key and do not
 * check that init has run.
 */
package com.bytedance.ttgame.module.secure;

import android.content.Context;

import com.bytedance.gameprotect.IEmulatorCallback;
import com.bytedance.gameprotect.IlIlllIiI;
import com.bytedance.gameprotect.UserConfig;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.secure.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.secure.api.ISecureService;

import gsdk.impl.main.DEFAULT.EmulatorChecker;
import gsdk.impl.main.DEFAULT.EmulatorResultDispatcher;
import gsdk.impl.main.DEFAULT.GameProtectInitializer;
import timber.log.Timber;

/**
 * The secure service over the game-protect SDK (GameProtectInitializer), which the secure boot
 * task starts. The emulator check asks game protect first; when it has no answer in time (or was
 * never started) the server's check (IMainInternalService.isEmulator) is the back-up.
 */
public class SecureService implements ISecureService {
    private static final String TAG = "gsdk_secure";
    /** How long the emulator check waits for game protect's answer. */
    static final long EMULATOR_TIMEOUT_MS = 3000L;
    /** Info keys of the protect library: the device id (as AppLogManager reports it), the install id, the report scene. */
    static final int KEY_DEVICE_ID = 6;
    static final int KEY_INSTALL_ID = 14;
    static final int KEY_REPORT_SCENE = 15;

    /**
     * Set once, under the object's lock; non-null means init has run, which is what started()
     * reports.
     */
    private GameProtectInitializer gameProtect;
    /**
     * Written from game protect's callback and read by getEmulatorType, hence volatile. It is null
     * until a positive answer arrives, and a later negative answer resets it to null.
     */
    private volatile String emulatorType;

    /** Starts game protect once, with the SDK's config. */
    public synchronized void init(Context context, SdkConfig sdkConfig) {
        // A second init returns at once, so the first call's config stays. init is synchronized,
        // so two threads cannot both create the initializer.
        if (gameProtect != null) {
            return;
        }
        UserConfig userConfig = new UserConfig();
        userConfig.appId = sdkConfig.appId;
        // The flavor text comes from the build flavor, not from SdkConfig.
        userConfig.productFlavor = FlavorUtilKt.isI18nFlavor() ? "i18n" : "cn";
        userConfig.region = String.valueOf(sdkConfig.serverRegion);
        userConfig.isSandbox = sdkConfig.mIsSandBox;
        userConfig.usePacketChannel = false;
        gameProtect = new GameProtectInitializer(context, userConfig);
        // No time limit: the kind is kept whenever the answer comes.
        EmulatorResultDispatcher.requestResult(new IEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String result) {
                // Only an emulator keeps the kind text; a negative answer stores null.
                emulatorType = isEmulator ? result : null;
            }

            @Override
            public void OnFailure(String error) {
                // A failure leaves emulatorType as it was.
                Timber.tag(TAG).w("emulator check failed: %s", error);
            }
        }, 0);
    }

    private synchronized boolean started() {
        return gameProtect != null;
    }

    @Override
    public void setParams(String did, String iid) {
        IlIlllIiI.a(KEY_DEVICE_ID, did);
        IlIlllIiI.a(KEY_INSTALL_ID, iid);
    }

    @Override
    public void reportNow(String scene) {
        IlIlllIiI.a(KEY_REPORT_SCENE, scene);
    }

    @Override
    public void isEmulatorBackUp(final ISecureEmulatorCallback callback) {
        // A null callback ends the call before game protect or the server is asked.
        if (callback == null) {
            return;
        }
        if (!started()) {
            // Without init, game protect is not asked at all and the server is asked at once; this
            // text becomes the error if the server check fails too.
            askServer(callback, "game protect not started");
            return;
        }
        EmulatorResultDispatcher.requestResult(new IEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String result) {
                // Game protect's answer, positive or negative, goes to the caller unchanged; only
                // a failure falls back to the server.
                callback.OnSuccess(isEmulator, result);
            }

            @Override
            public void OnFailure(String error) {
                askServer(callback, error);
            }
        }, EMULATOR_TIMEOUT_MS);
    }

    private void askServer(final ISecureEmulatorCallback callback, final String protectError) {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // With no main internal service registered, the caller gets ERROR_CODE_FAILURE carrying
        // game protect's error text.
        if (service == null) {
            callback.OnFailed(new GSDKError(EmulatorChecker.ERROR_CODE_FAILURE, protectError));
            return;
        }
        service.isEmulator(new ICallback<EmulatorResult>() {
            @Override
            public void onSuccess(EmulatorResult result) {
                // A null result counts as not an emulator. The server gives no kind, so the text
                // passed on is empty.
                callback.OnSuccess(result != null && result.isEmulator, "");
            }

            @Override
            public void onFailed(EmulatorResult result) {
                // The server's own error wins; without one, the caller gets game protect's error
                // under ERROR_CODE_FAILURE.
                callback.OnFailed(result != null && result.gsdkError != null ? result.gsdkError
                        : new GSDKError(EmulatorChecker.ERROR_CODE_FAILURE, protectError));
            }
        });
    }

    @Override
    public String getEmulatorType() {
        // Null before init's request is answered, after it failed, or when the device was reported
        // as no emulator.
        return emulatorType;
    }
}
