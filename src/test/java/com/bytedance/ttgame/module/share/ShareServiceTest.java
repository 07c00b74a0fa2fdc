/*
 * Drives the share module end to end under Robolectric. Shares start through IShareService,
 * through the tunnel_unity bridge, or at the share library itself. Each test checks what leaves
 * the app (started intents, the clipboard, files in the public album, dialogs) and what the game
 * hears. Media comes from GameServer at baseUrl(), and channel apps are made present with
 * install(). Events records every callback as a short step string, so the order of events is
 * compared as a list. setUp must run before each test because the library and FileProvider keep
 * static state while Robolectric changes the application.
 */
package com.bytedance.ttgame.module.share;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.OnTTDownloadListener;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareDownloadStatus;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTSharePermissionType;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.entity.TTShareStatus;
import com.bytedance.ttgame.module.share.api.panel.ITTPanelItem;
import com.bytedance.ttgame.module.share.api.panel.OnTTPanelActionCallback;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;
import gsdk.impl.share.DEFAULT.DimmedSharePanel;
import gsdk.impl.share.DEFAULT.DownloadProgressDialogImpl;
import gsdk.impl.share.DEFAULT.ShareTokenDialog;
import gsdk.impl.share.DEFAULT.SystemOptShareTokenDialog;
import gsdk.impl.share.DEFAULT.VideoGuideDialog;
import gsdk.impl.share.image_share.LongImageContentHolder;
import gsdk.library.wrapper_share.DownloadStatus;
import gsdk.library.wrapper_share.PermissionType;
import gsdk.library.wrapper_share.ShareChannelType;
import gsdk.library.wrapper_share.ShareContentType;
import gsdk.library.wrapper_share.ShareData;
import gsdk.library.wrapper_share.SharePanel;
import gsdk.library.wrapper_share.SharePanelConfig;
import gsdk.library.wrapper_share.ShareRequestBuilder;
import gsdk.library.wrapper_share.ShareResult;
import gsdk.library.wrapper_share.ShareSdk;
import gsdk.library.wrapper_share.ShareSdkManager;
import gsdk.library.wrapper_share.TokenDialogAction;
import gsdk.library.wrapper_share.TokenDialogType;
import gsdk.library.wrapper_share.TokenShareInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(ServerRunner.class)
public class ShareServiceTest {
    private Application app;
    private IShareService service;
    /**
     * A fresh, resumed activity per test. setUp also makes it UnityPlayer.currentActivity, so
     * calls coming over the Unity bridge find a host.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Robolectric gives each test an application and data dir of its own, while the share library and
        // FileProvider (its static cache of roots) keep the first test's.
        app = RuntimeEnvironment.getApplication();
        // Registering again hands the library this test's application in place of the one it kept.
        ShareSdk.register(app);
        // FileProvider's static sCache map is read by reflection and cleared. The next Uri is then
        // built from this test's data dir; without this, shared Uris would point under an earlier
        // test's dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        service = ModuleManager.INSTANCE.getService(IShareService.class);
        // setup() takes the activity through create, start and resume, so dialogs and started
        // intents can be recorded on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    // ---- jobs ----

    /** The boot task registers and inits the share library with the "share" block of config.json. */
    @Test
    public void bootInitsTheShareLibraryFromTheConfig() {
        // These values are read at boot. The TikTok client key checked here is the one the TikTok
        // share later puts into its intent, and the Douyin key is expected to be empty.
        assertEquals("game_share_panel", ShareService.shareConfig.panelId);
        assertEquals("10000", ShareService.shareConfig.appId);
        assertEquals("game-tiktok-client-key", ShareSdkManager.getInstance().getTikTokClientKey());
        assertEquals("", service.getDouyinKey());
    }

