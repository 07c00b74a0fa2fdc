/*
 * Each bridge method looks up IRNService on every call and forwards to it, passing the front
 * activity where the service takes one. Calls marked sync return their result straight to the
 * game; the others return nothing. Null texts from the game become empty texts before they reach
 * the service, because RNService's Kotlin parameters are non-null.
 */
package com.bytedance.ttgame.module.rn.bridge;

import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.rn.api.IRNService;

/**
 * Bridge module that exposes IRNService to the game over tunnel mTunnel: the calls that take no listener of the
 * React Native module (the listeners' calls belong to the React Native host, which is not in this build).
 */
public class ReactNativeModule implements BaseModule {

    private String mTunnel;
    /**
     * Supplies the activity passed to the service; several of the service calls reached from here
     * only log it or ignore it.
     */
    private IApplicationProvider mGameApplication;

    public ReactNativeModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    /** True selects the test environment of the React Native pages, false production. */
    @GBridgeMethod(callName = "setRNDebug")
    public void setRNDebug(@GBridgeParam("rnDebug") boolean rnDebug) {
        // RNService only stores the flag, and getRNDebug reads it back.
        service().setRNDebug(rnDebug);
    }

    @GBridgeMethod(callName = "getRNDebug", sync = true)
    public boolean getRNDebug() {
        return service().getRNDebug();
    }

    /** The number of React Native windows open. */
    @GBridgeMethod(callName = "getOpenWindowCount", sync = true)
    public int getOpenWindowCount() {
        // Counts a snapshot of the tracked pages, so the result is the count at the moment of the
        // call.
        return service().getOpenWindowList().size();
    }

    /** Whether the marketing page of the mode opened. */
    @GBridgeMethod(callName = "appOpenMarketUrl", sync = true)
    public boolean appOpenMarketUrl(@GBridgeParam("reqActivityMode") String reqActivityMode) {
        // A null mode becomes an empty text, which still goes into the URL as an empty
        // reqActivityMode value.
        return service().appOpenMarketUrl(mGameApplication.getCurrentActivity(), reqActivityMode == null ? "" : reqActivityMode);
    }

    @GBridgeMethod(callName = "sendEventToRN")
    public void sendEventToRN(@GBridgeParam("eventName") String eventName, @GBridgeParam("data") String data,
                              @GBridgeParam("windowId") String windowId) {
        // RNService only logs this call, so the event is not delivered anywhere.
        service().sendEventToRN(mGameApplication.getCurrentActivity(), eventName == null ? "" : eventName,
                data == null ? "" : data, windowId == null ? "" : windowId);
    }

    @GBridgeMethod(callName = "popAllRNWindow")
    public void popAllWindow() {
        // RNService closes every tracked page; the activity is not used to choose them.
        service().popAllWindow(mGameApplication.getCurrentActivity());
    }

    @GBridgeMethod(callName = "gameWarDidFinish")
    public void gameWarDidFinish() {
        service().gameWarDidFinish(mGameApplication.getCurrentActivity());
    }

    @GBridgeMethod(callName = "notifyIconClickSceneDid")
    public void notifyIconClickSceneDid() {
        service().notifyIconClickSceneDid(mGameApplication.getCurrentActivity());
    }

    private static IRNService service() {
        // Looked up on every call, so this module holds no service instance.
        return ServiceManager.get().getService(IRNService.class);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
