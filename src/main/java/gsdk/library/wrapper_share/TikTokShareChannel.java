/*
 * Shares videos to TikTok through the TikTok open API and refuses every other content type with
 * its own error code. The constructor builds the API client only when ShareSdkManager has a
 * current activity, and canShare checks that client before any share. shareVideo prepares the
 * video asynchronously; on success shareVideoFile builds the request, copies any ShareExtra fields
 * into it and launches the share.
 */
package gsdk.library.wrapper_share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig;
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.base.MediaContent;
import com.bytedance.sdk.open.tiktok.base.VideoObject;
import com.bytedance.sdk.open.tiktok.share.Share;
import com.bytedance.ttgame.wrapper_share.R;
import com.bytedance.ug.sdk.share.impl.callback.VideoShareCallback;

import java.util.ArrayList;

public class TikTokShareChannel extends BaseShareChannel{
    /**
     * Stays null when no activity was current at construction, and canShare then reports 10016.
     */
    private TikTokOpenApi openApi;

    public TikTokShareChannel(Context context) {
        super(context);

        Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Configures the factory with ShareSdkManager's client key before creating an API bound to
        // the current activity.
        TikTokOpenApiFactory.init(new TikTokOpenConfig(ShareSdkManager.getInstance().getTikTokClientKey()));
        openApi = TikTokOpenApiFactory.create(activity);
    }

    @Override
    public String getPackageName() {
        if(PackageUtils.isAppInstalled("com.zhiliaoapp.musically")){
            return "com.zhiliaoapp.musically";
        }
        return "com.ss.android.ugc.trill";
    }

    @Override
    public boolean canShare(SharePanel data) {
        if(openApi==null){
            ShareErrorReporter.reportError(10016, data);
            return false;
        }

        // When the installed app cannot accept shares, reports 10011 and shows the not-installed
        // dialog before refusing.
        if (!openApi.isAppSupportShare()) {
            ShareErrorReporter.reportError(10011, data);
            DialogHelper.show(context, 207, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_tiktok_not_install);
            return false;
        }

        return true;
    }

    @Override
    protected boolean shareImage(SharePanel data) {
        // Image, text, web page and mini-app shares fail here at once, each recording a distinct
        // errorCode: 10020, 10030, 10040 and 10050.
        errorCode = 10020;
        return false;
    }

    @Override
    protected boolean shareText(SharePanel data) {
        errorCode = 10030;
        return false;
    }

    @Override
    protected boolean shareWebPage(SharePanel data) {
        errorCode = 10040;
        return false;
    }

    @Override
    protected boolean shareMiniApp(SharePanel data) {
        errorCode = 10050;
        return false;
    }

    @Override
    protected boolean shareVideo(SharePanel data) {
        // A null or empty video URL stops the share with errorCode 10061 before any preparation
        // starts.
        if(TextUtils.isEmpty(data.getVideoUrl())){
            errorCode = 10061;
            return false;
        }

        // The video is first prepared locally, then handed to TikTok from the callback.
        new VideoShareUploader().prepareVideo(data, new VideoShareCallback(){

            @Override
            public void onShareSuccess(String videoId) {
                shareVideoFile(data, videoId);
            }

            @Override
            public void onShareFailed() {
                ShareErrorReporter.reportError(10066, data);
            }

        });

        // Returns true as soon as preparation starts; the real outcome comes later through the
        // callback, where a failure is reported as 10066.
        return true;
    }

    private boolean shareVideoFile(SharePanel data, String videoId){
        // An empty id from the preparation step ends the share without calling TikTok.
        if(TextUtils.isEmpty(videoId)){
            return false;
        }

        ArrayList<String> videoIds = new ArrayList<>();
        // Uses a file-provider URI when both the TikTok API and the device support it, targeting
        // the same package getPackageName would choose; otherwise the raw id becomes the path.
        if(openApi.isShareSupportFileProvider()&&FileProviderUtils.isFileProviderSupported()){
            if(PackageUtils.isAppInstalled("com.zhiliaoapp.musically")){
                videoIds.add(FileProviderUtils.getFileProviderUri(context, "com.zhiliaoapp.musically", videoId));
            }else{
                videoIds.add(FileProviderUtils.getFileProviderUri(context, "com.ss.android.ugc.trill", videoId));
            }
        }else{
            videoIds.add(videoId);
        }

        VideoObject videoObject = new VideoObject();
        videoObject.mVideoPaths = videoIds;
        MediaContent content = new MediaContent();
        content.mMediaObject = videoObject;
        Share.Request request = new Share.Request();
        request.mMediaContent = content;

        ShareData params = data.getShareData();
        // Extras apply only when the share data carries a ShareExtra, and each field is copied
        // only if set, so unset fields keep the request's defaults.
        if (params != null && params.getExtra() instanceof ShareExtra) {
            ShareExtra extra = (ShareExtra) params.getExtra();
            if(!TextUtils.isEmpty(extra.getState())){
                request.mState = extra.getState();
            }
            if(extra.getMicroAppInfo()!=null){
                request.mMicroAppInfo = extra.getMicroAppInfo();
            }
            if(extra.getAnchorInfo()!=null){
                request.mAnchorInfo = extra.getAnchorInfo();
            }
            if(extra.getHashTagList()!=null&&extra.getHashTagList().size()>0){
                request.mHashTagList = extra.getHashTagList();
            }
        }

        // onShareLaunched runs only when openApi.share accepts the request.
        if (openApi.share(request)) {
            onShareLaunched();
            return true;
        }

        return false;
    }
}
