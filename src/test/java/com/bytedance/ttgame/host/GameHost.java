/*
 * Drives a scripted session against the SDK. main runs this class through JUnit, so ServerRunner
 * and Robolectric build the sandbox. run then opens the Unity player activity and reads lines from
 * standard input. handle picks one action per line by the JSON key it holds: tap, install, wait,
 * push, page, server, service, or else a raw bridge call. After every line, settle pumps the main
 * looper and openStartedActivities plays the system's part for notifications, permission requests
 * and started intents. The static ACTIVITIES list, SEEN set and page fields carry that state from
 * one line to the next.
 */
package com.bytedance.ttgame.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import gameserver.GameServer;
import gsdk.library.wrapper_jsbridge.JsBridgeEntry;
import gsdk.library.wrapper_jsbridge.JsBridgeRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * The host example: plays the game's part against the SDK. Once the server stand-in is up (ServerRunner),
 * Robolectric stands in for Android and creates GameApplication from the manifest; this class then reads the
 * game's calls from standard input, one JSON object a line, and prints every answer. Not a test: surefire does not
 * run it (README, "The start").
 */
@RunWith(ServerRunner.class)
public class GameHost {
    /**
     * The tunnel used for bridge calls whose line gives no "tunnel" key of its own.
     */
    private static final String TUNNEL = "tunnel_unity";
    /**
     * One Gson instance serves both directions: convert uses it to parse args into parameter
     * types, and show uses it to print return values and callback arguments.
     */
    private static final Gson GSON = new Gson();
    /** The intent of a permission request, which the system's permission screen answers. */
    private static final String PERMISSIONS_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    /** The open activities, the game's first. */
    private static final List<ActivityController<? extends Activity>> ACTIVITIES = new ArrayList<>();
    /** The notifications and permission requests already named or answered. */
    private static final Set<Object> SEEN = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The web view that the last "page" line called, and the last script the SDK evaluated in it. */
    private static WebView page;
    /**
     * settle compares this by reference. A script is printed once while it stays the last one
     * evaluated, but an equal script evaluated again as a new string is printed again.
     */
    private static String pageScript;

