package gsdk.impl.share.image_share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.callback.GetImageCallback;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import gsdk.library.wrapper_share.ae;
import gsdk.library.wrapper_share.af;
import gsdk.library.wrapper_share.am;
import gsdk.library.wrapper_share.aq;
import gsdk.library.wrapper_share.bo;
import gsdk.library.wrapper_share.co;
import gsdk.library.wrapper_share.p;
import gsdk.library.wrapper_share.r;

import java.lang.ref.WeakReference;

/**
 * Shows the long-image share panel once a bitmap is available, either from d() or downloaded from
 * u().
 */
public class LongImageShareChannel extends bo {

    public LongImageShareChannel(Context context) {
        super(context);
    }

    @Override
    public boolean doShare(p shareContent) {
        // b is assigned before the null check, so a null request also replaces it.
        b = shareContent;
        if (shareContent == null) {
            return false;
        }
        Activity activity = am.a().z();
        if (activity == null) {
            return false;
        }
        // An existing bitmap wins over u(). With neither one, the method returns false.
        if (shareContent.d() != null) {
            showLongImagePanel(activity, shareContent);
            return true;
        } else if (!TextUtils.isEmpty(shareContent.u())) {
            // co.a(shareContent) is paired with co.a() on both success and failure.
            co.a(shareContent);
            // The weak reference keeps a pending download from holding the activity. If the
            // activity is gone, the panel is skipped silently.
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
            am.a().a(shareContent.u(), new GetImageCallback() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    co.a();
                    // Panel work is posted to the main looper, so it runs there whichever thread
                    // delivers the image.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap == null || bitmap.isRecycled()) {
                                return;
                            }
                            Activity act = activityRef.get();
                            if (act == null) {
                                return;
                            }
                            if (shareContent != null) {
                                shareContent.a(bitmap);
                                showLongImagePanel(act, shareContent);
                            }
                        }
                    });
                }

                // A failed download reports nothing beyond co.a().
                @Override
                public void onFailed() {
                    co.a();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Every early exit reports aq.a(1, elapsed ms). Only a successful handler.b() reports 0.
     */
    private void showLongImagePanel(Activity activity, p shareContent) {
        long beginTime = System.currentTimeMillis();
        r extra = shareContent.b();
        // The long-image settings must come in extra.g() as a LongImageContentHolder with non-null
        // content.
        if (extra == null || extra.g() == null || !(extra.g() instanceof LongImageContentHolder)) {
            aq.a(1, System.currentTimeMillis() - beginTime);
            return;
        }
        ae longImageContent = ((LongImageContentHolder) extra.g()).getContent();
        if (longImageContent == null) {
            aq.a(1, System.currentTimeMillis() - beginTime);
            return;
        }

        // The type is set before content.a(shareContent) copies the request into the builder.
        shareContent.b(af.LONG_IMAGE);
        ae.a content = new ae.a(activity);
        content.a(shareContent);
        // 用长图配置覆盖分享参数，未配置的部分沿用原始内容
        if (!TextUtils.isEmpty(longImageContent.e())) {
            content.a(longImageContent.e());
        }
        // For f() and h(), a non-empty long-image value wins, and z() or A() from the request is
        // the fallback. Null objects leave the builder's value as copied.
        if (!TextUtils.isEmpty(longImageContent.f())) {
            content.b(longImageContent.f());
        } else {
            content.b(shareContent.z());
        }
        if (!TextUtils.isEmpty(longImageContent.h())) {
            content.c(longImageContent.h());
        } else {
            content.c(shareContent.A());
        }
        if (longImageContent.i() != null) {
            content.a(longImageContent.i());
        }
        if (longImageContent.b() != null) {
            content.a(longImageContent.b());
        }
        if (longImageContent.c() != null) {
            content.a(longImageContent.c());
        }
        if (longImageContent.g() != null) {
            content.a(longImageContent.g());
        }

        ae newLongImageContent = content.a();

        ISharePanel sharePanelView = newLongImageContent.g();
        // A panel supplied in the settings is used as is, with the request taken from d().
        // Otherwise a panel is built, and null aborts.
        if (sharePanelView != null) {
            shareContent = newLongImageContent.d();
            shareContent.m("undefined");
        } else {
            // 创建面板
            sharePanelView = am.a().b(newLongImageContent.a(), newLongImageContent.d());
            if (sharePanelView == null) {
                aq.a(1, System.currentTimeMillis() - beginTime);
                return;
            }
        }
        final LongImageItemClickHandler handler = new LongImageItemClickHandler(newLongImageContent, sharePanelView);
        boolean isSuccess = handler.b();
        aq.a(isSuccess ? 0 : 1, System.currentTimeMillis() - beginTime);
    }
}
