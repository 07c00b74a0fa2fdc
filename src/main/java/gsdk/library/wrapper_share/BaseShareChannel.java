/*
 * Picks how a channel shares one content and hands it to the subclass method for that kind.
 * tryShare and performShare end in the same place: performShare reads the content's type, works
 * out a missing or ALL type from the fields the content actually fills, and dispatches on the
 * result. Subclasses supply the five share methods, and their return value is the share's success.
 * The context given to the constructor goes both to BaseShare and to this class's own field.
 */
package gsdk.library.wrapper_share;

import android.content.Context;
import android.text.TextUtils;

/**
 * A channel that shares through its app's SDK: performShare hands each kind of content to its own
 * method. ALL shares the video, else the image, else the link, else the text.
 */
public abstract class BaseShareChannel extends BaseShare {
    /**
     * The same context that was passed to super, kept here for the subclasses' share methods.
     */
    protected Context context;

    public BaseShareChannel(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected boolean tryShare(SharePanel panel) {
        // No check runs before the share, so trying a share and performing it take one path here.
        return performShare(panel);
    }

    @Override
    protected boolean performShare(SharePanel panel) {
        ShareContentType type = panel.getShareContentType();
        // A null type is handled like ALL. For example, an empty video url, a null bitmap and an
        // image url give IMAGE even when a target url is also set, and content with none of these
        // gives TEXT.
        if (type == null || type == ShareContentType.ALL) {
            type = !TextUtils.isEmpty(panel.getVideoUrl()) ? ShareContentType.VIDEO
                    : panel.getImage() != null || !TextUtils.isEmpty(panel.getImageUrl()) ? ShareContentType.IMAGE
                    : !TextUtils.isEmpty(panel.getTargetUrl()) ? ShareContentType.H5 : ShareContentType.TEXT;
        }
        switch (type) {
            case H5:
                return shareWebPage(panel);
            case IMAGE:
            // TEXT_IMAGE also goes to the image share.
            case TEXT_IMAGE:
                return shareImage(panel);
            case VIDEO:
                return shareVideo(panel);
            case MINI_APP:
                return shareMiniApp(panel);
            // TEXT, and every type that has no case of its own such as FILE, ends in the text
            // share.
            default:
                return shareText(panel);
        }
    }

    protected abstract boolean shareImage(SharePanel panel);

    protected abstract boolean shareText(SharePanel panel);

    protected abstract boolean shareWebPage(SharePanel panel);

    protected abstract boolean shareMiniApp(SharePanel panel);

    protected abstract boolean shareVideo(SharePanel panel);
}