    /** Unity shows the dimmed panel; picking "copy link" shares there and the result answers the call. */
    @Test
    public void unityShowsThePanelAndAPickShares() throws Exception {
        // UnityPlayer.sentMessages is a static list shared by all tests. Only messages after this
        // count belong to this test.
        int sent = UnityPlayer.sentMessages.size();
        // The panel's result reaches Unity later as a message carrying callbackId s1, not as the
        // return value of this call.
        GBridgeManager.call("tunnel_unity", "{\"callName\":\"showSharePanel\",\"callbackId\":\"s1\",\"data\":{\"model\":"
                + "{\"contentType\":\"H5\",\"title\":\"Raid\",\"text\":\"Join\",\"linkUrl\":\"https://game.example/raid\"}}}");
        // Runs pending main-looper work so the panel dialog exists and is showing before it is
        // looked up.
        idle();
        DimmedSharePanel panel = (DimmedSharePanel) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertEquals(0.5f, panel.getWindow().getAttributes().dimAmount, 0.001f);

        // click finds the item by its ShareChannelType tag and idles the looper afterwards. Every
        // message caused by the pick is therefore sent before the list is read.
        click(panel, ShareChannelType.COPY_LINK);
        // Expected order: the show event, the click on copy_link, the s1 answer with code 0, then
        // a dismiss with shared true. So the answer reaches Unity before the dismiss.
        List<String> unity = unitySince(sent);
        assertTrue(unity.toString(), unity.get(0).contains("\"action\":\"show\""));
        assertTrue(unity.toString(), unity.get(1).contains("\"action\":\"click\",\"channel\":\"copy_link\""));
        JSONObject result = json(unity.get(2));
        assertEquals("s1", result.getString("callbackId"));
        assertEquals(0, result.getJSONObject("data").getInt("code"));
        assertTrue(unity.toString(), unity.get(3).contains("\"action\":\"dismiss\",\"shared\":true"));
        // Copy link puts the model's linkUrl on the clipboard unchanged.
        assertEquals("https://game.example/raid", clipboard());
    }

    /** Unity's panel: "save image" saves the content's imageUrl; closing the panel answers the call with the cancel. */
    @Test
    public void unityPanelSavesTheImageUrlAndAnswersItsClose() throws Exception {
        // The permission is granted up front, so the save runs without a permission request to
        // answer.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int sent = UnityPlayer.sentMessages.size();
        String model = "{\"contentType\":\"IMAGE\",\"imageUrl\":\"" + GameServer.baseUrl() + "share/media/poster.png\"}";
        GBridgeManager.call("tunnel_unity", "{\"callName\":\"showSharePanel\",\"callbackId\":\"s2\",\"data\":{\"model\":" + model + "}}");
        idle();
        // The IMAGE_SHARE item downloads imageUrl from GameServer and saves it.
        click(ShadowDialog.getLatestDialog(), ShareChannelType.IMAGE_SHARE);
        assertEquals(0, unityAnswer(sent, "s2").getInt("code"));
        // Exactly one file in the public Pictures folder means the image was written once.
        assertEquals(1, album(Environment.DIRECTORY_PICTURES).length);

        // A second panel in the same test. unityAnswer matches by callback id, so reading from the
        // same start count picks s3's answer and not s2's.
        GBridgeManager.call("tunnel_unity", "{\"callName\":\"showSharePanel\",\"callbackId\":\"s3\",\"data\":{\"model\":" + model + "}}");
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing without a pick answers the call with -410001.
        assertEquals(-410001, unityAnswer(sent, "s3").getInt("code"));
    }

    /** A text share without the panel hands the text to the channel's app. */
    @Test
    public void textShareOpensTheApp() {
        // install() makes the package resolvable with a launcher activity. Without it this share
        // would refuse with the missing-app code, -410011.
        install("jp.naver.line.android");
        Events events = new Events();
        service.share(activity, model(TTShareItemType.LINE, TTShareContentType.TEXT, events).setTitle("Hi").build());

        // The intent is read right after share() returns, so this path is expected to start the
        // activity before returning.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("jp.naver.line.android", sent.getPackage());
        assertEquals("Hi", sent.getStringExtra(Intent.EXTRA_TEXT));
        events.assertResult(0, TTShareItemType.LINE);
    }

