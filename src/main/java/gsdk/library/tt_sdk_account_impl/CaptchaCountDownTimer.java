/*
 * Shows a seconds countdown on a TextView and keeps the view unclickable while it runs. When time
 * runs out it shows the get-captcha-again text and makes the view clickable again.
 */
package gsdk.library.tt_sdk_account_impl;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;

public class CaptchaCountDownTimer extends CountDownTimer {
    private TextView countDownView;

    public CaptchaCountDownTimer(TextView countDownView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.countDownView = countDownView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick, so the view stays unclickable for the whole countdown.
        countDownView.setClickable(false);
        // Rounds to the nearest second: 4600 ms left gives 4.6, shown as 5s, and 4400 ms gives 4s.
        countDownView.setText(Math.round(millisUntilFinished / (double) 1000 ) + "s");
    }

    @Override
    public void onFinish() {
        // The text comes from the app context held by the main internal service, not from the
        // view's own context.
        String gsdkGetCaptchaAgain = ModuleManager.
                INSTANCE.
                getService(IMainInternalService.class).
                getAppContext().
                getString(R.string.gsdk_account_get_captcha_again);
        countDownView.setText(gsdkGetCaptchaAgain);
        countDownView.setClickable(true);
    }
}
