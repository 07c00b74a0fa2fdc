/*
 * Loads an image URL into an ImageView through Glide with DiskCacheStrategy.ALL, so both the
 * source data and the decoded result are cached on disk. The given drawable resource is shown
 * while the image loads and again if loading fails.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class NetworkImageLoader {
    public static void setNetworkImage(Context context, ImageView imageView, String imageUrl,
            int defaultImageId) {
        RequestOptions requestOptions =
                new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(defaultImageId)
                        .error(defaultImageId);
        Glide.with(context).load(imageUrl).apply(requestOptions).into(imageView);
    }
}
