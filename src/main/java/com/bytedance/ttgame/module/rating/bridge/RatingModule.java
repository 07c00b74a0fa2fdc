/*
 * Turns the game's bridge calls into rating-service calls. showRatingView wraps the call's values
 * in one BridgeRatingConfig, which serves as both the behaviour config and the UI config. For a
 * game-drawn dialog, it first registers the event and installs a custom UI callback that fires it.
 * The four report calls then look up the callback that the service placed in CustomDialogManager
 * and forward to it; they only log when none is set. So the game's reports have effect only after
 * a showRatingView call with useDefaultDialog false.
 */
package com.bytedance.ttgame.module.rating.bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager;
import com.bytedance.ttgame.module.rating.api.callback.IRatingDialogCallback;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.module.rating.api.configration.IRatingUIConfig;

import org.json.JSONObject;

/**
 * Bridge module that exposes IRatingService to the game over tunnel mTunnel. showRatingView asks for the praise
 * dialog: the SDK's own (useDefaultDialog, styled by uiConfig) or the game's, which the SDK asks for with the
 * event "onCustomRatingShow" and which reports the player's actions with ratingDialogShow, ratingDialogDismiss,
 * ratingPraiseClick and ratingFeedbackClick.
 */
public class RatingModule implements BaseModule {
    private static final String TAG = "RatingModule";
    private static final String EVENT_CUSTOM_RATING_SHOW = "onCustomRatingShow";

    /**
     * The tunnel name the bridge routes this module's calls by; the custom-dialog event is
     * registered and sent on the same name, and getBridgeTunnel hands it back.
     */
    private String mTunnel;
    /**
     * Supplies the activity that is in front when showRatingView runs; that activity is handed to
     * the service, and its package name becomes the config's packageName.
     */
    private IApplicationProvider mGameApplication;

    public RatingModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    /**
     * @param serverJudge      whether the server decides if the dialog is shown now
     * @param useDefaultDialog the SDK's dialog (true) or the game's (false)
     * @param feedbackUrl      the page the complaint button opens; the SDK config's feedback_url when empty
     * @param uiConfig         the SDK dialog's looks: mainTitle, mainTitleColor, mainTitleSize, secondTitle,
     *                         secondTitleColor, secondTitleSize, positiveBtnText, positiveBtnTextColor,
     *                         positiveBtnTextSize, negativeBtnText, negativeBtnTextColor, negativeBtnTextSize
     */
    @GBridgeMethod(callName = "showRatingView")
    public void showRatingView(@GBridgeParam("serverJudge") boolean serverJudge,
                               @GBridgeParam("useDefaultDialog") boolean useDefaultDialog,
                               @GBridgeParam("feedbackUrl") String feedbackUrl,
                               @GBridgeParam("uiConfig") JSONObject uiConfig) {
        // Precondition: an activity must be current, since its package name is read below to fill
        // the config.
        Activity activity = mGameApplication.getCurrentActivity();
        IRatingService service = ServiceManager.get().getService(IRatingService.class);
        // Only for the game's own dialog: the event is registered on the tunnel before any
        // callback can send it. With the default dialog neither step runs, and the service is left
        // with whatever custom callback it already had.
        if (!useDefaultDialog) {
            GBridgeManager.registerEvent(mTunnel, EVENT_CUSTOM_RATING_SHOW);
            // This lambda is the ICustomRatingDialog. When the service decides to show the game's
            // dialog, it sends onCustomRatingShow with an empty JSON body, and the game answers
            // with the report calls below.
            service.setCustomUICallback(() -> GBridgeManager.sendEvent(mTunnel, EVENT_CUSTOM_RATING_SHOW, new JSONObject()));
        }
        // A null uiConfig becomes an empty object, so every text getter falls back to an empty
        // text and every size getter to 0, which keep the dialog's defaults. feedbackUrl is passed
        // as given; goToFeedback picks between it and the SDK's url later.
        service.showRatingView(activity, new BridgeRatingConfig(activity.getPackageName(), serverJudge,
                useDefaultDialog, feedbackUrl, uiConfig == null ? new JSONObject() : uiConfig));
    }

    @GBridgeMethod(callName = "ratingDialogShow")
    public void ratingDialogShow() {
        // Like the three report calls below, this forwards only when the service has set a
        // callback; otherwise the helper logs and the report is dropped.
        IRatingDialogCallback callback = customDialogCallback();
        if (callback != null) {
            callback.onDialogShow();
        }
    }

    @GBridgeMethod(callName = "ratingDialogDismiss")
    public void ratingDialogDismiss() {
        IRatingDialogCallback callback = customDialogCallback();
        if (callback != null) {
            callback.onDialogDismiss();
        }
    }

    @GBridgeMethod(callName = "ratingPraiseClick")
    public void ratingPraiseClick() {
        // The store that the praise leads to is opened for the packageName that BridgeRatingConfig
        // carries.
        IRatingDialogCallback callback = customDialogCallback();
        if (callback != null) {
            callback.onPraiseBtnClick();
        }
    }

