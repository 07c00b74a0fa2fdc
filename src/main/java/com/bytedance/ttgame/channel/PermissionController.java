/*
 * Asks for runtime permissions on the game's behalf and reports one combined outcome per call.
 * checkPermission records each permission's state before asking and parks it, with the listener,
 * in a static map under a request code. dispatchPermissionResult takes that entry out, overlays
 * the system's answers by permission name and notifies the listener. The map and the code counter
 * are static, so requests from any activity share them.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.ttgame.channel.utils.PermissionUserActionHelper;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * Runtime permission requests for the game. checkPermission answers at once when every permission
 * is already granted (or when there is no activity to ask from); otherwise it asks the system for
 * the missing ones with a request code of its own. The game's activity hands the system's answer
 * on with dispatchPermissionResult, which completes the request of that code and tells its
 * listener the outcome of all the permissions asked for. Answers to other request codes are not
 * the SDK's and are ignored.
 */
public class PermissionController {
    private static final String TAG = "gsdk_permission";
    /** The SDK's request codes: REQUEST_CODE_BASE and up, within the 16 bits the system allows. */
    static final int REQUEST_CODE_BASE = 0x4700;
    /**
     * Codes cycle through 0x100 values, 0x4700 to 0x47FF, so the 257th request reuses the first
     * one's code.
     */
    private static final int REQUEST_CODE_COUNT = 0x100;

    private static final AtomicInteger nextCode = new AtomicInteger();
    /**
     * Keyed by request code; an entry stays until dispatchPermissionResult receives that code.
     */
    private static final Map<Integer, Pending> pending = new ConcurrentHashMap<>();

    public static void checkPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        // A null array is treated as empty. With nothing asked, the results are empty and the
        // listener gets granted true at once.
        String[] asked = permissions == null ? new String[0] : permissions;
        // Without an activity the application context still answers the check, but no request can
        // be made. With neither context, every permission counts as denied.
        Context context = activity != null ? activity : SdkCoreData.appContext;
        int[] results = new int[asked.length];
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            boolean granted = context != null
                    && ContextCompat.checkSelfPermission(context, asked[i]) == PackageManager.PERMISSION_GRANTED;
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (!granted) {
                missing.add(asked[i]);
            }
        }
        if (missing.isEmpty() || activity == null) {
            if (activity == null && !missing.isEmpty()) {
                Timber.tag(TAG).w("no activity to ask for %s", missing);
            }
            notifyListener(listener, asked, results);
            return;
        }
        // floorMod keeps the offset in 0-255 even after the counter overflows to negative. At
        // Integer.MIN_VALUE the offset is 0, giving 0x4700.
        int requestCode = REQUEST_CODE_BASE + Math.floorMod(nextCode.getAndIncrement(), REQUEST_CODE_COUNT);
        // The entry is stored before requestPermissions so that an answer arriving right away
        // finds it.
        pending.put(requestCode, new Pending(asked, results, listener));
        // Only the missing permissions are sent to the system; the stored results keep the ones
        // already granted.
        String[] ask = missing.toArray(new String[0]);
        PermissionUserActionHelper.onPermissionRequest(activity, ask);
        Timber.tag(TAG).d("request %d: %s", requestCode, missing);
        ActivityCompat.requestPermissions(activity, ask, requestCode);
    }

    /**
     * The system's answer (Activity.onRequestPermissionsResult). An empty answer (the request was
     * cancelled) leaves the missing permissions denied.
     */
    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // remove lets each code be answered once. A repeated or unknown code, including codes from
        // the game's own requests, returns here.
        Pending request = pending.remove(requestCode);
        if (request == null) {
            return;
        }
        String[] answered = permissions == null ? new String[0] : permissions;
        int[] answers = grantResults == null ? new int[0] : grantResults;
        int[] results = request.results.clone();
        // Answers are matched by name, so the order and count of the answer arrays need not match
        // the request. Example: CAMERA was granted earlier and RECORD_AUDIO was asked for; an
        // answer of RECORD_AUDIO granted leaves both granted, and the listener gets true.
        for (int i = 0; i < request.permissions.length; i++) {
            // Stopping at the shorter of the two answer arrays keeps mismatched lengths from
            // indexing past either one.
            for (int j = 0; j < answered.length && j < answers.length; j++) {
                if (request.permissions[i].equals(answered[j])) {
                    results[i] = answers[j];
                }
            }
        }
        PermissionUserActionHelper.onPermissionResult(activity, request.permissions, results);
        notifyListener(request.listener, request.permissions, results);
    }

    private static void notifyListener(IPermissionReqListener listener, String[] permissions, int[] results) {
        boolean all = true;
        for (int result : results) {
            all &= result == PackageManager.PERMISSION_GRANTED;
        }
        Timber.tag(TAG).d("granted=%s", all);
        if (listener != null) {
            listener.onPermissionRequest(all, permissions, results);
        }
    }

    /** A request waiting for the system's answer: what was asked, what was granted before. */
    private static final class Pending {
        final String[] permissions;
        final int[] results;
        final IPermissionReqListener listener;

        Pending(String[] permissions, int[] results, IPermissionReqListener listener) {
            this.permissions = permissions;
            this.results = results;
            this.listener = listener;
        }
    }
}
