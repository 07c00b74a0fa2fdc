package gsdk.library.wrapper_praise_dialog_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Replacement of the maker's praise dialog library (gsdk.library.wrapper_praise_dialog_sdk), which is not served:
// the called members only, doing the work locally.

/**
 * The praise dialog's logic. checkDialogEnable asks the library's server (through the app's PraiseDialogNetwork)
 * whether the dialog may be shown now; tryShowDialog shows it: the library's own dialog (built from the app's
 * DialogUIConfig) or, when the app config does not want it, the app's own through its IPraiseDialogListener. The
 * dialog's actions are told to the app as monitor events (evaluate_pop_show / _good / _bad / _close), the praise
 * opens the store page of the app's package in the market app of setMarketConfig, the complaint the app's
 * feedback page; the player's choice is posted to the server, which then no longer enables the dialog.
 */
public final class PraiseDialogManager {
    private static final String TAG = "PraiseDialog";
    /** The library's server; the app's network sends the requests. */
    static final String HOST = "https://praise-dialog.example/";
    static final String PATH_ENABLE = "praise/v1/dialog/enable";
    static final String PATH_RESULT = "praise/v1/dialog/result";
    /** The code of checkDialogEnable's answer that allows the dialog. */
    public static final int CODE_ENABLE = 100;
    private static final int MAX_LENGTH = 64 * 1024;
    private static final PraiseDialogManager INSTANCE = new PraiseDialogManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "praise-dialog");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String marketPackage;
    private volatile String feedbackUrl;

    private PraiseDialogManager() {
    }

    public static PraiseDialogManager getInstance() {
        return INSTANCE;
    }

    /** The market: {"market_package", "feedback_url", "market_type"}. */
    public void setMarketConfig(JSONObject marketConfig) {
        if (marketConfig == null) {
            return;
        }
        marketPackage = marketConfig.optString("market_package", null);
        feedbackUrl = marketConfig.optString("feedback_url", null);
    }

    /**
     * Asks the server whether the dialog may be shown now; the callback (on the main thread) gets CODE_ENABLE
     * for yes, another code for no, or the network's error code.
     *
     * @param source the kind of trigger, sent to the server (0: the app's call)
     * @param scene  the app's scene, sent to the server (0: none)
     */
    public void checkDialogEnable(int source, int scene, IPraiseDialogEnableCallback callback) {
        IPraiseDialogConfig config = PraiseDialogCfgManager.getInstance().getConfig();
        if (config == null) {
            callback.onResult(-1, "the praise dialog sdk is not initialized");
            return;
        }
        PraiseDialogAppConfig app = config.getAppConfig();
        PraiseDialogNetwork network = config.getNetwork();
        String url = Uri.parse(HOST + PATH_ENABLE).buildUpon()
                .appendQueryParameter("aid", app.getAppId())
                .appendQueryParameter("device_id", app.getDeviceId())
                .appendQueryParameter("package", app.getPackageName())
                .appendQueryParameter("source", String.valueOf(source))
                .appendQueryParameter("scene", String.valueOf(scene))
                .build().toString();
        worker.execute(() -> {
            int code;
            String message;
            try {
                JSONObject answer = new JSONObject(network.executeGet(MAX_LENGTH, url));
                code = answer.optInt("code", -1);
                message = answer.optString("message");
            } catch (Throwable t) {
                code = network.getErrorCode(t);
                message = String.valueOf(t);
            }
            final int result = code;
            final String resultMessage = message;
            mainHandler.post(() -> callback.onResult(result, resultMessage));
        });
    }

    /**
     * Shows the dialog: the library's own over an activity, or the app's own through its listener. from names
     * who asked (sent with the events).
     */
    public void tryShowDialog(Context context, String from) {
        IPraiseDialogConfig config = PraiseDialogCfgManager.getInstance().getConfig();
        if (config == null) {
            Log.w(TAG, "tryShowDialog before init");
            return;
        }
        PraiseDialogLocalConditionConfig local = config.getLocalConditionConfig();
        if (local != null && local.isLocalConditionEnabled() && !local.isLocalConditionMet()) {
            Log.i(TAG, "local condition not met");
            return;
        }
        PraiseDialog praise = new PraiseDialog(context, from, config);
        if (!config.getAppConfig().needShowDefaultDialog()) {
            IPraiseDialogListener listener = PraiseDialogCfgManager.getInstance().getPraiseDialogListener();
            if (listener != null) {
                listener.onShowPraiseDialog(praise);
            }
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Log.w(TAG, "the default dialog needs a running activity, got " + context);
            return;
        }
        showDefaultDialog((Activity) context, config.getUIConfig(), praise);
    }

    private void showDefaultDialog(Activity activity, DialogUIConfig ui, PraiseDialog praise) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        if (ui.getMainBackgroundResId() != 0) {
            root.setBackgroundResource(ui.getMainBackgroundResId());
        } else {
            root.setBackgroundColor(Color.WHITE);
        }
        root.addView(text(activity, ui.getMainTitleString(), "Enjoying the game?", ui.getMainTitleStrColor(),
                ui.getMainTitleStrSize(), 18));
        root.addView(text(activity, ui.getSecondTitleString(), "Tell us what you think.", ui.getSecondTitleStrColor(),
                ui.getSecondTitleStrSize(), 14));
        if (ui.getMiddleImageResId() != 0) {
            ImageView image = new ImageView(activity);
            image.setImageResource(ui.getMiddleImageResId());
            root.addView(image);
        }
        Button positive = button(activity, ui.getPositiveBtnText(), "Love it", ui.getPositiveBtnTextColor(),
                ui.getPositiveBtnTextSize(), ui.getPositiveBtnResId());
        Button negative = button(activity, ui.getNegativeBtnText(), "Needs work", ui.getNegativeBtnTextColor(),
                ui.getNegativeBtnTextSize(), ui.getNegativeBtnResId());
        positive.setOnClickListener(v -> {
            praise.onPraiseClick();
            dialog.dismiss();
        });
        negative.setOnClickListener(v -> {
            praise.onFeedbackClick();
            dialog.dismiss();
        });
        root.addView(positive);
        root.addView(negative);
        dialog.setContentView(root);
        dialog.setOnShowListener(d -> praise.onShow());
        dialog.setOnDismissListener(d -> praise.onDismiss());
        dialog.show();
    }

    private static TextView text(Context context, String text, String fallback, String color, int size, int fallbackSize) {
        TextView view = new TextView(context);
        style(view, text, fallback, color, size, fallbackSize);
        return view;
    }

    private static Button button(Context context, String text, String fallback, String color, int size, int background) {
        Button button = new Button(context);
        style(button, text, fallback, color, size, 16);
        if (background != 0) {
            button.setBackgroundResource(background);
        }
        return button;
    }

    private static void style(TextView view, String text, String fallback, String color, int size, int fallbackSize) {
        view.setText(TextUtils.isEmpty(text) ? fallback : text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(size > 0 ? size : fallbackSize);
        if (!TextUtils.isEmpty(color)) {
            try {
                view.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "bad color " + color);
            }
        }
    }

    /** The dialog being shown; its actions are told to the app, opened and posted to the server. */
    private final class PraiseDialog implements IPraiseDialog {
        private final Context context;
        private final String from;
        private final IPraiseDialogConfig config;
        private volatile String choice;

        PraiseDialog(Context context, String from, IPraiseDialogConfig config) {
            this.context = context;
            this.from = from;
            this.config = config;
        }

        @Override
        public void onShow() {
            event("evaluate_pop_show");
        }

        @Override
        public void onDismiss() {
            if (choice == null) {
                choice = "close";
                event("evaluate_pop_close");
                post();
            }
        }

        @Override
        public void onPraiseClick() {
            choice = "good";
            event("evaluate_pop_good");
            openStore();
            post();
        }

        @Override
        public void onFeedbackClick() {
            choice = "bad";
            event("evaluate_pop_bad");
            config.getAppConfig().goToFeedback(context, feedbackUrl);
            post();
        }

        private void event(String name) {
            JSONObject params = new JSONObject();
            try {
                params.put("from", from);
            } catch (JSONException e) {
                // a String value never fails
            }
            config.getAppConfig().onMonitorEvent(name, params);
        }

        private void openStore() {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + config.getAppConfig().getPackageName()));
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no market app: " + e);
            }
        }

        /** The player's choice, to the server. */
        private void post() {
            PraiseDialogAppConfig app = config.getAppConfig();
            Map<String, String> fields = new HashMap<>();
            fields.put("aid", app.getAppId());
            fields.put("device_id", app.getDeviceId());
            fields.put("choice", choice);
            fields.put("from", from);
            worker.execute(() -> {
                try {
                    config.getNetwork().executePost(MAX_LENGTH, HOST + PATH_RESULT, fields);
                } catch (Throwable t) {
                    Log.w(TAG, "posting the choice failed: " + t);
                }
            });
        }
    }
}