    /** shareContent without the panel: a link goes to the app as its title and url. */
    @Test
    public void linkShareThroughShareContent() {
        install("com.kakao.talk");
        Events events = new Events();
        TTShareContentModel content = new TTShareContentModel(TTShareContentType.H5, TTShareItemType.KAKAO)
                .setTitle("Raid").setWebPageUrl("https://game.example/raid");
        service.shareContent(new TTShareData(activity, content).setEventCallBack(events), false);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.kakao.talk", sent.getPackage());
        assertEquals("Raid https://game.example/raid", sent.getStringExtra(Intent.EXTRA_TEXT));
        events.assertResult(0, TTShareItemType.KAKAO);
    }

    /** An image is downloaded, the storage permission asked for, then saved to the album. */
    @Test
    public void imageIsDownloadedAndSavedOnceThePermissionIsGranted() {
        Events events = new Events();
        TTShareContentModel content = new TTShareContentModel(TTShareContentType.IMAGE, TTShareItemType.IMAGE_SHARE)
                .setImageUrl(GameServer.baseUrl() + "share/media/poster.png");
        // The permission request comes after the image download, so the test waits until the
        // activity has recorded one.
        service.shareContent(new TTShareData(activity, content).setEventCallBack(events), false);
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        // Robolectric does not deliver the result itself. The grant is handed to the service with
        // the request's own code and permissions, which lets the save go on.
        service.onRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        events.assertResult(0, TTShareItemType.IMAGE_SHARE);
        // The permission SHOW step precedes GRANTED, and the result comes last, once the file is
        // saved.
        assertEquals(Arrays.asList("permission SHOW", "permission GRANTED", "result 0"), events.steps);
        assertEquals(1, album(Environment.DIRECTORY_PICTURES).length);
    }

    /** The "video" way: download with its dialog, save, and the guide dialog opens the app. */
    @Test
    public void videoIsSavedAndTheGuideDialogOpensTheApp() {
        install("com.zhiliaoapp.musically");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Events events = new Events();
        // The "video" strategy downloads the video with a progress dialog, saves it, then shows
        // VideoGuideDialog. The wait is on that type because the latest dialog before it can be
        // the progress dialog.
        service.share(activity, model(TTShareItemType.TIKTOK, TTShareContentType.VIDEO, events)
                .setShareStrategy("video").setVideoUrl(GameServer.baseUrl() + "share/media/raid.mp4").build());
        await(() -> ShadowDialog.getLatestDialog() instanceof VideoGuideDialog);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals(app.getString(R.string.share_sdk_video_share_dialog_title),
                text(guide, R.id.share_title_tv));

        // The guide's continue button launches the channel app and reports the result.
        guide.findViewById(R.id.continue_btn).performClick();
        assertEquals("com.zhiliaoapp.musically", shadowOf(activity).getNextStartedActivity().getPackage());
        events.assertResult(0, TTShareItemType.TIKTOK);
        assertEquals(Arrays.asList("download START", "download SUCCESS", "result 0"), events.steps);
        // The served raid.mp4 is expected to be 64 * 1024 = 65536 bytes, so the saved movie's
        // length matches the download.
        assertEquals(64 * 1024, album(Environment.DIRECTORY_MOVIES)[0].length());
    }

