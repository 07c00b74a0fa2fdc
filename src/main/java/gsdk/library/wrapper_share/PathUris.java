package gsdk.library.wrapper_share;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/** The Uri of a local file path (or of a Uri given as text); null for none. */
public final class PathUris {
    private PathUris() {
    }

    public static Uri uriOf(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }
}
