package com.bytedance.ttgame.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The host example: plays the game's part against the SDK. Once the server stand-in is up (ServerRunner),
 * Robolectric stands in for Android and creates GameApplication from the manifest; this class then reads the
 * game's calls from standard input, one JSON object a line, and prints every answer. Not a test: surefire does not
 * run it (README, "The start").
 */
@RunWith(ServerRunner.class)
public class GameHost {
    private static final String TUNNEL = "tunnel_unity";
    private static final Gson GSON = new Gson();

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameHost.class);
        result.getFailures().forEach(f -> System.out.println("host failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Unity's player activity, the game's main activity, which the SDK reaches through UnityPlayer.currentActivity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        System.out.println("started " + app.getClass().getName());
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                handle(app, new JSONObject(line));
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            settle();
            openStartedActivities(app);
        }
    }

    /** Android's part: each activity the SDK started comes up, as on a device, and is named. */
    private static void openStartedActivities(Application app) throws InterruptedException {
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                // An outside app started for a result (a sign-in): the player agrees, and the game's activity hands
                // the answer on to the SDK, as a game does.
                ShadowActivity.IntentForResult forResult = Shadows.shadowOf(UnityPlayer.currentActivity)
                        .getNextStartedActivityForResult();
                if (forResult != null && next.filterEquals(forResult.intent)) {
                    Rocket.getInstance().onActivityResult(forResult.requestCode, Activity.RESULT_OK, forResult.intent);
                    System.out.println("answered " + next.getAction() + " with RESULT_OK");
                } else {
                    System.out.println("started " + next);
                }
                settle();
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(type, next).setup();
                System.out.println("opened " + type.getName());
            } catch (Throwable e) {
                System.out.println("started " + next + " (not opened: " + e + ")");
            }
            settle();
        }
    }

    private static void handle(Application app, JSONObject call) throws Exception {
        if (!call.has("service")) {
            String answer = GBridgeManager.call(call.optString("tunnel", TUNNEL), call.toString());
            if (answer != null) {
                System.out.println("answer: " + answer);
            }
            return;
        }
        String service = call.getString("service");
        Object target = "rocket".equals(service) ? Rocket.getInstance() : ServiceManager.get().getService(service);
        if (target == null) {
            System.out.println("error: no service " + service);
            return;
        }
        JSONArray args = call.optJSONArray("args");
        int count = args == null ? 0 : args.length();
        String name = call.getString("method");
        // An Activity or Context parameter is the host's own to fill, so the game may leave it out of "args".
        Method method = Arrays.stream(target.getClass().getMethods())
                .filter(m -> m.getName().equals(name) && (m.getParameterCount() == count
                        || Arrays.stream(m.getParameterTypes()).filter(t -> !isHostParameter(t)).count() == count))
                .findFirst().orElseThrow(() -> new NoSuchMethodException(name + "/" + count));
        boolean given = method.getParameterCount() == count;
        Type[] generics = declared(method).getGenericParameterTypes();
        Object[] values = new Object[method.getParameterCount()];
        for (int i = 0, next = 0; i < values.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            Object json = given || !isHostParameter(type) ? args.get(next++) : JSONObject.NULL;
            values[i] = convert(app, json, type, generics[i]);
        }
        Object ret = method.invoke(target, values);
        if (method.getReturnType() != void.class) {
            System.out.println("answer: " + show(ret));
        }
    }

    /** The interface's declaration of a registry wrapper's method, whose parameter types name their elements. */
    private static Method declared(Method method) {
        for (Class<?> type : method.getDeclaringClass().getInterfaces()) {
            try {
                return type.getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                // not this interface's
            }
        }
        return method;
    }

    private static boolean isHostParameter(Class<?> type) {
        return type == Activity.class || type == Context.class || type == Application.class;
    }

    private static Object convert(Application app, Object json, Class<?> type, Type generic) {
        if (type == Activity.class) {
            return UnityPlayer.currentActivity;
        }
        if (type == Context.class || type == Application.class) {
            return app;
        }
        if (type.isInterface() && !type.getName().startsWith("java.")) {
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
            Bundle bundle = new Bundle();
            for (java.util.Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, ((JSONObject) json).optString(key));
            }
            return bundle;
        }
        if (type == JSONObject.class || type == JSONArray.class || type == Object.class
                || type == String.class && json instanceof String) {
            return json;
        }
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
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
