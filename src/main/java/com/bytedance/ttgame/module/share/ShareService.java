/*
 * Connects the game SDK's share API to the underlying share SDK. register must run before init;
 * init then parses the "share" section of the raw SDK config into the static shareConfig and, in
 * the main process only, builds the ShareSdkConfig and registers the web bridge. showPanel and
 * share apply default strategy and the thumbnail check to a TTShareModel, hand it to
 * ShareSdk.showPanel, then report and log. shareContent and shareContentSilent convert a
 * TTShareData and route it to showPanel, share or shareContentBehind; shareContentBehind runs a
 * reflectively loaded action. Each return path of the public methods pairs onApiEnter with a
 * matching onApiExit.
 */
package com.bytedance.ttgame.module.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.library.module_manager.ApiModule;
import com.bytedance.ttgame.library.module_manager.Component;
import com.bytedance.ttgame.library.module_manager.ImplModule;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.ShareInnerTools;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.depend.ITTShareDownloadConfig;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareDownloadStatus;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTSharePermissionType;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.entity.TTShareStatus;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.module.share.bridge.WebShareBridgeModule;
import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ttgame.module.share.utils.ICheckImageUrlCallback;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.bytedance.ug.sdk.share.api.callback.ExposedPanelActionCallback;
import com.bytedance.ug.sdk.share.api.callback.IExecuteListener;
import com.google.gson.Gson;
import com.ss.android.common.lib.AppLogNewUtils;

import gsdk.impl.share.DEFAULT.ShareModelConverter;
import gsdk.impl.share.DEFAULT.ShareConfigImpl;
import gsdk.impl.share.DEFAULT.ShareDownloadConfigImpl;
import gsdk.impl.share.DEFAULT.ShareImageConfigImpl;
import gsdk.impl.share.DEFAULT.ShareNetworkConfigImpl;
import gsdk.impl.share.DEFAULT.SharePermissionConfigImpl;
import gsdk.impl.share.DEFAULT.ShareAppConfigAdapter;
import gsdk.impl.share.DEFAULT.ShareDownloadConfigAdapter;
import gsdk.impl.share.DEFAULT.MonitorEventConfig;
import gsdk.impl.share.DEFAULT.ShareImageConfigAdapter;
import gsdk.impl.share.DEFAULT.ShareKeyConfigAdapter;
import gsdk.impl.share.DEFAULT.ShareNetworkConfigAdapter;
import gsdk.impl.share.DEFAULT.SharePermissionConfigAdapter;
import gsdk.impl.share.DEFAULT.ShareUIConfigImpl;
import gsdk.impl.share.DEFAULT.TTShareConfig;
import gsdk.library.wrapper_jsbridge.JsBridgeRegistry;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareRequestBuilder;
import gsdk.library.wrapper_share.ShareSdk;
import gsdk.library.wrapper_share.ShareSdkConfig;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import timber.log.Timber;

public class ShareService implements IShareService {

    public static final String TAG = "gsdk_share_service";
    
    /**
     * Fetched once when the class loads, so ISdkMonitorLogService must already be resolvable
     * through ModuleManager by the time ShareService is first touched.
     */
    public static IModuleLogger moduleLogger = ModuleManager.INSTANCE
            .getService(ISdkMonitorLogService.class).newModuleLogger(TAG);

    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
    /**
     * Static and shared by all instances. init writes it before the main-process check, so it is
     * filled in other processes too. getDouyinKey reads it and stays null until init runs, or when
     * the share section is absent.
     */
    public static TTShareConfig shareConfig;
    /**
     * Set only by register; init refuses to run while it is false, which fixes the call order as
     * register then init.
     */
    private boolean mRegistered = false;

    public void register(@NonNull Application application) {
        moduleLogger.i("init", "share sdk registered");
        ShareSdk.register(application);
        mRegistered = true;
    }