    /**
     * Runs the class as a JUnit test so that ServerRunner's sandbox and server exist. The exit
     * status is 0 only when run finished without a failure; each failure's trace is printed first.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameHost.class);
        result.getFailures().forEach(f -> System.out.println("host failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Alarms fire when the device's clock reaches them ("wait").
        ShadowAlarmManager.setAutoSchedule(true);
        // Unity's player activity, the game's main activity, which the SDK reaches through UnityPlayer.currentActivity.
        ACTIVITIES.add(Robolectric.buildActivity(UnityPlayerActivity.class).setup());
        UnityPlayer.currentActivity = ACTIVITIES.get(0).get();
        System.out.println("started " + app.getClass().getName());
        // Lets the work posted while the application and the activity were created finish before
        // the first line is read.
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Reads until standard input closes. Blank lines are skipped, and they get no settle
        // either.
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Any failure on one line, including a line that is not valid JSON, is printed, and
            // the loop goes on to the next line.
            try {
                handle(app, new JSONObject(line));
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            // Every non-blank line, even one that failed, is followed by a settle and then by
            // Android's reactions, in that order.
            settle();
            openStartedActivities(app);
        }
    }

    /**
     * Android's part: each new notification is named; a permission request is allowed by the player; each activity
     * the SDK started comes up, as on a device, and is named; finished activities close.
     */
    private static void openStartedActivities(Application app) throws InterruptedException {
        // getAllNotifications returns every notification on each pass. SEEN tracks Notification
        // objects by identity, so each one is printed only the first time it appears.
        for (Notification shown : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (SEEN.add(shown)) {
                System.out.println("notification " + shown.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        for (ActivityController<? extends Activity> controller : live()) {
            Activity activity = controller.get();
            // Only each live activity's latest request is looked at. A request already answered is
            // in SEEN and is skipped on later passes.
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
            if (request != null && SEEN.add(request)) {
                // The player allows it, and the activity hands the answer on to the SDK, as a game does.
                Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
                // The result array is all zeros, which is PackageManager.PERMISSION_GRANTED for
                // every requested permission.
                Rocket.getInstance().dispatchPermissionResult(activity, request.requestCode,
                        request.requestedPermissions, new int[request.requestedPermissions.length]);
                System.out.println("allowed " + String.join(", ", request.requestedPermissions));
                settle();
            }
        }
        // Drains every started intent. An intent counts as started for a result only when the head
        // of the for-result queue is filterEquals to it; that entry is then taken off that queue
        // as well, before any of the branches below run.
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            ShadowActivity.IntentForResult forResult = Shadows.shadowOf(app).peekNextStartedActivityForResult();
            boolean forAResult = forResult != null && next.filterEquals(forResult.intent);
            if (forAResult) {
                Shadows.shadowOf(app).getNextStartedActivityForResult();
            }
            if (PERMISSIONS_REQUEST.equals(next.getAction())) {
                continue; // answered above
            }
            // An intent with no component is implicit and aimed outside the app. Nothing is opened
            // in the sandbox for it: it is either answered or printed.
            if (next.getComponent() == null) {
                if (forAResult) {
                    // An outside app started for a result (a sign-in, a share): the player agrees, and the game's
                    // activity hands the answer on to the SDK and its share, as a game does.
                    Rocket.getInstance().onActivityResult(forResult.requestCode, Activity.RESULT_OK, forResult.intent);
                    IShareService share = ServiceManager.get().getService(IShareService.class);
                    if (share != null) {
                        share.handleShareResultOnActivityResult(forResult.requestCode, Activity.RESULT_OK, forResult.intent);
                    }
                    System.out.println("answered " + next.getAction() + " with RESULT_OK");
                } else {
                    // Prints the data URI if there is one, else the target package, else the
                    // intent itself.
                    System.out.println("started " + next.getAction() + " " + (next.getData() != null
                            ? next.getDataString() : next.getPackage() != null ? next.getPackage() : next));
                }
                settle();
                continue;
            }
            try {
                // The named class must load and be an Activity. Any failure here, in the reuse
                // lookup, or in setup is printed, and the loop continues with the next intent.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> running = running(app, next);
                if (running != null) {
                    running.pause().newIntent(next).resume(); // as Android hands a new intent to a resumed activity
                    System.out.println("new intent for " + type.getName() + carried(next));
                } else {
                    // setup takes the new activity through create, start and resume. Appending it
                    // makes it the last live entry, which topView treats as the top.
                    ACTIVITIES.add(Robolectric.buildActivity(type, next).setup());
                    System.out.println("opened " + type.getName() + carried(next));
                }
            } catch (Throwable e) {
                System.out.println("started " + next + " (not opened: " + e + ")");
            }
            settle();
        }
        // A finished activity closes.
        for (Iterator<ActivityController<? extends Activity>> it = ACTIVITIES.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            // A finishing activity is taken through pause, stop and destroy, then removed through
            // the iterator. After this, later lines, topView and running see only live ones.
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
    }

    /** The URL or page that an intent carries: its data, else a string extra that holds a URL. */
    private static String carried(Intent intent) {
        // The leading space lets callers append the result straight after a class name. Extras are
        // scanned in keySet order and the first string value containing "://" wins. An intent with
        // neither data nor such an extra gives an empty string.
        if (intent.getData() != null) {
            return " " + intent.getDataString();
        }
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
            if (extras.get(key) instanceof String && extras.getString(key).contains("://")) {
                return " " + extras.getString(key);
            }
        }
        return "";
    }

    /** The open activity that takes this intent as a new one (its launch mode or the intent's flags say so), or null. */
    private static ActivityController<? extends Activity> running(Application app, Intent intent) throws Exception {
        // Reuse applies when the manifest's launch mode is anything other than standard, or when
        // the intent carries CLEAR_TOP or SINGLE_TOP. For a component the package manager does not
        // know, getActivityInfo throws NameNotFoundException, which the caller catches and prints.
        boolean reuse = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                != ActivityInfo.LAUNCH_MULTIPLE
                || (intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0;
        // Returns the oldest live activity of the same class, which is not necessarily the top
        // one.
        for (ActivityController<? extends Activity> controller : live()) {
            if (reuse && controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                return controller;
            }
        }
        return null;
    }

    /** The opened activities that are not finished, oldest first. */
    private static List<ActivityController<? extends Activity>> live() {
        // Returns a copy, so callers can iterate over it while ACTIVITIES itself is being changed.
        List<ActivityController<? extends Activity>> live = new ArrayList<>(ACTIVITIES);
        live.removeIf(controller -> controller.get().isFinishing());
        return live;
    }

    /** The view of the top activity. */
    private static View topView() {
        List<ActivityController<? extends Activity>> live = live();
        // Returns null when no activity is live. Both tap and page check for that before searching
        // the view tree.
        return live.isEmpty() ? null : live.get(live.size() - 1).get().getWindow().getDecorView();
    }

    /**
     * The keys are tried in the order written, so a line holding several keys runs only the first
     * match. A line with none of the known keys is passed whole to GBridgeManager.call as a bridge
     * message.
     */
    private static void handle(Application app, JSONObject call) throws Exception {
        if (call.has("tap")) {
            tap(app, call.getString("tap"));
        } else if (call.has("install")) {
            install(app, call.getString("install"));
        } else if (call.has("wait")) {
            // The device's clocks move on as the wall clock does, a second at a time: due alarms fire, delayed
            // work runs.
            for (long left = Math.round(call.getDouble("wait") * 1000); left > 0; left -= 1000) {
                // For example, wait 2.5 becomes 2500 ms and runs as steps of 1000, 1000 and 500
                // ms. Each step idles the looper clock by that amount, then sleeps whatever part
                // of the step the idling did not already take, so device time and wall time
                // advance together.
                long step = Math.min(left, 1000);
                long start = System.nanoTime();
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                Thread.sleep(Math.max(0, step - (System.nanoTime() - start) / 1_000_000));
            }
        } else if (call.has("push")) {
            push(call.getJSONObject("push"));
        } else if (call.has("page")) {
            page(call.getJSONObject("page"));
        } else if ("push".equals(call.optString("server"))) {
            System.out.println("push tokens " + GameServer.pushTokens(Rocket.getInstance().getDeviceID(app)));
        } else if (call.has("server")) {
            // The value "events" prints each event as its type, its name (event, or else tag) and
            // its params, trimmed. Any other value prints the monitor logs exactly as received.
            boolean events = "events".equals(call.getString("server"));
            for (String text : events ? GameServer.events() : GameServer.monitorLogs()) {
                JSONObject event = new JSONObject(text);
                System.out.println(!events ? text : (event.optString("type") + " "
                        + event.optString("event", event.optString("tag")) + " " + event.optString("params")).trim());
            }
        } else if (!call.has("service")) {
            // Uses the line's own tunnel when it has one. A null answer prints nothing.
            String answer = GBridgeManager.call(call.optString("tunnel", TUNNEL), call.toString());
            if (answer != null) {
                System.out.println("answer: " + answer);
            }
        } else {
            service(app, call);
        }
    }

    /** A service call, as a Java game makes it. */
    private static void service(Application app, JSONObject call) throws Exception {
        String service = call.getString("service");
        // The name "rocket" selects the Rocket singleton. Any other name is looked up in
        // ServiceManager by that string.
        Object target = "rocket".equals(service) ? Rocket.getInstance() : ServiceManager.get().getService(service);
        if (target == null) {
            System.out.println("error: no service " + service);
            return;
        }
        JSONArray args = call.optJSONArray("args");
        int count = args == null ? 0 : args.length();
        String name = call.getString("method");
        // An Activity or Context parameter is the host's own to fill, so the game may leave it out of "args".
        // One whose parameters without the host's match the args comes first, then one whose parameters all do.
        Method method = Stream.of(true, false).flatMap(bare -> Arrays.stream(target.getClass().getMethods())
                .filter(m -> m.getName().equals(name) && (bare ? Arrays.stream(m.getParameterTypes())
                        .filter(t -> !isHostParameter(t)).count() : m.getParameterCount()) == count))
                .findFirst().orElseThrow(() -> new NoSuchMethodException(name + "/" + count));
        // getMethods returns methods in no fixed order, so among overloads that fit in the same
        // pass, the first one found is used. given is true when the args cover every parameter,
        // host ones included, so nothing is filled in by the host.
        boolean given = method.getParameterCount() == count;
        // Only the generic types are taken from the interface declaration. The raw parameter types
        // and the method that is invoked remain those of the implementing class.
        Type[] generics = declared(method).getGenericParameterTypes();
        Object[] values = new Object[method.getParameterCount()];
        for (int i = 0, next = 0; i < values.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            // next advances only past parameters that consume an arg. A host parameter the game
            // left out gets JSONObject.NULL, which convert turns into the activity or the
            // application.
            Object json = given || !isHostParameter(type) ? args.get(next++) : JSONObject.NULL;
            values[i] = convert(app, json, type, generics[i]);
        }
        Object ret = method.invoke(target, values);
        if (method.getReturnType() != void.class) {
            // A non-void result is printed as Gson JSON. If Gson cannot serialise it, show falls
            // back to its toString.
            System.out.println("answer: " + show(ret));
        }
    }

    /** Taps the shown view with this text (or the list row that holds it), else the latest such notification. */
    private static void tap(Application app, String text) throws Exception {
        // A showing dialog is searched instead of the top activity, because it is the window in
        // front.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : topView();
        View found = root == null ? null
                : find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        // Walks up from the matched text view. The first ancestor whose parent is an AdapterView
        // gets an item click; otherwise the first clickable view, the match itself included, gets
        // a click.
        for (View view = found; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.isClickable()) {
                view.performClick();
                return;
            }
        }
        List<Notification> shown = Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Searches from the end of the list, newest first. The first notification whose title
        // equals the text has its content PendingIntent sent.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (text.equals(String.valueOf(shown.get(i).extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                shown.get(i).contentIntent.send();
                return;
            }
        }
        System.out.println("error: nothing to tap reads " + text);
    }

