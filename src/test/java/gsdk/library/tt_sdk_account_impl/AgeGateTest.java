/*
 * Drives the age gate's dialogs under Robolectric while each test sets the game server's gate
 * config. Each test sets the window type and limit age, then opens the gate through Rocket.ageGate
 * with a callback that stores its boolean answer. It waits for the expected dialog to be the
 * latest one showing and clicks its views, idling the main looper after each click. Set-up waits
 * for SDK init, gives back the re-enter chance and clears the stored gate status, so a pass or
 * failure kept by one test doesn't decide the next.
 */
package gsdk.library.tt_sdk_account_impl;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.sdk.module.account.agegate.ui.widget.StringScrollPicker;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.AccountThirdRoutes;
import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/** The age gate with its dialogs (AgeGateWithUiManager) over the server stand-in's gate. */
@RunWith(ServerRunner.class)
public class AgeGateTest {
    private Activity activity;
    /**
     * The boolean the gate answers with; it stays null until the gate answers.
     */
    private final AtomicReference<Boolean> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        await(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgeGateStore.setAgeGateHaveReEnterChance(true);
        com.bytedance.ttgame.framework.module.util.SpUtil.setSharedPreferences("age_gate_status", false, app);
    }

    /** Opens the age gate and waits for its first dialog (of this type). */
    private <T extends Dialog> T open(Class<T> type) throws InterruptedException {
        // Remembers the latest dialog so the wait only ends on a newly shown dialog of the wanted
        // type.
        Dialog before = ShadowDialog.getLatestDialog();
        Rocket.getInstance().ageGate(activity, result::set);
        await(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog()));
        return shown(type);
    }

    private static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        // Waits until the wanted type is both latest and showing; if the wait runs out, the
        // assertion names the dialog that is actually shown.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a " + type.getSimpleName() + " is showing, not " + dialog, type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    private static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Runs what the click posted to the main looper, such as the next dialog, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Window type 3: the year is picked in the year dialog; a year old enough passes and is kept. */
    @Test
    public void yearSelectPasses() throws Exception {
        AccountThirdRoutes.setAgeGate(3, 18);
        YearSelectDialog dialog = open(YearSelectDialog.class);
        // Continue stays disabled until a year is picked.
        assertFalse(dialog.findViewById(R.id.btn_continue).isEnabled());
        click(dialog, R.id.tv_date_selector);
        YearPickerDialog picker = shown(YearPickerDialog.class);
        // Thirty years back is over the limit of 18 set above.
        int oldEnough = Calendar.getInstance().get(Calendar.YEAR) - 30;
        ((StringScrollPicker) picker.findViewById(R.id.np_year_select)).setCurrentSelectedItem(String.valueOf(oldEnough));
        click(picker, R.id.btn_ok);
        // OK hands the picked year back to the year dialog.
        assertEquals(oldEnough, dialog.getSelectedYear());
        click(dialog, R.id.btn_continue);
        assertEquals(Boolean.TRUE, result.get());
        assertFalse(dialog.isShowing());
        // The pass was stored, so the status query reports it.
        assertTrue(Rocket.getInstance().queryAgeGateStatus());
    }

    /** The server's gate as the game reads it; window type 1 opens the date dialog, continue off until a date is picked. */
    @Test
    public void dateSelectOpens() throws Exception {
        AccountThirdRoutes.setAgeGate(1, 18);
        AtomicReference<AgeGateResult> gate = new AtomicReference<>();
        Rocket.getInstance().judgeAgeGate(new IAccountCallback<AgeGateResult>() {
            @Override
            public void onSuccess(AgeGateResult value) {
                gate.set(value);
            }

            @Override
            public void onFailed(AgeGateResult value) {
                gate.set(value);
            }
        });
        await(() -> gate.get() != null);
        // The game reads the server's settings as set above: code 0, window type 1, limit 18.
        assertEquals(0, gate.get().getGsdkError().getCode());
        assertEquals(1, gate.get().getWindowType());
        assertEquals(18, gate.get().getLimitAge());
        DateSelectDialog dialog = open(DateSelectDialog.class);
        assertFalse(dialog.findViewById(R.id.btn_continue).isEnabled());
        // No date is picked, so the selected timestamp is still 0.
        assertEquals(0L, dialog.getSelectedTimestamp());
        dialog.dismiss();
        // Dismissing without continuing gives no answer.
        assertNull(result.get());
    }

    /**
     * Type 2: "no" gets one retry; a second "no" is kept (and starts the server's cooling period), quitting
     * answers false; the next gate goes straight to the "not met" dialog; a kept pass asks nothing.
     */
    @Test
    public void failureRetryAndCooling() throws Exception {
        AccountThirdRoutes.setAgeGate(2, 18);
        // The first no leads to the not-met dialog with a retry.
        click(open(AgeConfirmDialog.class), R.id.btn_cancel);
        NotSatisfyAgeGateDialog first = shown(NotSatisfyAgeGateDialog.class);
        // OK there is the retry: the confirm dialog comes back.
        click(first, R.id.btn_ok);
        click(shown(AgeConfirmDialog.class), R.id.btn_cancel);
        NotSatisfyAgeGateDialog second = shown(NotSatisfyAgeGateDialog.class);
        // The second refusal shows a new dialog instance, and the failure is now stored, so the
        // no-UI query reads false.
        assertTrue(second != first);
        assertFalse(AgeGateStore.queryAgeGateNoUI());
        click(second, R.id.btn_cancel);
        assertEquals(Boolean.FALSE, result.get());
        // The report to the server is sent asynchronously, so the request log is polled for it.
        await(() -> GameServer.requests().stream().anyMatch(r -> r.contains("age_gate/report")));

        result.set(null);
        // With the failure stored, the gate opens straight on the not-met dialog.
        NotSatisfyAgeGateDialog cooling = open(NotSatisfyAgeGateDialog.class);
        click(cooling, R.id.btn_cancel);
        assertEquals(Boolean.FALSE, result.get());

        // Storing a pass makes the next gate answer true within the call itself, without asking
        // the server for its config.
        Rocket.getInstance().modifyAgeGateStatus(true);
        result.set(null);
        int requests = GameServer.requests().size();
        Rocket.getInstance().ageGate(activity, result::set);
        assertEquals(Boolean.TRUE, result.get());
        assertTrue(GameServer.requests().subList(requests, GameServer.requests().size()).stream()
                .noneMatch(r -> r.contains("age_gate/config")));
    }
}
