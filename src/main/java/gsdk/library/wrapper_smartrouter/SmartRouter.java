/*
 * Resolves urls to activity class names through one static route table and starts the matching
 * activity. addRoutes normalizes each key into the table, and find looks a url up by host and
 * path, falling back to the host alone. Request.open checks that the found class is an Activity
 * before building and starting an ACTION_VIEW intent. The table is a ConcurrentHashMap shared by
 * all callers.
 */
package gsdk.library.wrapper_smartrouter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * The SDK's page router. A route maps a path
 * "//host" or "//host/path" to the class name of the activity that shows it. A url of any scheme
 * whose host and path name a route opens that activity, with the url as the intent's data and the
 * url's query parameters as string extras. Hosts and paths are matched without regard to case; a
 * url whose full path names no route falls back to the route of its host alone.
 * <p>
 * addRoutes(context, routes) adds routes; request(context, url) builds the request for a url, and its
 * open() opens it.
 */
public final class SmartRouter {
    private static final String TAG = "gsdk_router";
    /** route key (lower case, "//host[/path]") -> activity class name. */
    private static final Map<String, String> ROUTES = new ConcurrentHashMap<>();

    private SmartRouter() {
    }

    /** Adds routes: path ("//host[/path]") -> activity class name. A later route replaces an earlier one. */
    public static void addRoutes(Context context, Map<String, String> routes) {
        // A null map adds nothing.
        if (routes == null) {
            return;
        }
        for (Map.Entry<String, String> route : routes.entrySet()) {
            String key = normalize(route.getKey());
            // Keys that do not normalize, such as one with no "//", are skipped without a log
            // entry of their own, and so are empty class names.
            if (key != null && !TextUtils.isEmpty(route.getValue())) {
                ROUTES.put(key, route.getValue());
            }
        }
        // Logs every key now in the table, not only the ones just added.
        Timber.tag(TAG).d("routes: %s", ROUTES.keySet());
    }

    /** The request that opens url from context. */
    public static Request request(Context context, String url) {
        return new Request(context, url);
    }

    /** The class name of the activity that url opens, or null when no route matches. */
    static String find(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // A url with no host, such as a bare path, matches nothing.
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        // For a url with host Shop and path /Item/, "//Shop/Item/" normalizes to "//shop/item" and
        // is tried first, then "//shop". The query plays no part in matching.
        String target = ROUTES.get(normalize("//" + host + path));
        if (target == null) {
            target = ROUTES.get(normalize("//" + host));
        }
        return target;
    }

    /** "//host/path/" -> "//host/path" in lower case; null for a key that names no host. */
    private static String normalize(String key) {
        if (key == null) {
            return null;
        }
        String trimmed = key.trim();
        int start = trimmed.indexOf("//");
        if (start < 0) {
            return null;
        }
        trimmed = trimmed.substring(start);
        while (trimmed.length() > 2 && trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        // Locale.ROOT keeps the lower-casing the same under every device locale.
        return trimmed.length() > 2 ? trimmed.toLowerCase(Locale.ROOT) : null;
    }

    /** A url to open (the router's built request). */
    public static final class Request {
        private final Context context;
        private final String url;

        Request(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        /**
         * Opens the url's page; false when no route matches, the page's class is not an activity
         * in this app, or the system can not start it.
         */
        public boolean open() {
            // A null context opens nothing.
            if (context == null) {
                return false;
            }
            String className = find(url);
            if (className == null) {
                Timber.tag(TAG).w("no route for %s", url);
                return false;
            }
            try {
                // The class is loaded without initializing it, only to confirm that it exists and
                // extends Activity before any intent is built.
                Class<?> page = Class.forName(className, false, SmartRouter.class.getClassLoader());
                if (!Activity.class.isAssignableFrom(page)) {
                    Timber.tag(TAG).w("%s of %s is not an activity", className, url);
                    return false;
                }
            } catch (ClassNotFoundException e) {
                Timber.tag(TAG).w("page %s of %s is not in this app", className, url);
                return false;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(context, className);
            intent.setData(uri);
            // Query values become string extras only for hierarchical urls; an opaque url still
            // gets its data set but no extras. A name repeated in the query passes only its first
            // value.
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }
            }
            // Starting from a context that is not an activity, such as the application, needs a
            // new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                Timber.tag(TAG).d("open %s -> %s", url, className);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                Timber.tag(TAG).w(e, "can not open %s", url);
                return false;
            }
        }
    }
}
