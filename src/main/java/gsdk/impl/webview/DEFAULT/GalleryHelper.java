package gsdk.impl.webview.DEFAULT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the image viewer (GalleryActivity) on a page's images, at the given one.
 */
public class GalleryHelper {

    public void open(Context context, List<Uri> images, int index) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putParcelableArrayListExtra(GalleryActivity.EXTRA_IMAGES, new ArrayList<>(images));
        intent.putExtra(GalleryActivity.EXTRA_INDEX, index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
