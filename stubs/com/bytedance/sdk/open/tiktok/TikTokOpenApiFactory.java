package com.bytedance.sdk.open.tiktok;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.share.Share;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the TikTok Open SDK's entry (not served from a public registry). The API it creates
 * hands a share to the installed TikTok app (com.zhiliaoapp.musically, else com.ss.android.ugc.trill)
 * as an ACTION_SEND(_MULTIPLE) intent carrying the videos, the client key, the state and the hash tags.
 */
public class TikTokOpenApiFactory {
    static final String[] PACKAGES = {"com.zhiliaoapp.musically", "com.ss.android.ugc.trill"};
    private static TikTokOpenConfig config;

    public static void init(TikTokOpenConfig openConfig) {
        config = openConfig;
    }

    public static TikTokOpenApi create(final Activity activity) {
        final String clientKey = config == null ? null : config.clientKey;
        return new TikTokOpenApi() {
            @Override
            public boolean isAppSupportShare() {
                return installed() != null;
            }

            @Override
            public boolean isShareSupportFileProvider() {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            }

            @Override
            public boolean share(Share.Request request) {
                String target = installed();
                if (target == null || request == null || request.mMediaContent == null
                        || request.mMediaContent.mMediaObject == null) {
                    return false;
                }
                ArrayList<Uri> videos = new ArrayList<>();
                for (String path : request.mMediaContent.mMediaObject.mVideoPaths) {
                    videos.add(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
                }
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/*").setPackage(target)
                        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, videos)
                        .putExtra("client_key", clientKey)
                        .putExtra("state", request.mState)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (request.mHashTagList != null) {
                    intent.putStringArrayListExtra("hashtags", request.mHashTagList);
                }
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }

            private String installed() {
                for (String name : PACKAGES) {
                    try {
                        activity.getPackageManager().getPackageInfo(name, 0);
                        return name;
                    } catch (PackageManager.NameNotFoundException e) {
                        // try the next one
                    }
                }
                return null;
            }
        };
    }
}
