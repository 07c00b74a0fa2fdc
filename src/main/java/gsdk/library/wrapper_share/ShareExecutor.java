/*
 * Runs one share. share sets up the shared state, checks the channel and the activity, then
 * branches on the strategy: either the channel's own share, or one of the library's ways (system
 * share sheet, token dialog, token dialog with images, image token dispatch, or video guide). The
 * library's ways that wait on a dialog, a download or a permission return true at once and report
 * later from their callbacks. TokenCallback turns a dialog's click or dismiss into the next step
 * or a cancel, and tokenEvent and permissionEvent tell the content's event callback about each
 * step. Intents always start from the current activity held by ShareSdkManager.
 */
package gsdk.library.wrapper_share;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.callback.IShareTokenGenerator;
import com.bytedance.ug.sdk.share.api.callback.RequestPermissionsCallback;
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.api.depend.ISharePermissionConfig;
import com.bytedance.ug.sdk.share.api.ui.IShareDialog;
import com.bytedance.ug.sdk.share.api.ui.IShareTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.ISystemOptShareTokenDialog;
import com.bytedance.ug.sdk.share.api.ui.IVideoGuideDialog;
import com.bytedance.ug.sdk.share.impl.callback.ImageShareBitmapCallback;
import com.bytedance.ug.sdk.share.impl.callback.VideoShareCallback;
import com.bytedance.ug.sdk.share.impl.share.api.IShare;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import gsdk.impl.share.image_share.ImageShareDispatcher;

/**
 * Shares one content to its channel, by its strategy (see ShareStrategy). Every way ends in one
 * result on the content's event callback: a channel's own share reports it (at once, or when its app
 * answers through an activity result); the library's ways report 10000 once the target app has the
 * content, 10001 when the user closes a dialog first, 10011 when the app is missing.
 */
public final class ShareExecutor {
    /**
     * This permission is requested before the video is copied into the shared Movies folder.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private ShareExecutor() {
    }

    /**
     * Returns false after reporting a failure for bad input. Returns true for ways that have
     * started and will report their result later.
     */
    public static boolean share(Activity activity, SharePanel content) {
        ShareSdkManager sdk = ShareSdkManager.getInstance();
        // This runs before the null check, so even a null content updates the current activity.
        sdk.setCurrentActivity(activity);
        if (content == null) {
            return false;
        }
        ShareChannelType channel = content.getShareChannel();
        // Stored before any failure report, so a channel that answers later through an activity
        // result still finds this share's callback.
        ShareEventManager.getInstance().setShareEventCallback(content.getEventCallback());
        sdk.setLastChannel(channel);
        ShareLogger.i("share to " + channel + " by " + content.getShareStrategy() + ", params "
                + ShareEventTracker.getInstance().getEventParams());
        // Read back through the manager rather than taken from the argument.
        Activity current = sdk.getCurrentActivity();
        // A null channel ends with 10014 and a missing current activity with 10016, both before
        // any strategy runs.
        if (channel == null) {
            ShareResult.reportFailure(10014, content);
            return false;
        }
        if (current == null) {
            ShareResult.reportFailure(10016, content);
            return false;
        }
        // A null strategy counts as NORMAL and goes to the channel's own share.
        ShareStrategy strategy = content.getShareStrategy() == null ? ShareStrategy.NORMAL : content.getShareStrategy();
        switch (strategy) {
            case SHARE_WITH_COMPONENT:
                // Aims the system sheet at the channel module's package. Without that module the
                // package is null and the chooser opens instead.
                return systemShare(content, ShareChannelManager.getPackageName(channel));
            case SHARE_WITH_TOKEN:
                return tokenShare(current, content);
            case SHARE_WITH_COMPONET_OPTIMIZE:
                return systemOptShare(current, content);
            case SHARE_WITH_IMAGE_TOKEN:
                if (ImageShareDispatcher.getInstance().share(current, channel, content)) {
                    return true;
                }
                // When the dispatcher declines, this method reports 10002 itself.
                ShareResult.reportFailure(10002, content);
                return false;
            case SHARE_WITH_VIDEO:
                return videoShare(content);
            default:
                return channelShare(current, content);
        }
    }