    @GBridgeMethod(callName = "ratingFeedbackClick")
    public void ratingFeedbackClick() {
        // The feedback page that follows is opened through BridgeRatingConfig.goToFeedback, with
        // the game's own url preferred.
        IRatingDialogCallback callback = customDialogCallback();
        if (callback != null) {
            callback.onFeedbackBtnClick();
        }
    }

    /** The callback of the game's dialog; null (logged) when the SDK has not asked for one. */
    private static IRatingDialogCallback customDialogCallback() {
        // The singleton is read on every report rather than cached here, so a report always
        // reaches the callback of the dialog asked for last.
        IRatingDialogCallback callback = CustomDialogManager.getInstance().getIPraiseDialogCallback();
        if (callback == null) {
            SdkLog.w(TAG, "no custom rating dialog was asked for");
        }
        return callback;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

    /** The game's choices, as the bridge call gives them. */
    private static final class BridgeRatingConfig implements IRatingConfig, IRatingUIConfig {
        /**
         * The class implements both config interfaces, so defaultUIConfig can return this same
         * object; every field is fixed when showRatingView builds it.
         */
        private final String packageName;
        private final boolean serverJudge;
        private final boolean defaultDialog;
        private final String feedbackUrl;
        /**
         * Never null here, since showRatingView substitutes an empty object; the getters read its
         * keys on every call rather than copying values out.
         */
        private final JSONObject ui;

        BridgeRatingConfig(String packageName, boolean serverJudge, boolean defaultDialog, String feedbackUrl,
                           JSONObject ui) {
            this.packageName = packageName;
            this.serverJudge = serverJudge;
            this.defaultDialog = defaultDialog;
            this.feedbackUrl = feedbackUrl;
            this.ui = ui;
        }

        @Override
        public boolean needShowDefaultDialog() {
            return defaultDialog;
        }

        @Override
        public boolean serverJudge() {
            return serverJudge;
        }

        @Override
        public String packageName() {
            return packageName;
        }

        /** Opens the feedback page in the browser. */
        @Override
        public void goToFeedback(Context context, String configFeedbackUrl) {
            // The call's own feedbackUrl wins and the SDK's url is the fallback; TextUtils.isEmpty
            // treats null and empty alike. For example, an empty feedbackUrl with a configured url
            // opens the configured one. When both are empty, the method logs and nothing opens.
            String url = TextUtils.isEmpty(feedbackUrl) ? configFeedbackUrl : feedbackUrl;
            if (TextUtils.isEmpty(url)) {
                SdkLog.w(TAG, "no feedback url");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application; without it, startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // When no app handles the view intent, the error is logged and swallowed, so the
            // dialog's flow carries on.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                SdkLog.w(TAG, "no browser for " + url);
            }
        }

        @Override
        public IRatingUIConfig defaultUIConfig() {
            // The same instance carries the looks, read from uiConfig.
            return this;
        }

        // The game can not name its drawables through the bridge: the dialog's own are used.
        @Override
        public int getMainBackgroundResId() {
            return 0;
        }

        @Override
        public String getMainTitleString() {
            // Each text getter reads one uiConfig key with optString, which gives an empty text
            // when the key is missing. For example, {"mainTitle":"Rate us"} yields "Rate us" here
            // and empty texts from the other text getters.
            return ui.optString("mainTitle");
        }

        @Override
        public String getMainTitleStrColor() {
            return ui.optString("mainTitleColor");
        }

        @Override
        public int getMainTitleStrSize() {
            // Sizes go through optInt, which also accepts a numeric text such as "18". It gives 0
            // when the key is missing or holds no number.
            return ui.optInt("mainTitleSize");
        }

        @Override
        public String getSecondTitleString() {
            return ui.optString("secondTitle");
        }

        @Override
        public String getSecondTitleStrColor() {
            return ui.optString("secondTitleColor");
        }

        @Override
        public int getSecondTitleStrSize() {
            return ui.optInt("secondTitleSize");
        }

        @Override
        public int getMiddleImageResId() {
            // Every image and button drawable is 0 as well: the bridge carries no resource ids, so
            // the dialog keeps its own.
            return 0;
        }

        @Override
        public int getMiddleImageStyle2ResId() {
            return 0;
        }

        @Override
        public int getMiddleImageStyle3ResId() {
            return 0;
        }

        @Override
        public String getPositiveBtnText() {
            return ui.optString("positiveBtnText");
        }

        @Override
        public String getPositiveBtnTextColor() {
            return ui.optString("positiveBtnTextColor");
        }

        @Override
        public int getPositiveBtnResId() {
            return 0;
        }

        @Override
        public int getPositiveBtnTextSize() {
            return ui.optInt("positiveBtnTextSize");
        }

        @Override
        public String getNegativeBtnText() {
            return ui.optString("negativeBtnText");
        }

        @Override
        public String getNegativeBtnTextColor() {
            return ui.optString("negativeBtnTextColor");
        }

        @Override
        public int getNegativeBtnTextSize() {
            return ui.optInt("negativeBtnTextSize");
        }

        @Override
        public int getNegativeBtnResId() {
            return 0;
        }
    }
}