    /** The token dialog shows the token; its button copies it and opens the app. */
    @Test
    public void tokenDialogCopiesTheTokenAndOpensTheApp() {
        install("jp.naver.line.android");
        Events events = new Events();
        service.share(activity, model(TTShareItemType.LINE, TTShareContentType.H5, events).setShareStrategy("token")
                .setTitle("Raid").setLinkUrl("https://game.example/raid").build());
        // The token strategy shows ShareTokenDialog synchronously inside share(); the cast fails
        // if another dialog is latest.
        ShareTokenDialog dialog = (ShareTokenDialog) ShadowDialog.getLatestDialog();
        String token = text(dialog, R.id.token_content);
        // The token starts with title, space, url and " #". Only this prefix is fixed, so the
        // whole text is compared with the clipboard after the copy.
        assertTrue(token, token.startsWith("Raid https://game.example/raid #"));

        dialog.findViewById(R.id.to_copy_btn).performClick();
        assertEquals(token, clipboard());
        assertEquals("jp.naver.line.android", shadowOf(activity).getNextStartedActivity().getPackage());
        assertFalse(dialog.isShowing());
        events.assertResult(0, TTShareItemType.LINE);
    }

    /** The "sys_opt" token dialog sends the text and the content's image to the app. */
    @Test
    public void systemOptTokenDialogSendsTheImage() {
        install("com.kakao.talk");
        Events events = new Events();
        // "sys_opt" with an in-memory 8x8 bitmap: there is nothing to download, so the dialog is
        // there as soon as share() returns.
        service.share(activity, model(TTShareItemType.KAKAO, TTShareContentType.IMAGE, events)
                .setShareStrategy("sys_opt").setTitle("Raid").setImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
                .build());
        SystemOptShareTokenDialog dialog = (SystemOptShareTokenDialog) ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.to_copy_btn).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The send carries the text and the image as a list of streams. The bitmap goes out as a
        // file Uri under the app's ".share.fileprovider" authority, which relies on the
        // FileProvider cache cleared in setUp.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("com.kakao.talk", sent.getPackage());
        List<Uri> images = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        assertEquals(app.getPackageName() + ".share.fileprovider", images.get(0).getAuthority());
        events.assertResult(0, TTShareItemType.KAKAO);
    }

    /** An image-only system share hands the image to the chooser as its content Uri. */
    @Test
    public void systemShareSendsTheImage() {
        Events events = new Events();
        service.share(activity, model(TTShareItemType.SYSTEM, TTShareContentType.IMAGE, events)
                .setImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).build());
        events.assertResult(0, TTShareItemType.SYSTEM);

        // The started intent is the chooser, and the actual send intent is its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".share.fileprovider", image.getAuthority());
    }

    /** Facebook opens its dialog; the app's answer comes back through the game's activity result. */
    @Test
    public void facebookResultComesBackThroughTheActivityResult() {
        install("com.facebook.katana");
        Events events = new Events();
        service.share(activity, model(TTShareItemType.FACEBOOK, TTShareContentType.H5, events)
                .setTitle("Raid").setLinkUrl("https://game.example/raid").build());
        // This share starts an activity for result. No result is reported until that activity
        // result is passed back, so results must still be empty.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", started.intent.getPackage());
        assertEquals("https://game.example/raid", started.intent.getStringExtra("link"));
        assertTrue(events.results.isEmpty());

        // The activity result is forwarded with the started intent's request code. The postId
        // extra is expected to come back as the message of the result's error.
        service.handleShareResultOnActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("postId", "post-1"));
        events.assertResult(0, TTShareItemType.FACEBOOK);
        assertEquals("post-1", events.results.get(0).error.getMessage());
    }

    /** Without the Facebook app a link goes to Facebook's web dialog, whose answer comes back the same way. */
    @Test
    public void facebookLinkWithoutTheAppGoesToTheWebDialog() {
        // No app is installed here, which sends the link to the web dialog.
        Events events = new Events();
        service.share(activity, model(TTShareItemType.FACEBOOK, TTShareContentType.H5, events)
                .setTitle("Raid").setLinkUrl("https://game.example/raid").build());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A null package means the intent is not bound to an app.
        assertNull(started.intent.getPackage());
        assertEquals("https://game.example/raid", started.intent.getStringExtra("link"));

        service.handleShareResultOnActivityResult(started.requestCode, Activity.RESULT_OK, new Intent());
        events.assertResult(0, TTShareItemType.FACEBOOK);
    }

    /** Messenger shares a link template; backing out of Messenger is a cancel. */
    @Test
    public void messengerCancelComesBackAsCancel() {
        install("com.facebook.orca");
        Events events = new Events();
        service.share(activity, model(TTShareItemType.MESSENGER, TTShareContentType.H5, events).setTitle("Raid")
                .setLinkUrl("https://game.example/raid").setThumbnailUrl("https://game.example/raid.png").build());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.orca", started.intent.getPackage());
        // The model sets no page id. The expected "game-facebook-page" has to come from outside
        // the model.
        assertEquals("game-facebook-page", started.intent.getStringExtra("page_id"));

        // RESULT_CANCELED with null data is expected to map to -410001.
        service.handleShareResultOnActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        events.assertResult(-410001, TTShareItemType.MESSENGER);
    }

    /** TikTok gets the local video with the config's client key and the model's hash tags. */
    @Test
    public void tiktokGetsTheVideoWithTheClientKeyAndHashTags() throws Exception {
        install("com.zhiliaoapp.musically");
        // A local 128-byte file, passed to setVideoUrl as a plain path. The intent is read at
        // once, without waiting for a download.
        File video = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[128]);
        }
        Events events = new Events();
        service.share(activity, model(TTShareItemType.TIKTOK, TTShareContentType.VIDEO, events)
                .setVideoUrl(video.getPath()).setHashTag(new ArrayList<>(Arrays.asList("raid", "boss"))).build());

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zhiliaoapp.musically", sent.getPackage());
        // The client key is the one checked at boot, and the hash tags arrive as a string list in
        // the model's order.
        assertEquals("game-tiktok-client-key", sent.getStringExtra("client_key"));
        assertEquals(Arrays.asList("raid", "boss"), sent.getStringArrayListExtra("hashtags"));
        events.assertResult(0, TTShareItemType.TIKTOK);
    }

    /** The long image channel shows its own panel; picking "save image" saves the long image. */
    @Test
    public void longImagePanelSavesTheImage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // LibraryEvents is used here because this share starts at the share library, which reports
        // ShareResult rather than TTShareResult.
        LibraryEvents events = new LibraryEvents();
        // The long-image holder carries its own panel config and is passed as the ShareData extra
        // of the panel content. The 8x64 bitmap is the long image.
        LongImageContentHolder holder = new LongImageContentHolder();
        holder.setContent(new SharePanelConfig.SharePanelBuilder(activity).setTitle("Raid report").build());
        ShareData data = new ShareData();
        data.setExtra(holder);
        SharePanel content = new SharePanel.Builder().setShareChannel(ShareChannelType.LONG_IMAGE)
                .setImage(Bitmap.createBitmap(8, 64, Bitmap.Config.ARGB_8888)).setExtra(data)
                .setShareContentType(ShareContentType.IMAGE).setEventCallback(events).build();
        ShareSdk.showPanel(new ShareRequestBuilder.Builder(activity).setShareContent(content).build());
        idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());

        // The IMAGE_SHARE item of the long-image panel saves the image. The save may finish after
        // the click, so the test waits for a result.
        click(panel, ShareChannelType.IMAGE_SHARE);
        await(() -> !events.results.isEmpty());
        // At the library, success is reported as 10000, not as the 0 that the game's TTShareResult
        // carries in the other tests.
        assertEquals(10000, events.results.get(0).errorCode);
        assertEquals(ShareChannelType.IMAGE_SHARE, events.results.get(0).shareChannelType);
        assertEquals(1, album(Environment.DIRECTORY_PICTURES).length);
    }

    /** The silent share goes straight to the channel; the game hears its steps and result. */
    @Test
    public void silentShareGoesStraightToTheChannel() throws Exception {
        install("jp.naver.line.android");
        Events events = new Events();
        TTShareContentModel content = new TTShareContentModel(TTShareContentType.TEXT, TTShareItemType.LINE).setTitle("Hi");
        // The silent share shows no panel or dialog, and the intent is read right after the call.
        service.shareContentSilent(new TTShareData(activity, content).setEventCallBack(events), false);

        assertEquals("jp.naver.line.android", shadowOf(activity).getNextStartedActivity().getPackage());
        // The result is reported between status START and status LAUNCHED, not after the launch.
        assertEquals(Arrays.asList("status START", "result 0", "status LAUNCHED"), events.steps);
        // get("data") is turned into a string, so a boolean false and the text "false" both pass.
        assertEquals("false", json(GBridgeManager.call("tunnel_unity",
                "{\"callName\":\"shareBehindEnable\",\"callbackId\":\"b\",\"data\":{}}")).get("data").toString());
    }

    /** A silent share without an event callback still goes to the channel. */
    @Test
    public void silentShareWithoutACallbackStillShares() {
        install("jp.naver.line.android");
        TTShareContentModel content = new TTShareContentModel(TTShareContentType.TEXT, TTShareItemType.LINE).setTitle("Hi");
        // TTShareData is built without setEventCallBack. The share must still reach the channel
        // with no callback to report to.
        service.shareContentSilent(new TTShareData(activity, content), false);

        assertEquals("jp.naver.line.android", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    // ---- rules and error paths ----

    /** A channel the build lacks, a missing app, a Messenger link without thumbnail, a kind the app can't take. */
    @Test
    public void channelChecksRefuseWithTheirCodes() {
        Events qq = new Events();
        // QQ is expected to refuse with -410014.
        service.share(activity, model(TTShareItemType.QQ, TTShareContentType.TEXT, qq).setTitle("Hi").build());
        qq.assertResult(-410014, TTShareItemType.QQ);

        Events instagram = new Events();
        // No app is installed, so the share is refused with -410011.
        service.share(activity, model(TTShareItemType.INSTAGRAM, TTShareContentType.TEXT, instagram).setTitle("Hi").build());
        instagram.assertResult(-410011, TTShareItemType.INSTAGRAM);

        install("com.instagram.android");
        Events image = new Events();
        // The app is installed now, but image content by url is refused with -410030.
        service.share(activity, model(TTShareItemType.INSTAGRAM, TTShareContentType.IMAGE, image)
                .setImageUrl("https://game.example/a.png").build());
        image.assertResult(-410030, TTShareItemType.INSTAGRAM);

        install("com.facebook.orca");
        Events messenger = new Events();
        // The Messenger link has no thumbnail url, so it is refused with -410023.
        service.share(activity, model(TTShareItemType.MESSENGER, TTShareContentType.H5, messenger)
                .setTitle("Raid").setLinkUrl("https://game.example/raid").build());
        messenger.assertResult(-410023, TTShareItemType.MESSENGER);
        // A refused check starts nothing, so no activity for result has been recorded.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Closing the panel or a token dialog without a pick cancels (10001). */
    @Test
    public void closingThePanelOrTheTokenDialogCancels() {
        Events panelEvents = new Events();
        // A null item type leaves the channel to the panel, and the same Events object records
        // both panel and share events.
        service.showPanel(activity, new TTPanelContentBuilder(activity)
                .withShareContent(model(null, TTShareContentType.TEXT, panelEvents).setTitle("Hi").build())
                .withPanelActionCallback(panelEvents).build());
        // Dismissing without a pick gives dismiss false and then a cancel with -410001, after the
        // looper runs.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(Arrays.asList("show", "dismiss false", "cancel -410001"), panelEvents.steps);

        install("jp.naver.line.android");
        Events tokenEvents = new Events();
        service.share(activity, model(TTShareItemType.LINE, TTShareContentType.TEXT, tokenEvents)
                .setShareStrategy("token").setTitle("Hi").build());
        // The close icon of the token dialog cancels with -410001 and opens no app.
        ShadowDialog.getLatestDialog().findViewById(R.id.close_icon).performClick();
        tokenEvents.assertResult(-410001, TTShareItemType.LINE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A refused storage permission shows the refusal toast and fails the save. */
    @Test
    public void refusedPermissionToastsAndFails() {
        Events events = new Events();
        // The bitmap needs no download and no permission is granted, so the request is expected at
        // once, without waiting.
        service.share(activity, model(TTShareItemType.IMAGE_SHARE, TTShareContentType.IMAGE, events)
                .setImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).build());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        service.onRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows the permanent-refusal toast text and ends the share with -410002.
        assertEquals(app.getString(R.string.gsdk_permission_file_refused_permanent), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("permission SHOW", "permission DENIED", "result -410002"), events.steps);
    }

    /** The download config downloads the url into savePath/name, in the order the library passes them. */
    @Test
    public void downloadConfigSavesTheUrlUnderItsName() {
        File dir = new File(app.getCacheDir(), "downloads");
        List<String> steps = new CopyOnWriteArrayList<>();
        // The arguments are the url, the file name, then the directory. The file is expected at
        // dir/clip.mp4.
        service.getDownloadConfig().onDownloadFile(GameServer.baseUrl() + "share/media/clip.mp4", "clip.mp4",
                dir.getPath(), new OnTTDownloadListener() {
                    public void onStart() {
                        steps.add("start");
                    }

                    public void onProgress(int progress) {
                        steps.add("progress");
                    }

                    public void onSuccessed() {
                        steps.add("success");
                    }

                    public void onFailed(Throwable throwable) {
                        steps.add("failed " + throwable);
                    }

                    public void onCanceled() {
                        steps.add("canceled");
                    }
                });
        // Waits until either the success step or a failure step has been added.
        await(() -> steps.contains("success") || steps.toString().contains("failed"));
        // The number of progress steps can vary, so only the first and last steps are checked,
        // along with the 65536-byte file.
        assertEquals("start", steps.get(0));
        assertEquals("success", steps.get(steps.size() - 1));
        assertEquals(64 * 1024, new File(dir, "clip.mp4").length());
    }

    /** A progress set before the download dialog shows is drawn when it shows. */
    @Test
    public void downloadDialogDrawsTheProgressSetBeforeItShows() {
        DownloadProgressDialogImpl dialog = new DownloadProgressDialogImpl(activity);
        // setProgress is called before show(). The view created at show is expected to draw 40.
        dialog.setProgress(40);
        dialog.show();
        assertEquals(40, ((com.bytedance.ug.sdk.share.impl.ui.view.DownloadProgressView)
                dialog.findViewById(R.id.share_download_pv)).getProgress());
    }

    // ---- helpers ----

    private static TTShareModel.Builder model(TTShareItemType type, TTShareContentType content, Events events) {
        // Every model carries the given Events, so results and steps land in it. A null type
        // leaves the channel unset, for the panel to choose.
        return new TTShareModel.Builder().setShareType(type).setShareContentType(content).setEventCallBack(events);
    }

    /** An app with a launcher activity. */
    private void install(String packageName) {
        // installPackage alone gives no launcher entry. The ".Main" activity with a MAIN/LAUNCHER
        // filter lets a launch intent for the package resolve.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private static void click(Dialog panel, ShareChannelType channel) {
        // Panel items are looked up by their ShareChannelType tag on the window's decor view. A
        // missing item fails with the channel's name.
        View item = panel.getWindow().getDecorView().findViewWithTag(channel);
        assertNotNull("no item " + channel, item);
        item.performClick();
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is null when nothing has been copied, so this throws instead of returning
        // an empty text.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static File[] album(String folder) {
        // listFiles returns null when the folder does not exist. An empty array keeps the length
        // checks at 0.
        File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
        return files == null ? new File[0] : files;
    }

    /** The data of the answer with this callback id that reached Unity since from. */
    private static JSONObject unityAnswer(int from, String callbackId) {
        // The id is matched with its quotes, so "s2" doesn't match "s20". The first matching
        // message is parsed, and its data object is returned, or null when it has none.
        String id = "\"callbackId\":\"" + callbackId + "\"";
        await(() -> unitySince(from).stream().anyMatch(m -> m.contains(id)));
        return json(unitySince(from).stream().filter(m -> m.contains(id)).findFirst().get()).optJSONObject("data");
    }

    private static List<String> unitySince(int from) {
        List<String> sent = UnityPlayer.sentMessages;
        // A copy of the tail, so messages sent later don't change the list being checked. from
        // must not exceed the current size.
        return new ArrayList<>(sent.subList(from, sent.size()));
    }

    private static JSONObject json(String message) {
        try {
            // Messages may carry a prefix before the JSON, so parsing starts at the first brace.
            // With no brace, indexOf gives -1 and substring throws; that is rethrown as an
            // AssertionError naming the message.
            return new JSONObject(message.substring(message.indexOf('{')));
        } catch (Exception e) {
            throw new AssertionError(message, e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game hears: share results and events, and panel events. */
    private static class Events extends TTShareEventCallback.EmptyShareEventCallBack implements OnTTPanelActionCallback {
        /**
         * These are copy-on-write lists, so callbacks from other threads can add entries while the
         * test reads them.
         */
        final List<TTShareResult> results = new CopyOnWriteArrayList<>();
        final List<String> steps = new CopyOnWriteArrayList<>();

        @Override
        public void onShareResultEvent(TTShareResult result) {
            results.add(result);
            // Each result also adds a step with its code, so result order is seen among the other
            // steps.
            steps.add("result " + result.error.getCode());
        }

        @Override
        public void onDownloadEvent(TTShareDownloadStatus status, String description, TTShareModel model) {
            steps.add("download " + status);
        }

        @Override
        public void onPermissionGrantedEvent(TTSharePermissionType type, TTShareModel model, String description) {
            steps.add("permission " + type);
        }

        @Override
        public void onStatusEvent(TTShareStatus status) {
            steps.add("status " + status);
        }

        @Override
        public void onPanelShow() {
            steps.add("show");
        }

        @Override
        public void onPanelClick(ITTPanelItem item) {
            steps.add("click " + item.getItemType());
        }

        @Override
        public void onPanelDismiss(boolean shared) {
            steps.add("dismiss " + shared);
        }

        @Override
        public void onPanelDismissByShareCanel(TTShareResult result) {
            steps.add("cancel " + result.error.getCode());
        }

        /** Waits for the one result and checks it. */
        void assertResult(int code, TTShareItemType type) {
            // Waits for the first result, then requires exactly one. The steps list is the failure
            // message, so a mismatch shows everything that was heard.
            await(() -> !results.isEmpty());
            assertEquals(steps.toString(), 1, results.size());
            assertEquals(steps.toString(), code, results.get(0).error.getCode());
            assertEquals(type, results.get(0).shareType);
        }
    }

    /** The share library's events, for a share started at the library. */
    private static class LibraryEvents implements ShareEventCallback {
        /**
         * Only share results are kept; the other library events are ignored.
         */
        final List<ShareResult> results = new CopyOnWriteArrayList<>();

        public void onWillLaunchThirdAppEvent(ShareChannelType channelType) {
        }

        public void onPermissionEvent(PermissionType type, SharePanel panel, String permission) {
        }

        public void onDownloadEvent(DownloadStatus status, String description, SharePanel panel) {
        }

        public void onTokenDialogEvent(TokenDialogType type, TokenDialogAction action, TokenShareInfo info, SharePanel panel) {
        }

        public void onShareResultEvent(ShareResult result) {
            results.add(result);
        }
    }
}
