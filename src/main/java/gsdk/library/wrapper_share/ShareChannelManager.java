/*
 * Finds and builds the channel modules present in the build, and turns them into panel items.
 * Depends are created by reflection from a fixed class-name table the first time they are asked
 * for, then cached per channel, including a null for a missing module, so each later lookup is a
 * map read. getChannel and getPackageName go through that cache, getPanelItems walks the table in
 * order to build the app row, and the long image share is made anew on each request.
 */
package gsdk.library.wrapper_share;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.depend.IShareUIConfig;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.impl.share.api.IShare;
import com.bytedance.ug.sdk.share.impl.share.api.IShareChannelDepend;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gsdk.impl.share.DEFAULT.ShareChannelResources;

/**
 * The channels the build holds. Each channel module registers through its IShareChannelDepend, which
 * is looked up here by class name, so a module left out of the build is simply not there. The long
 * image channel has no depend: its share is created directly. SYSTEM and COPY_LINK are the library's
 * own (ShareExecutor).
 */
public final class ShareChannelManager {
    /** channel -> its module's depend class, in the panel's order. */
    private static final Map<ShareChannelType, String> DEPENDS = new LinkedHashMap<>();
    /**
     * Cache of created depends. EnumMap allows null values, so a channel whose class is absent is
     * stored as null, and the containsKey check keeps the reflection from running again.
     */
    private static final Map<ShareChannelType, IShareChannelDepend> CREATED = new EnumMap<>(ShareChannelType.class);
    private static final String LONG_IMAGE_SHARE = "gsdk.impl.share.image_share.LongImageShareChannel";

    static {
        DEPENDS.put(ShareChannelType.FACEBOOK, "gsdk.impl.share.facebook.FacebookShareChannelDepend");
        DEPENDS.put(ShareChannelType.MESSENGER, "gsdk.impl.share.messenger.MessengerChannelDepend");
        DEPENDS.put(ShareChannelType.INSTAGRAM, "gsdk.impl.share.instagram.InstagramChannelDepend");
        DEPENDS.put(ShareChannelType.LINE, "gsdk.impl.share.line.LineChannelDepend");
        DEPENDS.put(ShareChannelType.KAKAO, "gsdk.impl.share.kakao.KakaoChannelDepend");
        // Insertion order here is the order of the panel's app row.
        DEPENDS.put(ShareChannelType.TIKTOK, "gsdk.library.wrapper_share.TikTokChannelDepend");
        DEPENDS.put(ShareChannelType.IMAGE_SHARE, "gsdk.impl.share.image_share.SaveImageChannelDepend");
    }

    private ShareChannelManager() {
    }

    /** The channel's depend, or null when the build does not hold that channel module. */
    public static synchronized IShareChannelDepend getChannelDepend(ShareChannelType channel) {
        // A null channel, or one not in the table such as SYSTEM or COPY_LINK, gives null without
        // touching the cache.
        String className = channel == null ? null : DEPENDS.get(channel);
        if (className == null) {
            return null;
        }
        // The method is synchronized, so two threads can't both build the same depend.
        if (!CREATED.containsKey(channel)) {
            CREATED.put(channel, (IShareChannelDepend) create(className));
        }
        return CREATED.get(channel);
    }

    /** A new share of the channel's module, or null when the build does not hold it. */
    static IShare getChannel(ShareChannelType channel, Context context) {
        if (channel == ShareChannelType.LONG_IMAGE) {
            // Not cached: each call makes a new long image share, or returns null when its class
            // is absent.
            return (IShare) create(LONG_IMAGE_SHARE);
        }
        IShareChannelDepend depend = getChannelDepend(channel);
        return depend == null ? null : depend.getChannel(context);
    }

    static String getPackageName(ShareChannelType channel) {
        IShareChannelDepend depend = getChannelDepend(channel);
        return depend == null ? null : depend.getPackageName();
    }

    /**
     * The panel's items for the content: one row of the apps whose depends are not filtered out
     * (their app is installed), one of the library's actions: save image when there is an image,
     * copy link when there is a link, and the system share.
     */
    static List<List<IPanelItem>> getPanelItems(SharePanel content) {
        List<IPanelItem> apps = new ArrayList<>();
        // Asking each channel for its depend creates every module in the table on the first panel
        // build.
        for (ShareChannelType channel : DEPENDS.keySet()) {
            IShareChannelDepend depend = getChannelDepend(channel);
            // IMAGE_SHARE is in the table only so its depend can be found. It is kept out of the
            // app row and offered among the actions instead.
            if (channel != ShareChannelType.IMAGE_SHARE && depend != null && !depend.needFiltered()) {
                apps.add(item(channel));
            }
        }
        List<IPanelItem> actions = new ArrayList<>();
        // A hidden image url also counts. For example, content with only an image url and a target
        // url, with the image module present, gives the actions IMAGE_SHARE, COPY_LINK, SYSTEM;
        // null content gives SYSTEM alone.
        boolean hasImage = content != null && (content.getImage() != null || !TextUtils.isEmpty(content.getImageUrl())
                || !TextUtils.isEmpty(content.getHiddenImageUrl()));
        if (hasImage && getChannelDepend(ShareChannelType.IMAGE_SHARE) != null) {
            actions.add(item(ShareChannelType.IMAGE_SHARE));
        }
        if (content != null && !TextUtils.isEmpty(content.getTargetUrl())) {
            actions.add(item(ShareChannelType.COPY_LINK));
        }
        // SYSTEM is always added, so the last row is never empty.
        actions.add(item(ShareChannelType.SYSTEM));
        List<List<IPanelItem>> rows = new ArrayList<>();
        // With no installed app, the result is the action row alone.
        if (!apps.isEmpty()) {
            rows.add(apps);
        }
        rows.add(actions);
        return rows;
    }

    /** An item with the UI config's icon and label for the channel, else the channel's own. */
    private static IPanelItem item(ShareChannelType channel) {
        IShareUIConfig ui = ShareConfigManager.getInstance().getUIConfig();
        // An icon of 0 or an empty text counts as not given and falls back to
        // ShareChannelResources.
        int icon = ui == null ? 0 : ui.getShareIconResource(channel);
        String text = ui == null ? null : ui.getShareIconText(channel);
        return new SharePanelItem(channel, icon != 0 ? icon : ShareChannelResources.getChannelIconRes(channel),
                TextUtils.isEmpty(text) ? ShareChannelResources.getChannelTitle(channel) : text);
    }

    /**
     * Instantiates the class by name. It prefers a constructor that takes a Context, passing the
     * application from ShareSdkManager, and otherwise uses the no-argument constructor.
     */
    private static Object create(String className) {
        try {
            Class<?> type = Class.forName(className);
            try {
                Constructor<?> constructor = type.getConstructor(Context.class);
                return constructor.newInstance(ShareSdkManager.getInstance().getApplication());
            } catch (NoSuchMethodException e) {
                return type.getConstructor().newInstance();
            }
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            ShareLogger.e("can not create " + className + ": " + e);
            return null;
        }
    }
}