    /**
     * The work happens in three stages: parse the share section, bail out outside the main
     * process, then build and start the SDK. A missing section ends in the failure log rather than
     * an exception.
     */
    public void init(@NonNull Application application, @NonNull SdkConfig sdkConfig) {
        Log.d(TAG, "share init start");
        if (!mRegistered) {
            moduleLogger.e("init", "share sdk not registered, it need registered first before init");
            return;
        }
        Gson gson = new Gson();
        // When the key is absent the default is the JSON literal null. Gson turns that into a null
        // TTShareConfig, which sends control to the else branch below.
        String shareData = sdkConfig.rawConfig.optString("share", JSONObject.NULL.toString());
        shareConfig = gson.fromJson(shareData, TTShareConfig.class);

        if (!ProcessUtils.isInMainProcess(application)) {
            moduleLogger.i("init", "share sdk init skipped, it need init in main process");
            return;
        }
        if (shareConfig != null) {
            // The app id from sdkConfig is stored on the parsed config before ShareConfigImpl
            // wraps it. This happens only in the main process, since the earlier return skips it
            // elsewhere.
            shareConfig.appId = sdkConfig.appId;
            Log.d(TAG, shareConfig.toString());
            moduleLogger.i("init", String.valueOf(shareConfig));
            ShareConfigImpl config = new ShareConfigImpl(shareConfig);
            // Only the app and key configs come from the parsed share section; download, network,
            // image, monitor and permission configs are fresh default implementations. dimAmount
            // from the section is handed to the UI config.
            ShareSdkConfig shareSdkConfig = new ShareSdkConfig.Builder()
                    .setAppConfig(new ShareAppConfigAdapter(config.getAppConfig()))
                    .setDownloadConfig(new ShareDownloadConfigAdapter(new ShareDownloadConfigImpl()))
                    .setKeyConfig(new ShareKeyConfigAdapter(config.getKeyConfig()))
                    .setNetworkConfig(new ShareNetworkConfigAdapter(new ShareNetworkConfigImpl()))
                    .setImageConfig(new ShareImageConfigAdapter(new ShareImageConfigImpl()))
                    .setMonitorConfig(new MonitorEventConfig())
                    .setPermissionConfig(new SharePermissionConfigAdapter(new SharePermissionConfigImpl()))
                    .setUIConfig(new ShareUIConfigImpl(shareConfig.dimAmount))
                    .build();
            ShareSdk.init(application, shareSdkConfig);
            // The web share bridge is registered only after a successful ShareSdk.init, so it is
            // never available when the config was missing.
            JsBridgeRegistry.instance.register(new WebShareBridgeModule());
            // The anchor SDK is started only for the CN flavor and only after ShareSdk.init,
            // because it reads the key config of the same ShareSdkConfig.
            if (FlavorUtilKt.isCnFlavor()) {
                initAnchorSdk(application, shareSdkConfig);
            }
        } else {
            moduleLogger.e("init", "share sdk init failed, shareConfig is " + shareConfig);
        }
    }

    private void initAnchorSdk(Application application, ShareSdkConfig shareSdkConfig) {
        moduleLogger.d("init_anchor", "init anchor sdk, shareConfig:  " + shareSdkConfig.toString());
        // getDouyinKey serves only as a gate here: a blank or missing key skips the step. The
        // value actually passed comes from the key map of shareSdkConfig.
        if (!TextUtils.isEmpty(getDouyinKey())) {
            try {
                // The anchor initialiser is looked up by class name, so this module does not need
                // it at compile time. Any failure (missing class, missing method, exception inside
                // it) is logged and never thrown out of init.
                Class cls = Class.forName("com.bytedance.ttgame.module.share.utils.ShareUtils");
                Method method = cls.getMethod("initAnchorSdk", Application.class, String.class);
                method.invoke(null, application, shareSdkConfig.getKeyConfig().getKeys().get("douyin"));
            } catch (Exception e) {
                e.printStackTrace();
                moduleLogger.e("init_anchor", "anchor sdk init failed: " + e.getMessage());
            }
        }
    }

    @Override
    public void showPanel(Activity activity, TTPanelContent panelContent) {
        // The enter and exit calls bracket the method; the early return below makes its own exit
        // call so the pair stays matched.
        moduleApiMonitor.onApiEnter("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "showPanel", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.share.api.panel.TTPanelContent"}, "void");
        
