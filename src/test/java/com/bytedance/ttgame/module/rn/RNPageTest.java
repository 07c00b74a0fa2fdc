/*
 * Checks that React Native pages open both through the service API and through a deep link, and
 * that the service keeps a list of open windows that closing by id shrinks. openStarted takes the
 * activity the game activity just started, checks that it is the expected page class, and creates
 * it with that intent, as the system would. The test first waits up to 20 s for the application to
 * report that initialisation succeeded.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.react.framework.GReactNativeActivity;
import com.bytedance.react.framework.GReactNativeActivityPortrait;
import com.bytedance.ttgame.core.SdkTesting;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.module.rn.api.WindowListener;
import com.bytedance.ttgame.module.rn.api.model.RNWindow;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The React Native pages (their host is a plain stand-in). One test in the class: the SDK follows the activities of
 * the application it started with, and a later test's application is another.
 */
@RunWith(ServerRunner.class)
public class RNPageTest {

    /** The page that the game's activity started, created as Android does; its intent. */
    private static Intent openStarted(Activity game, Class<? extends Activity> page) {
        // Consumes the next started activity, so each call checks the page that the most recent
        // open started.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(page, intent).setup();
        return intent;
    }

    /**
     * openPage opens the //rnpage route's page with the bundle as its URL's query; a deep link on //rnpage_p that the
     * game's main activity gets opens the portrait page. Each is an open window until it is closed by its id.
     */
    @Test
    public void pagesOpenThroughOpenPageAndDeepLink() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        assertTrue(SdkTesting.waitFor(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()), 20000));
        IRNService service = ModuleManager.INSTANCE.getService(IRNService.class);
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Bundle info = new Bundle();
        info.putString("page", "events");
        service.openPage(game, info);
        assertEquals("game://rnpage?page=events", openStarted(game, GReactNativeActivity.class).getDataString());

        // The deep link is handed to the game activity as a new intent, which then starts the
        // portrait page.
        Rocket.getInstance().onNewIntent(game, new Intent(Intent.ACTION_VIEW, Uri.parse("mygame://rnpage_p?page=rank")));
        openStarted(game, GReactNativeActivityPortrait.class);

        List<RNWindow> windows = service.getOpenWindowList();
        // The list is in opening order: index 0 is the openPage window and index 1 is the
        // deep-link window.
        assertEquals(2, windows.size());
        assertEquals("mygame://rnpage_p?page=rank", windows.get(1).getUrl());
        assertTrue(service.closeRNWindow(game, windows.get(0).getWindowId(), new WindowListener() { }));
        assertEquals(1, service.getOpenWindowList().size());
        // Closing the same id again returns false, because that window has already left the list.
        assertFalse(service.closeRNWindow(game, windows.get(0).getWindowId(), new WindowListener() { }));
    }
}
