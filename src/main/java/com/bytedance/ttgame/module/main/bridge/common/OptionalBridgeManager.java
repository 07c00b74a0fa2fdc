/*
 * Creates optional bridge modules by reflection from a fully qualified class name, so the main
 * module can use a feature module only when that class is present at run time. The constants hold
 * the class names that callers pass in. getBridgeInstance loads the named class, looks up its
 * public constructor taking a String version and an IApplicationProvider, and invokes it. Any
 * failure along the way yields null rather than an exception, so callers must null-check the
 * result to tell an absent or unusable module from a loaded one.
 */
package com.bytedance.ttgame.module.main.bridge.common;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.IBridgeModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;

import java.lang.reflect.Constructor;

/**
 * 管理主模块中需要依赖顶级模块的桥接
 */
public class OptionalBridgeManager {
    /**
     * Each constant names a module class that is resolved only through getBridgeInstance. The
     * strings are not checked at compile time, so a renamed or moved class makes that lookup
     * return null.
     */
    public static final String AD_CLASS_NAME = "com.bytedance.ttgame.module.ad.bridge.AdModule";
    public static final String ADIRON_CLASS_NAME = "com.bytedance.ttgame.module.adironsource.bridge.AdIronSourceModule";
    public static final String ADPANGLE_CLASS_NAME = "com.bytedance.ttgame.module.adpangle.bridge.AdPangleModule";
    public static final String APPSFLYER_CLASS_NAME = "com.bytedance.ttgame.module.appsflyer.bridge.AppsFlyerModule";
    public static final String ASR_CLASS_NAME = "com.bytedance.ttgame.module.asr.bridge.AsrModule";
    public static final String CRASH_CLASS_NAME = "com.bytedance.ttgame.module.crash.bridge.CrashModule";
    public static final String DEEPLINK_CLASS_NAME = "com.bytedance.ttgame.module.deeplink.bridge.DeeplinkModule";
    public static final String DEBUG_CLASS_NAME = "com.bytedance.ttgame.module.debug.bridge.DebugSdkModule";
    public static final String DOWNLOAD_CLASS_NAME = "com.bytedance.ttgame.module.download.bridge.DownloadModule";
    public static final String EMOTICON_CLASS_NAME = "com.bytedance.ttgame.module.emoticon.bridge.EmoticonModule";
    public static final String FIREBASE_CLASS_NAME = "com.bytedance.ttgame.module.firebase.bridge.FirebaseModule";
    public static final String IM_CLASS_NAME = "com.bytedance.ttgame.module.im.bridge.ImModule";
    public static final String LIVE_CLASS_NAME = "com.bytedance.ttgame.module.live.bridge.LiveModule";
    public static final String LOCATION_CLASS_NAME = "com.bytedance.ttgame.module.location.bridge.LocationModule";
    public static final String MARKETING_CLASS_NAME = "com.bytedance.ttgame.module.marketing.bridge.MarketingModule";
    public static final String MEDIAUPLOAD_CLASS_NAME = "com.bytedance.ttgame.module.mediaupload.bridge.MediaUploadModule";
    public static final String PUSH_CLASS_NAME = "com.bytedance.ttgame.module.push.bridge.PushModule";
    public static final String QRCODE_CLASS_NAME = "com.bytedance.ttgame.module.qrcode.bridge.QRCodeModule";
    public static final String RATING_CLASS_NAME = "com.bytedance.ttgame.module.rating.bridge.RatingModule";
    public static final String RTC_CLASS_NAME = "com.bytedance.ttgame.module.rtc.bridge.RTCModule";
    public static final String SHARE_CLASS_NAME = "com.bytedance.ttgame.module.share.bridge.ShareModule";
    public static final String THANOS_CLASS_NAME = "com.bytedance.ttgame.module.thanos.bridge.ThanosModule";
    public static final String VOICE_CLASS_NAME = "com.bytedance.ttgame.module.voice.bridge.VoiceModule";
    public static final String UDP_CLASS_NAME = "com.bytedance.ttgame.module.udp.bridge.UdpModule";
    public static final String UPGRADE_CLASS_NAME = "com.bytedance.ttgame.module.upgrade.bridge.UpgradeModule";
    public static final String RN_CLASS_NAME = "com.bytedance.ttgame.module.rn.bridge.ReactNativeModule";
    public static final String WEBVIEW_CLASS_NAME = "com.bytedance.ttgame.module.webview.bridge.WebViewModule";
    public static final String TRANSLATE_CLASS_NAME = "com.bytedance.ttgame.module.translate.bridge.TranslateModule";
    public static final String CUTSAME_CLASS_NAME = "com.bytedance.ttgame.module.cutsame.bridge.CutSameModule";
    public static final String SCREEN_RECORD_CLASS_NAME = "com.bytedance.ttgame.module.screenrecord.bridge.ScreenRecordModule";

    /**
     * Builds a new instance on every call and caches nothing, so two calls with the same name
     * produce two separate modules. The named class must have a public constructor with exactly
     * the parameters (String, IApplicationProvider) and must implement IBridgeModule.
     */
    public static IBridgeModule getBridgeInstance(String className, String version, IApplicationProvider applicationProvider) {
        // Null or empty names return null before any reflection is attempted.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // Throws ClassNotFoundException when the module is not packaged; the catch below turns
            // that into a null result.
            Class<?> clazz = Class.forName(className);
            // getConstructor finds only public constructors with exactly these parameter types, so
            // a missing or non-public one throws NoSuchMethodException.
            Constructor<?> constructor = clazz.getConstructor(String.class, IApplicationProvider.class);
            //noinspection UnnecessaryLocalVariable
            IBridgeModule module = (IBridgeModule) constructor.newInstance(version, applicationProvider);
            // The cast above throws ClassCastException if the class does not implement
            // IBridgeModule, which is also caught below.
            return module;
        } catch (Exception e) {
            // Catching Exception covers lookup, constructor and cast failures. It also covers
            // exceptions thrown inside the constructor itself, which arrive wrapped in
            // InvocationTargetException; Errors are not caught.
            e.printStackTrace();
            // For a constructor failure this is the message of the InvocationTargetException,
            // which often carries none, while the stack trace printed above shows the cause.
            SdkLog.e("getBridgeInstance", e.getMessage());
            return null;
        }
    }
}