    /** The channel's own share; SYSTEM and COPY_LINK are the library's. */
    private static boolean channelShare(Activity activity, SharePanel content) {
        ShareChannelType channel = content.getShareChannel();
        // SYSTEM has no module; it is the plain system share with no target package.
        if (channel == ShareChannelType.SYSTEM) {
            return systemShare(content, null);
        }
        if (channel == ShareChannelType.COPY_LINK) {
            // Copies the target url, or the text form of the content when there is no url. For
            // example, no url and text "Hi" copies "Hi".
            String link = TextUtils.isEmpty(content.getTargetUrl()) ? shareText(content) : content.getTargetUrl();
            if (TextUtils.isEmpty(link)) {
                // 10022 when neither the url nor the text gives anything.
                ShareResult.reportFailure(10022, content);
                return false;
            }
            copy(activity, link);
            // The copy counts as done at once, so 10000 is reported right away.
            ShareResult.reportFailure(10000, content);
            return true;
        }
        IShare share = ShareChannelManager.getChannel(channel, activity);
        // The share is null when the channel's module is not in the build; that is reported as
        // 10014.
        if (share == null) {
            ShareResult.reportFailure(10014, content);
            return false;
        }
        // From here the channel reports its own result.
        return share.doShare(content);
    }

    /** The content as text: the text (or title), followed by the link. */
    static String shareText(SharePanel content) {
        // Text wins over title. For example, empty text, title "T" and link "L" give "T L"; no
        // link gives "T"; no text and no title give "L".
        String text = !TextUtils.isEmpty(content.getText()) ? content.getText() : content.getTitle();
        String link = content.getTargetUrl();
        if (TextUtils.isEmpty(link)) {
            return text;
        }
        return TextUtils.isEmpty(text) ? link : text + " " + link;
    }