        moduleLogger.i("showPanel", "activity:" + activity + " params:" + panelContent);
        // A null panelContent skips conversion and display but still falls through to the security
        // report and the share_intent log.
        if (panelContent != null) {
            TTShareModel shareContent = panelContent.shareContent;
            setDefaultStrategy(shareContent);
            // Outside the isToutiaoChannel case, fetching share info is switched off for the whole
            // panel as well as for the model (setDefaultStrategy does the latter).
            if (!isToutiaoChannel()) {
                panelContent.disableGetShareInfo = true;
            }
            // A rejected thumbnail has already been reported to the model's callback by
            // checkH5ThumbnailUrl. Returning here also skips the report and log below.
            if (checkH5ThumbnailUrl(shareContent)) {
                ShareSdk.showPanel(new ShareModelConverter(panelContent).getPanel());
            } else {
                moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "showPanel", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.share.api.panel.TTPanelContent"}, "void");
                return;
            }
        }
        // Reached after a panel was shown or when panelContent was null.
        ModuleManager.INSTANCE.getService(ISecureService.class).reportNow( "share");
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("share_intent", new JSONObject());
        
        moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "showPanel", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.share.api.panel.TTPanelContent"}, "void");
    }
    
    /**
     * The result arrives asynchronously through the callback. An empty URL fails at once with code
     * 10051. Otherwise Glide loads the image as a bitmap: success calls onSuccess and a load
     * failure reports code 10054. Both failures are tagged as IMAGE_SHARE.
     */
    private void checkImageUrl(String imageUrl, ICheckImageUrlCallback callback) {
        if (TextUtils.isEmpty(imageUrl)) {
            if (callback != null) {
                GSDKError error = ShareInnerTools.convertCode(10051, "image url is empty", "");
                TTShareResult shareResult = new TTShareResult(error, TTShareItemType.IMAGE_SHARE);
                callback.onFail(shareResult);
            }
            return;
        }
        // The load uses the application context from IMainInternalService, so the Glide request
        // follows the application lifecycle rather than an activity's.
        Glide.with((Context)ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()).asBitmap().load(imageUrl).into(new SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                // SimpleTarget is used raw, so the resource arrives as Object and is cast to
                // Bitmap before being passed on.
                this.onBitmapReady((Bitmap)o, transition);
            }

            public void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                callback.onSuccess();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    GSDKError error = ShareInnerTools.convertCode(10054, "image load failed", "");
                    TTShareResult shareResult = new TTShareResult(error, TTShareItemType.IMAGE_SHARE);
                    callback.onFail(shareResult);
                }
            }
        });
    }


    /**
     * Looks up the share component's registered impl and api maps and decides whether the channel
     * of the model's share type is present. Paired channels are checked under one shared module
     * key. In three of the branches the key must be in both impls and apis, while the paired
     * branch with one shared key and the fallback need it only in impls. A null share type, a null
     * callback or a missing component all leave the result false.
     */
    private boolean checkShareChannel(TTShareModel shareModel) {
        TTShareItemType shareType = shareModel.getShareType();
        TTShareEventCallback eventCallback = shareModel.getEventCallBack();
        boolean isEnable = false;
        if (shareType != null && eventCallback != null) {
            Component shareCom = ModuleManager.INSTANCE.getComponent("share");
            if (shareCom != null) {
                Map<String, ImplModule> impls = shareCom.getImpls();
                Map<String, ApiModule> apis = shareCom.getApis();
                String channel = TTShareItemType.getChannel(shareType);
                if (channel.equals("qq") || channel.equals("qzone")) {
                    isEnable = impls.containsKey("qq");
                } else if (channel.equals("douyin") || channel.equals("douyin_im")) {
                    if (impls.containsKey("douyin") && apis.containsKey("douyin")) {
                        isEnable = true;
                    }
                } else if (channel.equals("wechat") || channel.equals("moments")) {
                    if (impls.containsKey("wechat") && apis.containsKey("wechat")) {
                        isEnable = true;
                    }
                } else if (channel.equals("tiktok")) {
                    if (impls.containsKey(channel) && apis.containsKey(channel)) {
                        isEnable = true;
                    }
                } else {
                    isEnable = impls.containsKey(channel);
                }
            }
        }
        // Failure is reported as -410014 only when a callback exists. With a null callback, share
        // simply stops without any notice.
        if (!isEnable && eventCallback != null) {
            GSDKError error = new GSDKError(-410014, "channel not imported");
            TTShareResult shareResult = new TTShareResult(error, shareType);
            eventCallback.onShareResultEvent(shareResult);
        }
        return isEnable;
    }


    @Override
    public void share(Activity activity, TTShareModel shareModel) {
        moduleApiMonitor.onApiEnter("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "share", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.share.api.entity.TTShareModel"}, "void");
        
        moduleLogger.i("share", "activity:" + activity + " params:" + shareModel);
        
        // A null activity or model ends the call with no callback and no log event.
        if (activity != null && shareModel != null) {
            // checkShareChannel has already told the callback about a missing channel, so this
            // branch only closes the monitor bracket.
            if (checkShareChannel(shareModel)) {
                // Strategy defaults are set after the channel check and before conversion to
                // SharePanel, so the converted content carries them.
                setDefaultStrategy(shareModel);
                if (checkH5ThumbnailUrl(shareModel)) {
                    // The "direct" source tag matches the from value logged further down.
                    SharePanel shareContent = ShareModelConverter.toShareContent(shareModel, "direct");
                    // The request carries the model's request data, panel id, resource id,
                    // get-share-info and force-update flags with no panel list. Each of the three
                    // action hooks only returns false.
                    ShareSdk.showPanel(new ShareRequestBuilder.Builder(activity).setRequestData(shareModel.getRequestData()).setPanelId(shareModel.getPanelId()).setResourceId(shareModel.getResourceId()).setShareContent(shareContent).setDisableGetShareInfo(shareModel.isDisableGetShareInfo()).setPanelList((List)null).setForceUpdate(shareModel.isForceUpdate()).setPanelActionCallback(new ExposedPanelActionCallback() {
                        @Override
                        public boolean dismissLoading() {
                            return false;
                        }

                        @Override
                        public boolean interceptPanelClick(SharePanel content, IExecuteListener executeListener) {
                            return false;
                        }

                        @Override
                        public boolean showLoading() {
                            return false;
                        }
                    }).build());

                } else {
                    moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "share", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.share.api.entity.TTShareModel"}, "void");
                    
                    return;
                }
            } else {
                moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "share", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.share.api.entity.TTShareModel"}, "void");
                
                return;
            }
        } else {
            moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "share", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.share.api.entity.TTShareModel"}, "void");
            
            return;
        }
        
        // Reached only after ShareSdk.showPanel was called. Every early return above skips both
        // the report and the click_share log.
        ModuleManager.INSTANCE.getService(ISecureService.class).reportNow( "share");
        
        try {
            JSONObject params = new JSONObject();
            // Any failure while building or sending the event is printed and swallowed, so logging
            // cannot break a share that has already started.
            params.put("channel", TTShareItemType.getChannel(shareModel.getShareType()));
            params.put("from","direct");
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("click_share", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "share", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.share.api.entity.TTShareModel"}, "void");
    }

    @Override
    public boolean shareBehindEnable() {
        moduleApiMonitor.onApiEnter("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "shareBehindEnable", new String[0], "boolean");
        // True when the configured login way equals a fixed value or the aweme name is non-empty;
        // either condition alone is enough.
        boolean shareBehind = Objects.equals(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(), "douyin") || !TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAwemeName());
        moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "shareBehindEnable", new String[0], "boolean");
        
        return shareBehind;
    }

    @Override
    public void shareContent(TTShareData ttShareData, boolean showPanel) {
        moduleApiMonitor.onApiEnter("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "shareContent", new String[]{"com.bytedance.ttgame.module.share.api.entity.TTShareData", "boolean"}, "void");
        
        // ttShareData is dereferenced without a null check here, unlike shareContentSilent.
        Activity activity = ttShareData.getActivity();
        if (showPanel) {
            // A null conversion result ends the call with no callback. The same holds for
            // buildShareModel in the other branch.
            TTPanelContent panelContent = ShareModelConverter.toPanelContent(ttShareData);
            if (panelContent == null) {
                moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "shareContent", new String[]{"com.bytedance.ttgame.module.share.api.entity.TTShareData", "boolean"}, "void");
                return;
            }
            showPanel(activity, panelContent);
        } else {
            TTShareModel shareModel = ShareModelConverter.buildShareModel(ttShareData);
            if (shareModel == null) {
                moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "shareContent", new String[]{"com.bytedance.ttgame.module.share.api.entity.TTShareData", "boolean"}, "void");
                return;
            }
            share(activity, shareModel);
        }
        
        moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "shareContent", new String[]{"com.bytedance.ttgame.module.share.api.entity.TTShareData", "boolean"}, "void");
    }

    @Override
    public void shareContentSilent(TTShareData ttShareData, boolean isAnchorShare) {
        moduleApiMonitor.onApiEnter("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "shareContentSilent", new String[]{"com.bytedance.ttgame.module.share.api.entity.TTShareData", "boolean"}, "void");
        
        // A null ttShareData or a model that cannot be built ends the call silently. Otherwise the
        // work is delegated with the activity taken from the data.
        if (ttShareData == null) {
            moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "shareContentSilent", new String[]{"com.bytedance.ttgame.module.share.api.entity.TTShareData", "boolean"}, "void");
            return;
        }
        TTShareModel shareModel = ShareModelConverter.buildShareModel(ttShareData);
        if (shareModel == null) {
            moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "shareContentSilent", new String[]{"com.bytedance.ttgame.module.share.api.entity.TTShareData", "boolean"}, "void");
            return;
        }
        Activity activity = ttShareData.getActivity();
        shareContentBehind(activity, shareModel, isAnchorShare);
        
        moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "shareContentSilent", new String[]{"com.bytedance.ttgame.module.share.api.entity.TTShareData", "boolean"}, "void");
    }

    @Override
    public void shareContentBehind(Activity activity, TTShareModel shareModel, boolean isAnchorShare) {
        moduleApiMonitor.onApiEnter("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "shareContentBehind", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.share.api.entity.TTShareModel", "boolean"}, "void");
        
        moduleLogger.i("shareContentBehind", "activity:" + activity + " params:" + shareModel + " isToutiao:" + isToutiaoChannel() + " withAnchor:" + isAnchorShare);
        // The caller's callback is captured before it is replaced. The wrapper logs every result
        // and forwards all four events to it when one was set, so the 11003 rejection below also passes through the
        // wrapper.
        final TTShareEventCallback eventCallBack = shareModel.getEventCallBack();
        shareModel.setEventCallBack(new TTShareEventCallback.EmptyShareEventCallBack() {
            @Override
            public void onShareResultEvent(TTShareResult shareResult) {
                moduleLogger.i("shareContentBehind:result", String.valueOf(shareResult));
                if (eventCallBack != null) {
                    eventCallBack.onShareResultEvent(shareResult);
                }
            }

            @Override
            public void onDownloadEvent(TTShareDownloadStatus status, String description, TTShareModel shareModel) {
                if (eventCallBack != null) {
                    eventCallBack.onDownloadEvent(status, description, shareModel);
                }
            }

            @Override
            public void onPermissionGrantedEvent(TTSharePermissionType permissionType, TTShareModel model, String description) {
                if (eventCallBack != null) {
                    eventCallBack.onPermissionGrantedEvent(permissionType, model, description);
                }
            }

            @Override
            public void onStatusEvent(TTShareStatus shareStatus) {
                if (eventCallBack != null) {
                    eventCallBack.onStatusEvent(shareStatus);
                }
            }
        });

        // The Kotlin companion pattern is followed by reflection: read the static Companion field,
        // call getInstance on it, then call shareContentBehind on the returned instance. If any
        // step throws, only a log line is written and the callback receives no result.
        if (isToutiaoChannel()) {
            try {
                Class cls = Class.forName("com.bytedance.ttgame.module.share.ShareAction");
                Class companionCls = Class.forName("com.bytedance.ttgame.module.share.ShareAction$Companion");
                Method getInstance = companionCls.getMethod("getInstance");
                Object companionInstance = cls.getField("Companion").get(null);
                Object shareAction = getInstance.invoke(companionInstance);

                Method shareContentBehind = cls.getMethod("shareContentBehind", Activity.class, TTShareModel.class, boolean.class);
                shareContentBehind.invoke(shareAction, activity, shareModel, isAnchorShare);
            } catch (Exception e) {
                e.printStackTrace();
                moduleLogger.e("shareContentBehind", "静默分享失败，检查是否引入了抖音模块: " + e.getMessage());
            }
        } else {
            // The result is tagged with the model's own share type. getEventCallBack is never null
            // here because the wrapper was installed above.
            GSDKError error = ShareInnerTools.convertCode(11003, "only channel toutiao can share behind", null);
            TTShareResult shareResult = new TTShareResult(error, shareModel.getShareType());
            shareModel.getEventCallBack().onShareResultEvent(shareResult);
        }
        
        // 埋点
        try {
            // Sent straight through AppLogNewUtils, not IMainInternalService.sendLog as in share.
            // It fires on every path, including the rejected and failed ones.
            JSONObject params = new JSONObject();
            params.put("channel", TTShareItemType.getChannel(shareModel.getShareType()));
            params.put("from","direct");
            AppLogNewUtils.onEventV3("mgame_click_share", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "shareContentBehind", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.share.api.entity.TTShareModel", "boolean"}, "void");
    }
    
    /**
     * Returns false for a null model, and for a MESSENGER share of H5 content whose thumbnail URL
     * is null, reporting code 10023 when a callback exists. Only null is rejected, so an empty
     * thumbnail string passes. Every other type and content combination returns true.
     */
    private boolean checkH5ThumbnailUrl(TTShareModel shareModel) {
        if (shareModel == null) {
            return false;
        }
        if (shareModel.getShareType() == TTShareItemType.MESSENGER
                && shareModel.getShareContentType() == TTShareContentType.H5
                && shareModel.getThumbnailUrl() == null) {
            if (shareModel.getEventCallBack() != null) {
                GSDKError error = ShareInnerTools.convertCode(10023, null, null);
                TTShareResult shareResult = new TTShareResult(error, shareModel.getShareType());
                shareModel.getEventCallBack().onShareResultEvent(shareResult);
            }
            Timber.e("ThumbnailUrl is null");
            return false;
        }
        return true;
    }

    @Override
    public void handleShareResultOnActivityResult(int mCurrentRequestCode, int resultCode, Intent data) {
        moduleApiMonitor.onApiEnter("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "handleShareResultOnActivityResult", new String[]{"int", "int", "android.content.Intent"}, "void");
        
        // Forwards the result unchanged to ShareSdk, which matches it against its own pending
        // requests.
        ShareSdk.handleActivityResult(mCurrentRequestCode, resultCode, data);
        
        moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "handleShareResultOnActivityResult", new String[]{"int", "int", "android.content.Intent"}, "void");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        moduleApiMonitor.onApiEnter("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "onRequestPermissionsResult", new String[]{"android.app.Activity", "int", "java.lang.String[]", "int[]"}, "void");

        // Stays true only when every requested permission is one of the two storage permissions.
        // For example, a request holding just READ_EXTERNAL_STORAGE stays true, while one adding
        // CAMERA turns false at that entry. An empty array also leaves it true.
        boolean isFilePermissionRequest = true;
        for (String permission : permissions) {
            if (!permission.equals("android.permission.READ_EXTERNAL_STORAGE") && !permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                isFilePermissionRequest = false;
                break;
            }
        }

        IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // The refusal messages are used only for storage-only requests when the main service
        // exists and the raw config flag is true or absent; in every other case both messages
        // passed are null.
        if (isFilePermissionRequest && mainInternalService != null && mainInternalService.getSdkConfig().rawConfig.optBoolean("is_show_toast", true)) {
            String refusedMessage = activity.getApplicationContext().getString(R.string.gsdk_permission_file_refused);
            String permanentRefusedMessage = activity.getApplicationContext().getString(R.string.gsdk_permission_file_refused_permanent);
            PermissionMediator.dispatchPermissionResult(activity, requestCode, permissions, grantResults, refusedMessage, permanentRefusedMessage);
        } else {
            PermissionMediator.dispatchPermissionResult(activity, requestCode, permissions, grantResults, null, null);
        }
        moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "onRequestPermissionsResult", new String[]{"android.app.Activity", "int", "java.lang.String[]", "int[]"}, "void");
    }

    /**
     * Changes the model only outside the isToutiaoChannel case. Example: a DOUYIN model with an
     * empty strategy gets "sdk" and keeps its get-share-info flag, while any other type gets the
     * flag set to true and, if its strategy was empty, "sys". A strategy already set is never
     * overwritten.
     */
    private void setDefaultStrategy(TTShareModel shareModel) {
        if (shareModel == null) return;
        boolean isToutiao = isToutiaoChannel();
        if (!isToutiao && shareModel.getShareType() != TTShareItemType.DOUYIN) {
            shareModel.setIsDisableGetShareInfo(true);
        }
        if (!isToutiao && TextUtils.isEmpty(shareModel.getShareStrategy())) {
            if (shareModel.getShareType() == TTShareItemType.DOUYIN) {
                shareModel.setShareStrategy("sdk");
            } else {
                shareModel.setShareStrategy("sys");
            }
        }
    }

    /**
     * Compares the configured channel with one fixed string for the CN flavor and another for the
     * others; a null SdkConfig counts as false. Several paths depend on it: default strategy, the
     * panel's get-share-info flag and whether a background share may run.
     */
    private boolean isToutiaoChannel() {
        //根据渠道判断是否为头条包
        SdkConfig sdkConfig = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
        if (sdkConfig != null) {
            if (FlavorUtilKt.isCnFlavor()) {
                return "bsdkintl".equals(sdkConfig.channel);
            } else {
                return "GooglePlay".equals(sdkConfig.channel);
            }

        } else {
            return false;
        }
    }

    @Override
    public ITTShareDownloadConfig getDownloadConfig() {
        moduleApiMonitor.onApiEnter("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "getDownloadConfig", new String[0], "com.bytedance.ttgame.module.share.api.depend.ITTShareDownloadConfig");
        
        // A new instance on each call, separate from the one built into the ShareSdkConfig during
        // init.
        ShareDownloadConfigImpl config = new ShareDownloadConfigImpl();
        
        moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "getDownloadConfig", new String[0], "com.bytedance.ttgame.module.share.api.depend.ITTShareDownloadConfig");
        return config;
    }

    @Override
    public String getDouyinKey() {
        moduleApiMonitor.onApiEnter("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "getDouyinKey", new String[0], "java.lang.String");
        
        String douyinKey = "";
        try {
            // Any failure (shareConfig still null, no shareKeys map, or no entry for the key)
            // lands in the catch and returns the empty string. A present entry is turned into text
            // with toString.
            douyinKey = shareConfig.shareKeys.get("douyin").toString();
        } catch (Exception e) {
            moduleLogger.e("getDouyinKey", "检查config.json，是否配置了抖音相关参数");
            moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "getDouyinKey", new String[0], "java.lang.String");
            return douyinKey;
        }
        
        moduleApiMonitor.onApiExit("share:impl:DEFAULT", "com.bytedance.ttgame.module.share.api.IShareService", "com.bytedance.ttgame.module.share.ShareService", "getDouyinKey", new String[0], "java.lang.String");
        return douyinKey;
    }
}
