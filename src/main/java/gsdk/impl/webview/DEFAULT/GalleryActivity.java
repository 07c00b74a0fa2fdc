package gsdk.impl.webview.DEFAULT;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.module.webview.WebViewService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The image viewer that a page's "gallery" call opens (GalleryHelper): one page per image, starting
 * at the given one, with "n/total" above. A tap on an image closes it.
 */
public class GalleryActivity extends FragmentActivity {
    public static final String EXTRA_IMAGES = "gsdk_gallery_images";
    public static final String EXTRA_INDEX = "gsdk_gallery_index";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private List<Uri> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsdk_webview_gallery);
        ArrayList<Uri> given = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        if (given != null) {
            images = given;
        }
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (images.isEmpty()) {
            finish();
            return;
        }
        final TextView counter = findViewById(R.id.gsdk_webview_gallery_index);
        ViewPager pager = findViewById(R.id.gsdk_webview_gallery_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageFragment.of(images.get(position));
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + images.size());
            }
        });
        int start = index < 0 || index >= images.size() ? 0 : index;
        pager.setCurrentItem(start, false);
        counter.setText((start + 1) + "/" + images.size());
    }

    /** The number of images shown. */
    public int getImageCount() {
        return images.size();
    }

    /** One image of the viewer, loaded off the main thread. */
    public static class ImageFragment extends Fragment {
        private static final String ARG_URI = "uri";

        static ImageFragment of(Uri uri) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putParcelable(ARG_URI, uri);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final ImageView image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(v -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
            final Uri uri = getArguments() == null ? null : getArguments().getParcelable(ARG_URI);
            final android.content.Context app = inflater.getContext().getApplicationContext();
            new Thread(() -> {
                Bitmap bitmap = load(app, uri);
                if (bitmap != null) {
                    image.post(() -> image.setImageBitmap(bitmap));
                }
            }, "gsdk_gallery_load").start();
            return image;
        }

        private static Bitmap load(android.content.Context context, Uri uri) {
            if (uri == null) {
                return null;
            }
            try {
                String scheme = uri.getScheme() == null ? "" : uri.getScheme();
                if (scheme.equals("http") || scheme.equals("https")) {
                    try (Response response = CLIENT.newCall(new Request.Builder().url(uri.toString()).build()).execute()) {
                        return response.isSuccessful() && response.body() != null
                                ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                    }
                }
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    return in == null ? null : BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                WebViewService.logUtil.w("gallery", "can not load " + uri + ": " + e);
                return null;
            }
        }
    }
}
