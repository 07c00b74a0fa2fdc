/*
 * Implements two gallery bridge calls, and both reply with an error when the context has no
 * activity. The synchronous call opens a viewer on a list of image URIs through GalleryHelper. The
 * asynchronous call saves an image from a URL through ImageSaver and answers from that call's
 * callback. Results carry a code field, 1 for success and 0 otherwise; a successful save also adds
 * the file path.
 */
package gsdk.impl.webview.DEFAULT;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.ttgame.module.webview.WebViewService;

import gsdk.library.wrapper_jsbridge.BridgeMethodResult;
import gsdk.library.wrapper_jsbridge.JsBridgeContext;
import gsdk.library.wrapper_utility.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryBridgeImpl extends GalleryBridge {

    private static final String TAG = "n";

    /**
     * One helper per instance, reused for every gallery call this object handles.
     */
    private GalleryHelper galleryLauncher = new GalleryHelper();

    @NotNull
    @Override
    public BridgeMethodResult gallery(JsBridgeContext context, JSONObject params) {
        WebViewService.logUtil.i("gallery", String.valueOf(params));

        JSONObject resultJson = new JSONObject();

        Activity activity = context.getActivity();

        if (activity == null) {
            return BridgeMethodResult.Companion.error("Activity is null", resultJson);
        }

        // If an exception occurs here, resultJson may be left without a code, but success is still
        // returned.
        try {
            if (openGallery(activity, params)) {
                resultJson.put("code", 1);
            } else {
                resultJson.put("code", 0);
            }
        } catch (Exception e) {
            // do nothing
        }

        return BridgeMethodResult.Companion.success(resultJson, "success");
    }

    @BridgeMethod("saveImage")
    @NotNull
    public void saveImage(@BridgeContext JsBridgeContext context, @BridgeParam(value = "__all_params__") JSONObject params) {
        WebViewService.logUtil.i("saveImage", String.valueOf(params));

        JSONObject resultJson = new JSONObject();

        Activity activity = context.getActivity();

        if (activity == null) {
            context.respond(BridgeMethodResult.Companion.error("Activity is null", resultJson));
            return;
        }

        String url = params.optString("url");

        // optBoolean yields false when show_toast is missing.
        boolean showHint = params.optBoolean("show_toast");

        // The response is sent from the save callback, not from this method, so the reply arrives
        // whenever that callback runs.
        ImageSaver.save(activity, url, showHint,
                (result, image) -> {
                    notifySaveResult(
                            resultJson,
                            context,
                            result, image
                    );
                });
    }

    /**
     * Writes into the resultJson created by saveImage. On success it records code 1 and the file's
     * absolute path and answers success; otherwise it records code 0 and answers with the error
     * "fail". The image is read only on success.
     */
    private static void notifySaveResult(JSONObject resultJson, @BridgeContext JsBridgeContext context, boolean result, File image) {
        WebViewService.logUtil.d("saveImage", "success:" + result + " image:" + image);

        if (result) {
            try {
                resultJson.put("code", 1);
                resultJson.put("path", image.getAbsoluteFile());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            context.respond(BridgeMethodResult.Companion.success(resultJson, "success"));
        } else {
            try {
                resultJson.put("code", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            context.respond(BridgeMethodResult.Companion.error("fail", resultJson));
        }
    }

    /**
     * Reads image URLs from the "images" array and the start position from "index", which defaults
     * to 0. An out-of-range index is reset to 0: with three images and index 5, seq becomes 0.
     * Returns true only when at least one URI was parsed and the viewer was opened; a missing or
     * empty array, or any exception, returns false.
     */
    private boolean openGallery(Context context, JSONObject params) {
        try {
            int seq = params.optInt("index", 0);
            List<Uri> uriList = new ArrayList<>();

            JSONArray array = params.optJSONArray("images");
            if (array != null) {
                if (array.length() > 0) {
                    for (int i = 0, count = array.length(); i < count; i++) {
                        uriList.add(Uri.parse(array.getString(i)));
                    }
                }
            }

            if (uriList.isEmpty()) {
                // image_list 读取后未使用
                params.optJSONArray("image_list");
            }

            if (seq < 0 || seq >= uriList.size()) {
                seq = 0;
            }

            if (!uriList.isEmpty()) {
                openGalleryImages(context, uriList, seq);
                return true;
            }
        } catch (Exception e) {
            if (Logger.isDebug()) {
                Logger.debug(TAG, "call gallery fail: " + e);
            }
        }

        return false;
    }

    /**
     * Guards against null or empty lists, so GalleryHelper.open is only called with at least one
     * image.
     */
    private void openGalleryImages(Context context, List<Uri> images, int index) {
        if (images != null && !images.isEmpty()) {
            this.galleryLauncher.open(context, images, index);
        }
    }
}