    /** The first shown view in the tree that the test accepts. */
    private static View find(View view, Predicate<View> test) {
        // An invisible or gone view hides its whole subtree, so neither it nor any child can
        // match. The search is depth-first, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device has the app, with its launcher activity, from now on. */
    private static void install(Application app, String packageName) {
        // Registers a minimal package and an activity named package + ".Main" with a MAIN/LAUNCHER
        // filter. From then on, package queries and launch-intent lookups for that package find
        // it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ShadowPackageManager packages = Shadows.shadowOf(app.getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    /**
     * The server sends a push to this device; its push library fetches it when the game comes to the foreground:
     * the player leaves the game and comes back.
     */
    private static void push(JSONObject push) throws InterruptedException {
        // openUrl and extra are sent as null when the line leaves them out.
        long id = GameServer.sendPush(null, push.optString("title"), push.optString("text"),
                push.optString("openUrl", null), push.optString("extra", null), false);
        System.out.println("server sent push " + id);
        // The same snapshot of live activities is paused, settled and resumed. An activity started
        // during the settle is therefore not part of this resume.
        List<ActivityController<? extends Activity>> live = live();
        live.forEach(ActivityController::pause);
        settle();
        live.forEach(ActivityController::resume);
    }

    /** The open web view's page calls the SDK's JS bridge, as a page does. */
    private static void page(JSONObject call) throws Exception {
        View top = topView();
        // find is asked only for WebViews here, so the cast holds. Only visible views under the
        // top activity's window are searched.
        WebView web = top == null ? null : (WebView) find(top, v -> v instanceof WebView);
        if (web == null) {
            System.out.println("error: no page open");
            return;
        }
        // Remembered so that settle prints the scripts the SDK evaluates back into this page.
        page = web;
        // A call without a callback id gets one from System.nanoTime, so the bridge always has an
        // id to answer to.
        if (!call.has("__callback_id")) {
            call.put("__callback_id", String.valueOf(System.nanoTime()));
        }
        ((JsBridgeEntry) Shadows.shadowOf(web).getJavascriptInterface(JsBridgeRegistry.JS_OBJECT)).call(call.toString());
    }

    /** The interface's declaration of a registry wrapper's method, whose parameter types name their elements. */
    private static Method declared(Method method) {
        // The first implemented interface declaring the same name and parameter types is used.
        // With no such interface, the method itself is returned and its own generic types apply.
        for (Class<?> type : method.getDeclaringClass().getInterfaces()) {
            try {
                return type.getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                // not this interface's
            }
        }
        return method;
    }

    /**
     * Only exact types count. A subclass, such as a specific Activity class, is not treated as a
     * host parameter.
     */
    private static boolean isHostParameter(Class<?> type) {
        return type == Activity.class || type == Context.class || type == Application.class;
    }

    private static Object convert(Application app, Object json, Class<?> type, Type generic) {
        // && binds tighter than ||. Any Activity parameter, or a Context parameter whose arg is
        // the string "activity", gets the current Unity activity; any other Context or Application
        // parameter gets the app, whatever the arg.
        if (type == Activity.class || type == Context.class && "activity".equals(json)) {
            return UnityPlayer.currentActivity;
        }
        if (type == Context.class || type == Application.class) {
            return app;
        }
        if (type.isInterface() && !type.getName().startsWith("java.")) {
            // Any interface outside java.* gets a proxy, whatever the arg. Object's own methods
            // are answered locally: equals and hashCode by identity, and toString with the
            // interface's simple name. Only the interface's own methods print as callbacks.
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
                if (m.getDeclaringClass() == Object.class) {
                    return m.getName().equals("equals") ? proxy == a[0]
                            : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
                }
                System.out.println("callback " + type.getSimpleName() + "." + m.getName() + " " + show(a));
                return null;
            });
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        if (type == Intent.class) {
            // A deep link as the system hands it to the game's activity: the url, opened with VIEW.
            return new Intent(Intent.ACTION_VIEW, Uri.parse(json.toString()));
        }
        if (type == Bundle.class && json instanceof JSONObject) {
            // Each key is stored as a string; nested objects and numbers go in as their optString
            // text.
            Bundle bundle = new Bundle();
            for (java.util.Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, ((JSONObject) json).optString(key));
            }
            return bundle;
        }
        // These types receive the parsed value as it is. A String parameter passes straight
        // through only when the arg is a JSON string; a number such as 5 falls through to Gson and
        // becomes "5".
        if (type == JSONObject.class || type == JSONArray.class || type == Object.class
                || type == String.class && json instanceof String) {
            return json;
        }
        // Everything else, primitives and beans included, is parsed by Gson from the value's JSON
        // text against the generic type.
        return GSON.fromJson(json.toString(), generic);
    }

    private static String show(Object value) {
        try {
            return GSON.toJson(value);
        } catch (Throwable e) {
            return String.valueOf(value);
        }
    }

    /** Lets the main looper and the SDK's worker threads finish what a call started. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idle plus a 50 ms sleep take about a second. This gives worker threads
        // time and runs whatever they post back. The evaluated script is checked once per round,
        // so a script replaced within the same round is never printed.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            String script = page == null ? null : Shadows.shadowOf(page).getLastEvaluatedJavascript();
            if (script != null && script != pageScript) {
                pageScript = script;
                System.out.println("page script: " + script);
            }
            Thread.sleep(50);
        }
    }
}
