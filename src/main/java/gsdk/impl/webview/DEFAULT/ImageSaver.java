package gsdk.impl.webview.DEFAULT;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.module.webview.WebViewService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a page's image to the device's pictures: it fetches the image (http(s), data:, content: or
 * file: URL) into the app's cache, then puts it into the shared images (MediaStore from Android 10,
 * the Pictures directory before), shows a toast if asked, and tells the result (with the saved
 * file) on the main thread.
 */
public final class ImageSaver {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Callback {
        void onResult(boolean success, File image);
    }

    private ImageSaver() {
    }

    public static void save(Activity activity, String url, boolean showToast, Callback callback) {
        final Context context = activity.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File saved = null;
            try {
                saved = saveNow(context, url);
            } catch (Exception e) {
                WebViewService.logUtil.w("saveImage", "failed: " + e);
            }
            final File image = saved;
            main.post(() -> {
                if (showToast) {
                    Toast.makeText(context, image != null ? R.string.gsdk_webview_save_image_success
                            : R.string.gsdk_webview_save_image_fail, Toast.LENGTH_SHORT).show();
                }
                callback.onResult(image != null, image);
            });
        }, "gsdk_save_image").start();
    }

    private static File saveNow(Context context, String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no image url");
        }
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        File cached = new File(context.getCacheDir(), name);
        fetch(context, url, cached);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String path = MediaStoreSaverKt.saveToPublicMedia(context, cached, MediaType.MIME_TYPE_IMAGE, name, true);
                return path == null ? null : new File(path);
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("no pictures directory");
            }
            File target = new File(dir, name);
            copy(new java.io.FileInputStream(cached), target);
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()},
                    new String[]{MediaType.MIME_TYPE_IMAGE.getValue()}, null);
            return target;
        } finally {
            cached.delete();
        }
    }

    private static void fetch(Context context, String url, File target) throws IOException {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        if (scheme.equals("http") || scheme.equals("https")) {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                copy(response.body().byteStream(), target);
            }
        } else if (scheme.equals("data")) {
            int comma = url.indexOf(',');
            if (comma < 0 || !url.substring(0, comma).endsWith(";base64")) {
                throw new IOException("not a base64 data URL");
            }
            byte[] bytes = Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
            try (OutputStream out = new FileOutputStream(target)) {
                out.write(bytes);
            }
        } else {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("can not read " + url);
            }
            copy(in, target);
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