    /** Starts the intent from the current activity; false when nothing can take it. */
    static boolean start(SharePanel content, Intent intent) {
        // Uses the current activity, not any activity a caller holds; when none is set, nothing
        // starts.
        Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            ShareLogger.e("can not start " + intent + ": " + e);
            return false;
        }
    }

    /**
     * The system share sheet with the content's text, or its image when the content is marked for an image
     * system share, aimed at the app when packageName is given.
     */
    private static boolean systemShare(SharePanel content, String packageName) {
        // A named package that is not installed stops the share with 10011 before any intent is
        // built.
        if (packageName != null && !ShareUtils.isAppInstalled(packageName)) {
            ShareResult.reportFailure(10011, content);
            return false;
        }
        // Only IMAGE switches to an image share; every other system share type, including null,
        // shares text.
        if (content.getSystemShareType() == ShareContentType.IMAGE) {
            return systemShareImage(content, packageName);
        }
        String text = shareText(content);
        // 10030 when there is no text, no title and no link.
        if (TextUtils.isEmpty(text)) {
            ShareResult.reportFailure(10030, content);
            return false;
        }
        return systemSend(content, packageName, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text));
    }

    /** The content's image (its bitmap, or the one loaded from its image url) as a file's content Uri. */
    private static boolean systemShareImage(final SharePanel content, final String packageName) {
        // 10051 when there is neither a bitmap nor an image url.
        if (content.getImage() == null && TextUtils.isEmpty(content.getImageUrl())) {
            ShareResult.reportFailure(10051, content);
            return false;
        }
        final ShareImageHelper image = new ShareImageHelper();
        image.loadBitmap(content, new ImageShareBitmapCallback() {
            @Override
            public void onShareSuccess(Bitmap bitmap) {
                // The bitmap is saved to a cache file first, because the intent carries a file's
                // Uri, not pixels.
                String path = image.saveToCache(bitmap);
                Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
                // The current activity is read again here because the load may finish after it has
                // changed. A failed save, or no activity, gives 10052.
                if (path == null || activity == null) {
                    ShareResult.reportFailure(10052, content);
                    return;
                }
                systemSend(content, packageName, new Intent(Intent.ACTION_SEND).setType("image/png")
                        .putExtra(Intent.EXTRA_STREAM, ShareFileUris.uriOf(activity, path, true))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }

            @Override
            public void onShareFailed() {
                ShareResult.reportFailure(10054, content);
            }
        });
        // True means the load has started; the result arrives through the callback.
        return true;
    }

    /** Sends the intent, with the title as its subject, to the app or through the chooser. */
    private static boolean systemSend(SharePanel content, String packageName, Intent send) {
        if (!TextUtils.isEmpty(content.getTitle())) {
            // An empty title adds no subject. The chooser below also uses the title as its
            // heading.
            send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        }
        // setPackage returns the same intent, so with a package the intent goes straight to that
        // app and no chooser appears.
        Intent intent = packageName != null ? send.setPackage(packageName) : Intent.createChooser(send, content.getTitle());
        return launched(content, start(content, intent));
    }

    /** Opens the channel's app; for the library's own channels there is no app, and that is fine. */
    private static boolean openApp(SharePanel content) {
        String packageName = ShareChannelManager.getPackageName(content.getShareChannel());
        // No package means a library channel with no app of its own, which counts as done: 10000
        // and true.
        if (packageName == null) {
            ShareResult.reportFailure(10000, content);
            return true;
        }
        Context context = ShareSdkManager.getInstance().getApplication();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and that is reported as 10011.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ShareResult.reportFailure(10011, content);
            return false;
        }
        return launched(content, start(content, intent));
    }

    /**
     * Turns whether an intent started into the share's result. If it started, the callback is told
     * an app is about to launch and 10000 is reported; if not, 10002 is reported. Either way, the
     * flag is returned unchanged.
     */
    private static boolean launched(SharePanel content, boolean started) {
        if (started) {
            ShareEventCallback callback = content.getEventCallback();
            if (callback != null) {
                // Sent before 10000, so listeners hear about the launch before the result.
                callback.onWillLaunchThirdAppEvent(content.getShareChannel());
            }
            ShareResult.reportFailure(10000, content);
        } else {
            ShareResult.reportFailure(10002, content);
        }
        return started;
    }

    private static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service nothing is copied, and no error is raised.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
        }
    }

    /**
     * The token dialog: it shows the content with a token; its button copies the text and opens the
     * channel's app. Closing it first cancels the share.
     */
    private static boolean tokenShare(final Activity activity, final SharePanel content) {
        // The token and its text are made once and shared by the dialog info, the copy and the
        // events.
        final TokenShareInfo info = token(content);
        // Set on the content before initTokenDialog, so the dialog can read it while it is set up.
        content.setTokenDialogInfo(new TokenDialogInfo(content.getTitle(), info.text, null));
        IShareTokenDialog dialog = ShareConfigManager.getInstance().getShareTokenDialog(activity);
        dialog.initTokenDialog(content, new TokenCallback(TokenDialogType.TOKEN, info, content, dialog) {
            @Override
            void onCopy(ArrayList<Uri> images) {
                copy(activity, info.text);
                // openApp reports the result, including 10011 when the app has no launch intent.
                openApp(content);
            }
        });
        // Returns true once the dialog is shown; the outcome comes from the click or the dismiss.
        return showDialog(dialog, TokenDialogType.TOKEN, info, content);
    }

    /**
     * The token dialog with the content's image: its button copies the text and sends the text and
     * the image to the channel's app.
     */
    private static boolean systemOptShare(final Activity activity, final SharePanel content) {
        final TokenShareInfo info = token(content);
        content.setTokenDialogInfo(new TokenDialogInfo(content.getTitle(), info.text, null));
        ArrayList<Uri> images = new ArrayList<>();
        // The content's bitmap is saved to cache before the dialog opens. A failed save leaves the
        // list empty, and the dialog gets no image.
        String path = new ShareImageHelper().saveToCache(content.getImage());
        if (path != null) {
            images.add(ShareFileUris.uriOf(activity, path, true));
        }
        ISystemOptShareTokenDialog dialog = ShareConfigManager.getInstance().getSystemOptShareTokenDialog(activity);
        // The dialog receives the images so it can show them and hand them back on click.
        dialog.initTokenDialog(content, images, new TokenCallback(TokenDialogType.SYSTEM_OPT_TOKEN, info, content, dialog) {
            @Override
            void onCopy(ArrayList<Uri> uris) {
                copy(activity, info.text);
                String packageName = ShareChannelManager.getPackageName(content.getShareChannel());
                Intent intent;
                // The dialog may pass back no Uris, which also happens when its one-argument
                // onClick is used; then only text is sent.
                if (uris == null || uris.isEmpty()) {
                    intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
                } else {
                    intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra(Intent.EXTRA_TEXT, info.text);
                // When the channel has no package, the chooser opens with no title.
                launched(content, start(content, packageName == null ? Intent.createChooser(intent, null)
                        : intent.setPackage(packageName)));
            }
        });
        return showDialog(dialog, TokenDialogType.SYSTEM_OPT_TOKEN, info, content);
    }

    /**
     * The video way: the video is fetched, saved to the album (Movies), and the guide dialog tells the
     * user to share it from the channel's app, which its button opens.
     */
    private static boolean videoShare(final SharePanel content) {
        // 10061 when there is no video url.
        if (TextUtils.isEmpty(content.getVideoUrl())) {
            ShareResult.reportFailure(10061, content);
            return false;
        }
        new VideoShareUploader().prepareVideo(content, new VideoShareCallback() {
            @Override
            public void onShareSuccess(final String path) {
                final Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
                // The activity is read when the download ends, because it may have changed by
                // then; no activity gives 10016.
                if (activity == null) {
                    ShareResult.reportFailure(10016, content);
                    return;
                }
                requestPermission(activity, content, STORAGE, new RequestPermissionsCallback() {
                    @Override
                    public void onGranted() {
                        // A failed copy into Movies gives 10066, the same code as a failed
                        // download.
                        if (saveToAlbum(activity, new File(path), Environment.DIRECTORY_MOVIES) == null) {
                            ShareResult.reportFailure(10066, content);
                            return;
                        }
                        // The info carries no token and uses the video's path as its text.
                        TokenShareInfo info = new TokenShareInfo(null, path);
                        IVideoGuideDialog dialog = ShareConfigManager.getInstance().getVideoGuideDialog(activity);
                        dialog.initTokenDialog(content, new TokenCallback(TokenDialogType.VIDEO_GUIDE, info, content, dialog) {
                            @Override
                            void onCopy(ArrayList<Uri> images) {
                                // The button only opens the channel's app; nothing is copied to
                                // the clipboard.
                                openApp(content);
                            }
                        });
                        showDialog(dialog, TokenDialogType.VIDEO_GUIDE, info, content);
                    }

                    @Override
                    public void onDenied(String permission) {
                        // A refused permission ends the share with 10002.
                        ShareResult.reportFailure(10002, content);
                    }
                });
            }

            @Override
            public void onShareFailed() {
                ShareResult.reportFailure(10066, content);
            }
        });
        // True means the download has started; the result comes later.
        return true;
    }

    private static TokenShareInfo token(SharePanel content) {
        // A fresh token is made on each call by the UUID generator.
        String token = new IShareTokenGenerator.UuidShareTokenGenerator().generateShareToken(content);
        String text = shareText(content);
        // For example, text "Hi L" and token "t" give "Hi L #t"; with no text at all the result is
        // just "#t".
        return new TokenShareInfo(token, (TextUtils.isEmpty(text) ? "" : text + " ") + "#" + token);
    }

    private static boolean showDialog(IShareDialog dialog, TokenDialogType type, TokenShareInfo info, SharePanel content) {
        // The SHOW event is sent after the dialog is shown.
        dialog.show();
        tokenEvent(type, TokenDialogAction.SHOW, info, content);
        // Always true: showing the dialog counts as the share starting.
        return true;
    }

    public static void tokenEvent(TokenDialogType type, TokenDialogAction action, TokenShareInfo info, SharePanel content) {
        ShareEventCallback callback = content.getEventCallback();
        // With no callback, the event is dropped.
        if (callback != null) {
            callback.onTokenDialogEvent(type, action, info, content);
        }
    }

    /**
     * Asks for the permission through the app's permission config when it is not granted yet; the
     * share's callback hears SHOW, then GRANTED or DENIED.
     */
    public static void requestPermission(Activity activity, final SharePanel content, String permission,
                                         final RequestPermissionsCallback callback) {
        ISharePermissionConfig config = ShareConfigManager.getInstance().getPermissionConfig();
        // With no permission config, or with the permission already held, the callback hears
        // onGranted at once and no event is sent.
        if (config == null || config.hasPermission(activity, permission)) {
            callback.onGranted();
            return;
        }
        // SHOW is sent with the permission name. GRANTED below is sent with null, and DENIED with
        // the name the config reports.
        permissionEvent(PermissionType.SHOW, content, permission);
        config.requestPermissions(activity, new String[]{permission}, content, new RequestPermissionsCallback() {
            @Override
            public void onGranted() {
                permissionEvent(PermissionType.GRANTED, content, null);
                callback.onGranted();
            }

            @Override
            public void onDenied(String denied) {
                permissionEvent(PermissionType.DENIED, content, denied);
                callback.onDenied(denied);
            }
        });
    }

    private static void permissionEvent(PermissionType type, SharePanel content, String permission) {
        ShareEventCallback callback = content == null ? null : content.getEventCallback();
        if (callback != null) {
            callback.onPermissionEvent(type, content, permission);
        }
    }

    /** Copies the file into the shared album folder (Pictures, Movies) and has it scanned; its path, or null. */
    public static String saveToAlbum(Context context, File file, String folder) {
        // The target keeps the source's file name, so an existing file with that name in the
        // folder is overwritten.
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        File target = new File(dir, file.getName());
        // A missing folder is created; if that fails, nothing is copied and the result is null.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Any read or write failure is logged and gives null.
            ShareLogger.e("can not save " + file + " to the album: " + e);
            return null;
        }
        // scanFile works in the background, so the path is returned before the scan ends and the
        // file may not show in galleries at once.
        MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
        return target.getPath();
    }

    /**
     * A token dialog's callback: the button dismisses the dialog and goes on (onCopy); a dismiss
     * before it cancels the share (10001). The share's callback hears each step.
     */
    abstract static class TokenCallback implements IShareDialog.ITokenDialogCallback {
        private final TokenDialogType type;
        private final TokenShareInfo info;
        private final SharePanel content;
        private final IShareDialog dialog;
        /**
         * Set by the first click or dismiss. After that, later clicks and dismisses do nothing, so
         * the share gets exactly one outcome.
         */
        private boolean clicked;

        TokenCallback(TokenDialogType type, TokenShareInfo info, SharePanel content, IShareDialog dialog) {
            this.type = type;
            this.info = info;
            this.content = content;
            this.dialog = dialog;
        }

        abstract void onCopy(ArrayList<Uri> images);

        @Override
        public void onClick(boolean copy) {
            // The one-argument click passes no images, which systemOptShare's onCopy treats as a
            // text-only send.
            onClick(copy, null);
        }

        @Override
        public void onClick(boolean copy, ArrayList<Uri> images) {
            if (clicked) {
                return;
            }
            // Set before dismissing, so a dismiss that the dialog reports for this same close
            // doesn't count as a cancel.
            clicked = true;
            tokenEvent(type, TokenDialogAction.CLICK, info, content);
            // Only a dialog that is still showing is dismissed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Runs after the dialog has been dismissed.
            onCopy(images);
        }

        @Override
        public void onDismiss() {
            // A dismiss with no click before it means the user closed the dialog: a DISMISS event
            // is sent, then 10001 is reported.
            if (!clicked) {
                clicked = true;
                tokenEvent(type, TokenDialogAction.DISMISS, info, content);
                ShareResult.reportFailure(10001, content);
            }
        }
    }
}
