/*
 * Filters the history accounts down to visitors on the scheduler's IO executor, keeping the DAO's
 * order, and posts the list back through a main-looper Handler.
 */
package gsdk.library.tt_sdk_account_impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

/** The visitor accounts (user type 1) among the history accounts, the latest first. */
public class VisitorAccountLoader {
    /**
     * Built from the main looper, so posts run on the main thread whichever thread loads the
     * class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Reads them on an IO thread and hands them to the callback on the main thread (an empty list when the
     * database cannot be read).
     */
    public static void getAllVisitorAccountAsync(final Function1<List<UserInfoData>, Unit> callback) {
        SchedulerService.getInstance().getExecutor(SchedulerService.TYPE_IO).execute(new Runnable() {
            @Override
            public void run() {
                // The list is created before the try, so a failed read still delivers an empty or
                // partly filled list.
                final List<UserInfoData> visitors = new ArrayList<>();
                try {
                    // A missing database service throws a NullPointerException here, which the
                    // catch turns into a log line.
                    List<UserInfoData> accounts = ModuleManager.INSTANCE.getService(IDatabaseService.class)
                            .getUserInfoDao().getHistoryAccountByThread();
                    if (accounts != null) {
                        for (UserInfoData account : accounts) {
                            if (account != null && account.userType == 1) {
                                visitors.add(account);
                            }
                        }
                    }
                } catch (Exception e) {
                    Timber.tag("VisitorAccountLoader").w(e, "cannot read the history accounts");
                }
                // Posted outside the try, so the callback runs once for each run of this task,
                // even after an error.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.invoke(visitors);
                    }
                });
            }
        });
    }
}
