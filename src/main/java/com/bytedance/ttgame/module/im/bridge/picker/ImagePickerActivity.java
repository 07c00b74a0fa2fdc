/*
 * Runs one pick per launch. onCreate starts the system chooser, onActivityResult collects the
 * returned Uris, and report hands them on once and finishes. ImagePicker.Companion supplies the
 * image limit, which is read twice: when the request is built and when results are trimmed. A
 * missing picker and a cancelled pick both end in report with an empty list, so the caller still
 * gets an answer.
 */
package com.bytedance.ttgame.module.im.bridge.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen ImagePicker.start opens: it asks the system picker for images (several when
 * ImagePicker.imageCount is above 1), hands at most imageCount of the picked Uris to
 * ImagePicker.getImageUri, which copies them and reports their paths, and closes. A cancelled pick
 * reports no paths.
 */
public class ImagePickerActivity extends Activity {
    static final int REQUEST_PICK = 1001;
    private static final String TAG = "ImagePicker";
    /**
     * Makes sure getImageUri is called at most once by this instance, even if report runs again.
     */
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsdk_im_image_picker);
        // After the activity is recreated, the chooser started by the first instance is still open
        // and its result comes to onActivityResult, so launching again would open a second
        // chooser.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // Asks for multiple selection only when the limit is above 1. A picker that ignores the
        // flag still works, because onActivityResult also accepts a single data Uri.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, ImagePicker.Companion.getImageCount() > 1);
        try {
            startActivityForResult(Intent.createChooser(pick, getString(R.string.gsdk_im_picker_title)), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            SdkLog.e(TAG, "no image picker on the device: " + e);
            report(new ArrayList<Uri>());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests are ignored, with no report and no finish.
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A cancelled pick, or a result with no intent, leaves the list empty, and the empty list
        // is still reported.
        if (resultCode == RESULT_OK && data != null) {
            // A limit of 0 or less is raised to 1. For example, with a limit of 3 and 5 images
            // picked, the first 3 are kept.
            int max = Math.max(1, ImagePicker.Companion.getImageCount());
            ClipData clip = data.getClipData();
            // Multi-select results arrive as ClipData. Items with a null Uri are skipped and don't
            // count toward the limit.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && uris.size() < max; i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        report(uris);
    }

    private void report(List<Uri> uris) {
        // The flag is set before the call, so a second report made while getImageUri runs does not
        // report twice.
        if (!reported) {
            reported = true;
            ImagePicker.Companion.getImageUri(uris);
        }
        // finish runs on every call, even a repeated one, so the screen always closes.
        finish();
    }
}
