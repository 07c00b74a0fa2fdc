package gsdk.impl.push.DEFAULT;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import gsdk.library.wrapper_push.PushLog;

import org.json.JSONObject;

/**
 * Part of the replacement of the maker's push library (not served): what a push notification's click
 * opens (a manifest activity without a view). It tells the push server that the message was opened, logs
 * the click and hands the message to the app's PushClickListener, which opens it; then it finishes.
 */
public class PushClickActivity extends Activity {
    private static final String TAG = "PushClickActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            open(getIntent());
        } catch (Exception e) {
            PushLog.e(TAG, "push click failed", e);
        }
        finish();
    }

    private void open(Intent intent) throws Exception {
        String json = intent.getStringExtra(PushSdkCore.EXTRA_MESSAGE);
        if (json == null) {
            return;
        }
        int from = intent.getIntExtra(PushSdkCore.EXTRA_FROM, PushRouter.FROM_PUSH_SERVER);
        PushMessage message = new PushMessage(new JSONObject(json));
        PushRouter.reportClick(this, message.id);
        PushSdkCore core = PushSdkCore.getInstance();
        PushOptions options = core.options();
        core.sendLog("push_click", message, from);
        if (options != null && options.pushClickListener != null) {
            options.pushClickListener.onPushClick(this, from, message);
        } else {
            startActivity(PushRouter.buildClickIntent(this, message.id, message.content, from, message.extraInfo));
        }
    }
}
