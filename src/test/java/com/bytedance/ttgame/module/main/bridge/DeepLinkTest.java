/*
 * Tests of deep link handling through the Rocket singleton: an intent given to handleIntent should
 * reach Unity as a requestDeepLinkUrlResult event, and a home activity's intent should open a
 * route registered in SmartRouter. Unity events are read from UnityPlayer.sentMessages after an
 * index taken before each step, so messages from earlier tests are ignored. Started activities are
 * read from the Robolectric shadow of the home activity.
 */
package com.bytedance.ttgame.module.main.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.unity3d.player.UnityPlayer;

import gsdk.library.wrapper_smartrouter.SmartRouter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

/**
 * Both tests add the same "//shop" route and use the same Rocket singleton, and each counts Unity
 * messages from its own starting index.
 */
@RunWith(ServerRunner.class)
public class DeepLinkTest {

    /** A page the game routes to. */
    public static class ShopActivity extends Activity {
    }

    /** The data of the Unity event of this name sent after index from, or null. */
    private static JSONObject unityEvent(String event, int from) throws Exception {
        // Idling the main looper first runs any posted work, so messages it sends are in the list
        // before the scan.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        JSONObject found = null;
        // The loop keeps going after a match, so the data of the last matching event wins.
        for (String message : UnityPlayer.sentMessages.subList(from, UnityPlayer.sentMessages.size())) {
            // Every message after the index must contain a '{'; the JSON is taken from the first
            // one onward, skipping whatever prefix comes before it.
            JSONObject json = new JSONObject(message.substring(message.indexOf('{')));
            if (event.equals(json.optString("event"))) {
                found = json.getJSONObject("data");
            }
        }
        return found;
    }

    /** An app link that opens the game reaches Unity's event; a link of the game's scheme in the home
     * activity's intent opens its route's page through the router, with the link's parameters. */
    @Test
    public void appLinkToUnityAndRouteOpened() throws Exception {
        int from = UnityPlayer.sentMessages.size();
        String appLink = "https://game.example/invite?code=42";
        // An ACTION_VIEW intent with an https link; the event's url must be exactly the link,
        // query included.
        Rocket.getInstance().handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
        JSONObject data = unityEvent("requestDeepLinkUrlResult", from);
        assertNotNull("deep link sent to Unity", data);
        assertEquals(appLink, data.getString("url"));

        SmartRouter.addRoutes(RuntimeEnvironment.getApplication(), Collections.singletonMap("//shop", ShopActivity.class.getName()));
        Activity home = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gsdkgame://shop?item=7"))).setup().get();
        // initOnHomeActivity reads the home activity's own intent and starts the matching page
        // from it.
        Rocket.getInstance().initOnHomeActivity(home);
        Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull("route opened", opened);
        assertEquals(ShopActivity.class.getName(), opened.getComponent().getClassName());
        // The link's query parameter item=7 must arrive as the string extra "7" of the opened
        // page.
        assertEquals("7", opened.getStringExtra("item"));
    }

    /** Only a VIEW intent is a deep link for the game; a web link is left to the system, not routed. */
    @Test
    public void otherIntentsAndWebLinksLeftAlone() throws Exception {
        int from = UnityPlayer.sentMessages.size();
        // The same game-scheme link under ACTION_SEND must not produce a deep link event.
        Rocket.getInstance().handleIntent(new Intent(Intent.ACTION_SEND, Uri.parse("gsdkgame://shop")));
        assertNull(unityEvent("requestDeepLinkUrlResult", from));

        SmartRouter.addRoutes(RuntimeEnvironment.getApplication(), Collections.singletonMap("//shop", ShopActivity.class.getName()));
        // The host matches the shop route but the scheme is https, so nothing may be started.
        Activity home = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop/item"))).setup().get();
        Rocket.getInstance().initOnHomeActivity(home);
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }
}
