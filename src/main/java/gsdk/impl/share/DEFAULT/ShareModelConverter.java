/*
 * Converts share data in both directions between the host module's types (TTShareModel,
 * TTShareData, TTPanelContent) and the wrapper library's types (SharePanel, PanelContent,
 * ShareData). The constructor turns a host panel request into a wrapper PanelContent and uses
 * toShareContent for the content. fromShareContent goes the other way, and buildShareModel with
 * toPanelContent assembles host models from TTShareData. Douyin, TikTok and Weibo extras are
 * attached by reflection on classes looked up by name, so a conversion still completes when those
 * classes are absent. An empty panel id is filled from ShareService.shareConfig.panelId and
 * written back into the caller's object.
 */
package gsdk.impl.share.DEFAULT;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.share.ShareService;
import com.bytedance.ttgame.module.share.api.entity.TTDYAnchorAppInfo;
import com.bytedance.ttgame.module.share.api.entity.TTDYMicroAppInfo;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.module.share.impl.R;

import java.util.ArrayList;

import gsdk.library.wrapper_share.PanelContent;
import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.ShareContentType;
import gsdk.library.wrapper_share.ShareData;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.ShareStrategy;

public class ShareModelConverter {

    /**
     * Built once by the constructor and returned unchanged by getPanel.
     */
    private PanelContent panel;

