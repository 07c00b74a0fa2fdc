package gsdk.impl.push.DEFAULT;

import android.content.Context;
import android.content.Intent;

import gsdk.library.wrapper_push.AppInfo;
import gsdk.library.wrapper_push.PushSettings;
import gsdk.library.wrapper_push.PushThreadPool;

import java.util.Map;

import org.json.JSONObject;

public class RedBadgeCallback implements UnreadMessageCallback {
    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onInit() {

    }

    @Override
    public void onIntent(Intent intent) {

    }

    @Override
    public void onJsonData(Context appInfo, JSONObject jsonObject) {

    }

    @Override
    public void onAppInfo(Context context, final AppInfo appInfo) {
        // Restricted contexts skip badge dispatch entirely, before the report setting is even
        // read.
        if (!PushSettings.isRestricted(context)) {
            // Only handed on to the badge dispatcher when enabled
            if (PushSettings.isReportEnabled(context)) {
                // A scheduling failure is only logged, so onAppInfo never throws to its caller.
                try {
                    // Badge handling runs on the push pool, off the calling thread; appInfo is
                    // final so the task can capture it.
                    PushThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            BadgeDispatcher.handle(appInfo);
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setListener(UnreadMessageCallback.Listener listener) {

    }

    @Override
    public void onExtraParams(Context context, Map<String, String> extraParams) {

    }
}