    public ShareModelConverter(TTPanelContent couple) {
        // Fills a missing panel id from the shared config, writing it into the caller's
        // TTPanelContent before it is read below.
        if (TextUtils.isEmpty(couple.panelId)) {
            couple.panelId = ShareService.shareConfig.panelId;
        }
        // couple must be non-null because its fields are read directly. The cancel text comes from
        // the app context's resources, the share content is converted with event prefix "panel",
        // and the host callbacks are wrapped so wrapper events reach them.
        panel = new PanelContent.Builder(couple.activity)
                .setCancelText(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_share_cancel))
                .setDisableGetShareInfo(couple.disableGetShareInfo)
                .setPanelActionCallback(new SharePanelActionCallback(couple.onPanelActionCallback, couple.shareContent))
                .setShareContent(toShareContent(couple.shareContent,"panel"))
                .setPanelId(couple.panelId)
                .setResourceId(couple.resourceId)
                .setData(couple.data)
                .setDisableGetShareInfo(couple.disableGetShareInfo)
                .setPanelItemsCallback(new PanelItemsCallbackWrapper(couple.panelItemsCallback))
                .build();
    }

    public PanelContent getPanel() {
        return panel;
    }

    /**
     * TTShareModel 转化为 wrapper层 SharePanel
     */
    public static SharePanel toShareContent(final TTShareModel model,String eventPrefix) {
        // A null model gives null. Otherwise an empty panel id on the model is replaced with the
        // configured one, which changes the caller's model.
        if (null == model) {
            return null;
        }
        if (TextUtils.isEmpty(model.getPanelId())) {
            model.setPanelId(ShareService.shareConfig.panelId);
        }
        SharePanel.Builder builder = new SharePanel.Builder();
        // The host content type sets both the share content type and the system share type.
        builder.setImage(model.getImage())
                .setHiddenImageUrl(model.getHiddenImageUrl())
                .setImageUrl(model.getImageUrl())
                .setQrcodeImageUrl(model.getQrcodeImageUrl())
                .setTargetUrl(model.getTargetUrl())
                .setTitle(model.getTitle())
                .setVideoUrl(model.getVideoUrl())
                .setShareContentType(toWrapperContentType(model.getShareContentType()))
                .setSystemShareType(toWrapperContentType(model.getShareContentType()))
                .setText(model.getText());

        // extra is attached even when the reflective calls fail, and then it holds only what was
        // set before the failure.
        ShareData extra = new ShareData();
        applyExtraInfo(model, extra);
        builder.setExtra(extra);

        // The channel is set only when the model has a share type, passing through
        // TTShareItemType.getChannel and then ShareChannelType.fromChannel.
        if (null != model.getShareType()) {
            builder.setShareChannel(ShareChannelType.fromChannel(TTShareItemType.getChannel(model.getShareType())));
        }

        if (null != model.getShareStrategy()) {
            builder.setShareStrategy(ShareStrategy.fromValue(model.getShareStrategy()));
        }
        // The host callback is always wrapped with eventPrefix, so the constructor's conversions
        // report under "panel" while other callers choose their own prefix.
        builder.setEventCallback(new ShareEventCallbackWrapper(model.getEventCallBack(),eventPrefix));
        return builder.build();
    }

    /**
     * wrapper 设置特殊的分享内容
     */
    private static void applyExtraInfo(TTShareModel model, ShareData extra) {

        // hashTag holds the model's extra params and topics holds its hash tag list; they are
        // passed to setExtraInfo in that order.
        String hashTag = model.getExtraParams();
        ArrayList<String> topics = model.getHashTag();
        TTDYMicroAppInfo dyMicroAppInfo = model.getDyMicroAppInfo();
        TTDYAnchorAppInfo anchorAppInfo = model.getDyAnchorAppInfo();

        // ShareUtils and WbShareUtils are looked up by name at run time and their static methods
        // are invoked with a null receiver, so a missing class or method shows up as an exception
        // caught below.
        try {
            //反射方式设置douyin 或者tiktok的额外参数
            Object extrInfo = Class.forName("com.bytedance.ttgame.module.share.utils.ShareUtils")
                    .getMethod("setExtraInfo", String.class, ArrayList.class, TTDYMicroAppInfo.class, TTDYAnchorAppInfo.class)
                    .invoke(null, hashTag, topics, dyMicroAppInfo, anchorAppInfo);

            ShareService.moduleLogger.d("setExtraInfo","tiktok or douyin 设置额外参数");

            //设置额外的信息
            if (FlavorUtilKt.isCnFlavor()) {
                // The same extra object goes to the Douyin slot on CN flavor builds and to the
                // TikTok slot on all others.
                extra.setDouyinExtraInfo(extrInfo);
            }else {
                extra.setTiktokExtraInfo(extrInfo);
            }

             // The Weibo extra is built from the title alone and is tried only after the Douyin or
             // TikTok step succeeds, since both sit in one try block.
             Object o = Class.forName("com.bytedance.ttgame.module.share.WbShareUtils")
                    .getMethod("setWbExtraInfo",String.class)
                    .invoke(null,model.getTitle());

            ShareService.moduleLogger.d("setExtraInfo","weibo 设置额外参数");
             extra.setWeiboExtraInfo(o);

        } catch (Exception e) {
            // Failures are logged and swallowed, so the conversion still returns a SharePanel.
            e.printStackTrace();

            ShareService.moduleLogger.e("setExtraInfo","设置额外参数失败，请检查时候引入相关模块: " + e.getMessage());
        }
    }

    /**
     * wrapper 应用share面板数据
     */
    public static void applyModel(TTShareModel model, SharePanel share) {
        // Copies fields onto an existing SharePanel and does nothing if either argument is null.
        // Unlike toShareContent, it leaves the content type, extra, event callback and the model's
        // panel id untouched.
        if (null == model) {
            return;
        }

        if (null == share) {
            return;
        }

        share.setImage(model.getImage());
        share.setHiddenImageUrl(model.getHiddenImageUrl());
        share.setImageUrl(model.getImageUrl());
        share.setQrcodeImageUrl(model.getQrcodeImageUrl());
        share.setTargetUrl(model.getTargetUrl());
        share.setTitle(model.getTitle());
        share.setVideoUrl(model.getVideoUrl());
        share.setText(model.getText());

        // Channel and strategy are overwritten only when the model has them; otherwise the earlier
        // values on share remain.
        if (null != model.getShareType()) {
            share.setShareChannel(ShareChannelType.fromChannel(TTShareItemType.getChannel(model.getShareType())));
        }

        if (null != model.getShareStrategy()) {
            share.setShareStrategy(ShareStrategy.fromValue(model.getShareStrategy()));
        }
    }

    /**
     * wrapper层 SharePanel 转化为 TTShareModel
     */
    public static TTShareModel fromShareContent(SharePanel SharePanel) {

        // Reverse of toShareContent: imageUrl feeds the thumbnail URL and targetUrl feeds the link
        // URL; a null panel gives null.
        if (null == SharePanel) {
            return null;
        }
        TTShareModel.Builder builder = new TTShareModel.Builder();
        builder.setImage(SharePanel.getImage())
                .setHiddenImageUrl(SharePanel.getHiddenImageUrl())
                .setThumbnailUrl(SharePanel.getImageUrl())
                .setQrcodeImageUrl(SharePanel.getQrcodeImageUrl())
                .setLinkUrl(SharePanel.getTargetUrl())
                .setTitle(SharePanel.getTitle())
                .setVideoUrl(SharePanel.getVideoUrl())
                .setShareContentType(toShareContentType(SharePanel.getShareContentType()))
                .setText(SharePanel.getText());

        // The extra info object is passed with the builder to ShareUtils.copyExtrInfo by
        // reflection, and if that fails the model is built without it.
        if (null != SharePanel.getExtra()) {
            Object extrInfo = SharePanel.getExtra().getExtraInfo();
            try {
                Class.forName("com.bytedance.ttgame.module.share.utils.ShareUtils")
                        .getMethod("copyExtrInfo", TTShareModel.Builder.class, Object.class)
                        .invoke(null, builder, extrInfo);
            } catch (Exception e) {
                e.printStackTrace();

                ShareService.moduleLogger.e("copyExtraInfo","请检查是否引入douyin or tiktok 模块: " + e.getMessage());
            }
        }

        if (null != SharePanel.getShareChannel()) {
            // A channel with no host counterpart sets a null share type.
            builder.setShareType(ShareChannelMapper.toShareItemType(SharePanel.getShareChannel()));
        }
        // The wrapper's event callback is adapted back to the host callback type, even when no
        // channel is set.
        builder.setEventCallBack(new TTShareEventCallbackAdapter(SharePanel.getEventCallback()));

        ShareStrategy strategy = SharePanel.getShareStrategy();

        if (strategy != null) {

            // Strategies become host string codes; for example, SHARE_WITH_TOKEN gives "token".
            // Constants without a case leave the builder's strategy unset.
            switch (strategy) {
                case NORMAL:
                    builder.setShareStrategy("sdk");
                    break;
                case SHARE_WITH_COMPONENT:
                    builder.setShareStrategy("sys");
                    break;
                case SHARE_WITH_TOKEN:
                    builder.setShareStrategy("token");
                    break;
                case SHARE_WITH_COMPONET_OPTIMIZE:
                    builder.setShareStrategy("sys_opt");
                    break;
                case SHARE_WITH_IMAGE_TOKEN:
                    builder.setShareStrategy("image");
                    break;
                case SHARE_WITH_VIDEO:
                    builder.setShareStrategy("video");
                    break;
                default:
                    break;
            }
        }
        return builder.build();
    }

    /**
     * host层 TTShareData 转化为 TTPanelContent
     */
    public static TTPanelContent toPanelContent(TTShareData data) {
        // Returns null whenever buildShareModel does: null data, no content model, or an
        // unsupported content type. Otherwise the activity, panel id and panel action callback are
        // copied from data.
        TTShareModel shareModel = buildShareModel(data);

        if (shareModel == null) {
            return null;
        }

        TTPanelContentBuilder panelContentBuilder = new TTPanelContentBuilder(data.getActivity()).
                withShareContent(shareModel).withPanelId(data.getPanelId())
                .withPanelActionCallback(data.getPanelActionCallback());
        return panelContentBuilder.build();
    }

    /**
     * 构建TTShareModel share model to be shared
     */
    public static TTShareModel buildShareModel(TTShareData data) {
        TTShareModel shareModel = null;

        // A null input or a missing content model gives null before any field is read.
        if (null == data || null == data.getShareContentModel()) {
            return null;
        }
        TTShareModel.Builder shareModelBuilder = null;
        TTShareContentType shareContentType = data.getShareContentModel().getShareContentType();
        // Each content type copies a different subset of fields and sets its own only-share flag;
        // the share strategy, share type and event callback are common to all four cases.
        switch (shareContentType) {
            case H5:
                // H5 maps desc to the text, webPageUrl to the link URL and imageUrl to the
                // thumbnail.
                shareModelBuilder = new TTShareModel.Builder()
                        .setTitle(data.getShareContentModel().getTitle())
                        .setText(data.getShareContentModel().getDesc())
                        .setLinkUrl(data.getShareContentModel().getWebPageUrl())
                        .setShareStrategy(data.getShareStrategy())
                        .setThumbnailUrl(data.getShareContentModel().getImageUrl())
                        .setIsOnlyShareH5(true)
                        .setShareType(data.getShareContentModel().getShareType())
                        .setEventCallBack(data.getEventCallBack());
                shareModel = shareModelBuilder.build();
                break;
            case TEXT:
                // TEXT carries only the title as content.
                shareModelBuilder = new TTShareModel.Builder()
                        .setTitle(data.getShareContentModel().getTitle())
                        .setShareStrategy(data.getShareStrategy())
                        .setIsOnlyShareText(true)
                        .setShareType(data.getShareContentModel().getShareType())
                        .setEventCallBack(data.getEventCallBack());
                shareModel = shareModelBuilder.build();
                break;
            case IMAGE:
                // IMAGE uses the same image URL for both the image URL and the hidden image URL.
                shareModelBuilder = new TTShareModel.Builder()
                        .setShareStrategy(data.getShareStrategy())
                        .setIsOnlyShareImage(true)
                        .setImageUrl(data.getShareContentModel().getImageUrl())
                        .setHiddenImageUrl(data.getShareContentModel().getImageUrl())
                        .setShareType(data.getShareContentModel().getShareType())
                        .setEventCallBack(data.getEventCallBack());
                shareModel = shareModelBuilder.build();
                break;
            case VIDEO:
                // VIDEO reads hash tags and Douyin micro app and anchor info from the Douyin
                // extend model, which must be non-null for this case.
                shareModelBuilder = new TTShareModel.Builder()
                        .setShareStrategy(data.getShareStrategy())
                        .setIsOnlyShareVideo(true)
                        .setVideoUrl(data.getShareContentModel().getVideoUrl())
                        .setHashTag(data.getShareContentModel().getShareDouYinExtendModel().getHashTag())
                        .setTTDYMicroAppInfo(data.getShareContentModel().getShareDouYinExtendModel().getDyMicroAppInfo())
                        .setTTDYAnchorAppInfo(data.getShareContentModel().getShareDouYinExtendModel().getDyAnchorAppInfo())
                        .setShareType(data.getShareContentModel().getShareType())
                        .setEventCallBack(data.getEventCallBack());
                shareModel = shareModelBuilder.build();
                break;
            // ALL, FILE, MINI_APP and TEXT_IMAGE fall here and leave shareModel null.
            default:
                break;
        }
        return shareModel;
    }

    /**
     * 分享内容类型转换
     */
    public static ShareContentType toWrapperContentType(TTShareContentType contentType) {
        // Maps host content types to wrapper ones by matching name. contentType must be non-null,
        // since a null enum in a switch throws NullPointerException, and any constant not listed
        // becomes ALL.
        switch (contentType) {
            case H5:
                return ShareContentType.H5;
            case TEXT:
                return ShareContentType.TEXT;
            case IMAGE:
                return ShareContentType.IMAGE;
            case VIDEO:
                return ShareContentType.VIDEO;
            case ALL:
                return ShareContentType.ALL;
            case FILE:
                return ShareContentType.FILE;
            case MINI_APP:
                return ShareContentType.MINI_APP;
            case TEXT_IMAGE:
                return ShareContentType.TEXT_IMAGE;
            default:
                return ShareContentType.ALL;
        }
    }

    /**
     * 分享内容类型转换
     */
    public static TTShareContentType toShareContentType(ShareContentType contentType) {
        // Inverse of toWrapperContentType over the same eight names, so IMAGE, for instance,
        // survives a round trip; unlisted constants become ALL and a null argument throws.
        switch (contentType) {
            case H5:
                return TTShareContentType.H5;
            case ALL:
                return TTShareContentType.ALL;
            case FILE:
                return TTShareContentType.FILE;
            case TEXT:
                return TTShareContentType.TEXT;
            case IMAGE:
                return TTShareContentType.IMAGE;
            case VIDEO:
                return TTShareContentType.VIDEO;
            case MINI_APP:
                return TTShareContentType.MINI_APP;
            case TEXT_IMAGE:
                return TTShareContentType.TEXT_IMAGE;
            default:
                return TTShareContentType.ALL;
        }
    }
}
