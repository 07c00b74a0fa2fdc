/*
 * Ties the screen's views to two view models. AccountViewModel supplies history accounts, deletes
 * and second logins, and LoginViewModel runs visitor logins and posts finished logins; each result
 * comes back through a LiveData observer registered in onCreate. The static sPendingCallback
 * carries the caller's callback from start to the activity, and answer consumes it at most once
 * per screen through the answered flag. Third-party sign-in runs through LoginDelegate and depends
 * on onActivityResult being forwarded to the authorize service.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.LoginDelegate;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.TTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.ui.BaseGameActivity;

import java.util.ArrayList;
import java.util.List;

import gsdk.library.tt_sdk_account_impl.AccountMonitorReporter2;
import gsdk.library.tt_sdk_account_impl.AccountRepositoryImpl;
import gsdk.library.tt_sdk_account_impl.AccountSaver;
import gsdk.library.tt_sdk_account_impl.AccountTypeMapper;
import gsdk.library.tt_sdk_account_impl.AccountViewModel;
import gsdk.library.tt_sdk_account_impl.AccountViewModelFactory;
import gsdk.library.tt_sdk_account_impl.AddAccountViewBinder;
import gsdk.library.tt_sdk_account_impl.AuthorizeService;
import gsdk.library.tt_sdk_account_impl.AuthorizeServiceProvider;
import gsdk.library.tt_sdk_account_impl.HistoryAccountBinder;
import gsdk.library.tt_sdk_account_impl.ListDividerDecoration;
import gsdk.library.tt_sdk_account_impl.LoginObserver;
import gsdk.library.tt_sdk_account_impl.LoginPlatform;
import gsdk.library.tt_sdk_account_impl.LoginReporter;
import gsdk.library.tt_sdk_account_impl.LoginViewModel;
import gsdk.library.tt_sdk_account_impl.LoginViewModelFactory;
import gsdk.library.tt_sdk_account_impl.UserInfoConverter;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The SDK's login screen. With history accounts it lists them (the latest first, each with a delete icon)
 * and a row to log in with another account; without, or after that row, it offers the login ways: guest and
 * each third-party platform with a platform id in the channel config, less those the cloud config hides
 * (ICloudService.isHideLoginWay). Picking a history account enters the game with it again, picking guest
 * logs in as the device's visitor, picking a platform authorises on it as loginNoUI does with its type. The
 * account that logs in is saved and becomes the current user, and the callback of openLoginPanel gets it;
 * leaving the screen without a login answers a failure (-105999, extra -2).
 */
public class LoginActivity extends BaseGameActivity {
    /** Set by a CN third-party login that the player cancelled, so its failure is not reported twice. */
    public static boolean ISCNAuthLoginCancel = false;

    /**
     * Static because start runs before the activity exists; only one waiting callback is held at a
     * time.
     */
    private static ICallback<TTUserInfoResult> sPendingCallback;

    private LoginViewModel loginViewModel;
    private AccountViewModel accountViewModel;
    private RecyclerView historyList;
    private LinearLayout loginTypes;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private final List<Object> items = new ArrayList<>();
    /**
     * The history account being entered again; onSecondLogin copies its passport fields into the
     * response and uses its userId when reporting a failure.
     */
    private UserInfoData pickedAccount;
    /**
     * Guards answer, because both a login and onDestroy try to answer the caller.
     */
    private boolean answered;

    /** Opens the screen; callback gets its one answer. A context that is no activity starts it in a new task. */
    public static void start(Context context, ICallback<TTUserInfoResult> callback) {
        // A new start replaces a waiting callback, and the older one is failed with -105999 at
        // once so it is not left unanswered; starting again with the same callback fails nothing.
        ICallback<TTUserInfoResult> previous = sPendingCallback;
        sPendingCallback = callback;
        if (previous != null && previous != callback) {
            previous.onFailed(new UserInfoConverter().errorData(
                    new GSDKError(-105999, "login replaced", -2, "another login panel was opened")));
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is no activity requires FLAG_ACTIVITY_NEW_TASK,
        // or the platform rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        historyList = findViewById(R.id.rv_history_accounts);
        loginTypes = findViewById(R.id.ll_login_types);

        // The factories inject the saver and the repository; ViewModelProviders keeps both view
        // models across configuration changes of this activity.
        loginViewModel = ViewModelProviders.of(this, new LoginViewModelFactory(new AccountSaver())).get(LoginViewModel.class);
        accountViewModel = ViewModelProviders.of(this, new AccountViewModelFactory(new AccountRepositoryImpl())).get(AccountViewModel.class);

        // History rows pick or delete by adapter position; the String binder registered next draws
        // the row that reveals the login ways.
        adapter.register(UserInfoData.class, new HistoryAccountBinder(
                (view, position) -> pickHistoryAccount(position),
                position -> deleteHistoryAccount(position), this));
        adapter.register(String.class, new AddAccountViewBinder((view, position) -> showLoginTypes(), this));
        adapter.setItems(items);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        historyList.setAdapter(adapter);

        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);
        View guest = findViewById(R.id.btn_guest_login);
        guest.setOnClickListener(v -> guestLogin());
        guest.setVisibility(cloud.isHideLoginWay(1) ? View.GONE : View.VISIBLE);
        // A platform button is added only when its platform has a non-empty id and the cloud
        // config does not hide its user type; each click captures that type.
        for (AuthorizeService way : AuthorizeService.values()) {
            int type = way.getUserType();
            LoginPlatform platform = AccountTypeMapper.getPlatformByUserType(type);
            if (TextUtils.isEmpty(platform.getPlatformId()) || cloud.isHideLoginWay(type)) {
                continue;
            }
            Button button = (Button) getLayoutInflater().inflate(R.layout.item_login_way, loginTypes, false);
            button.setText(way.getName());
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AccountTypeMapper.getIconIdByUserType(this, type), null, null, null);
            button.setOnClickListener(v -> authorizeLogin(type));
            loginTypes.addView(button);
        }

        accountViewModel.queryHistoryAccounts().observe(this, this::showHistory);
        // A finished delete, successful or not, starts a new history query, which redraws the list
        // through showHistory.
        accountViewModel.deleteAccount().observe(this, resource -> {
            if (resource != null && resource.status != Resource.Status.LOADING) {
                accountViewModel.startQueryHistoryData();
            }
        });
        accountViewModel.secondLoginResult().observe(this, this::onSecondLogin);
        loginViewModel.visitorLoginInfo().observe(this, resource -> {
            if (resource != null) {
                LoginObserver.observerAccountLogin(resource, this, 0, 1);
            }
        });
        // Finished logins posted here end in onLoggedIn, which ignores failed or empty responses.
        loginViewModel.getLoginLiveData().observe(this, this::onLoggedIn);
        accountViewModel.startQueryHistoryData();
    }

    private void showHistory(Resource<List<UserInfoData>> resource) {
        // && binds tighter than ||, so the test is null, or loading without data; a loading state
        // that already carries data is drawn.
        if (resource == null || resource.status == Resource.Status.LOADING && resource.data == null) {
            return;
        }
        items.clear();
        if (resource.data != null) {
            items.addAll(resource.data);
        }
        // With no history accounts the login ways are shown instead of the list.
        if (items.isEmpty()) {
            showLoginTypes();
            return;
        }
        // The trailing empty String is the row for another account, matched by the String binder;
        // two accounts give three rows, with only positions 0 and 1 pickable.
        items.add("");
        adapter.notifyDataSetChanged();
        historyList.setVisibility(View.VISIBLE);
        loginTypes.setVisibility(View.GONE);
    }

    private void showLoginTypes() {
        historyList.setVisibility(View.GONE);
        loginTypes.setVisibility(View.VISIBLE);
    }

    private void pickHistoryAccount(int position) {
        if (position < 0 || position >= items.size() || !(items.get(position) instanceof UserInfoData)) {
            return;
        }
        pickedAccount = (UserInfoData) items.get(position);
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        // The login type "history" and the platform name are stored in the config, where the later
        // success and failure reports read them back.
        config.setLoginType("history");
        config.setLoginWay(AccountTypeMapper.getPlatformNameByUserType(pickedAccount.userType));
        LoginReporter.sendLogin(config.getLoginWay(), 1, "", false, "", "history");
        showLoading();
        // The result returns through secondLoginResult to onSecondLogin.
        accountViewModel.startSecondLogin(pickedAccount);
    }

    private void deleteHistoryAccount(int position) {
        if (position < 0 || position >= items.size() || !(items.get(position) instanceof UserInfoData)) {
            return;
        }
        // The list refreshes through the deleteAccount observer once the delete leaves the loading
        // state.
        accountViewModel.startDeleteData((UserInfoData) items.get(position));
    }

    private void guestLogin() {
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        // Reports with the login type "home" and the platform name of user type 1 before the
        // visitor login starts.
        config.setLoginType("home");
        config.setLoginWay(AccountTypeMapper.getPlatformNameByUserType(1));
        LoginReporter.sendLogin(config.getLoginWay(), 0, "", false, "", "home");
        showLoading();
        loginViewModel.startVisitorLogin(false);
    }

    /** The platform's sign-in, then the passport and base account logins, as loginNoUI with this type. */
    private void authorizeLogin(int userType) {
        showLoading();
        LoginDelegate.authorizeLogin(this, userType, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult result) {
                // A success answers the caller directly with LoginDelegate's result and closes the
                // screen, bypassing onLoggedIn.
                dismissLoadingDialog();
                answer(true, result);
                finish();
            }

            @Override
            public void onFailed(TTUserInfoResult result) {
                // A failed sign-in only hides the loading dialog; the screen stays open for
                // another choice, and no answer is sent until it closes.
                dismissLoadingDialog();
            }
        });
    }

    /** The platform's sign-in answers this screen, which started it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in was started from this activity, so its result would stop here unless passed
        // on to the authorize service.
        AuthorizeServiceProvider.provideAuthorizeService().onActivityResult(requestCode, resultCode, data);
    }

    /** The history account entered again keeps its passport id; then the login ends as any other. */
    private void onSecondLogin(Resource<UserInfoResponse> resource) {
        if (resource == null || resource.status == Resource.Status.LOADING) {
            return;
        }
        dismissLoadingDialog();
        UserInfoResponse response = resource.data;
        if (resource.status == Resource.Status.SUCCESS && response != null && response.isSuccess()
                && response.data != null) {
            // Without a pick on this instance, the passport fields are left as the server sent
            // them.
            if (pickedAccount != null) {
                response.data.ttUserId = pickedAccount.ttUserId;
                response.data.isScLogin = pickedAccount.isScLogin;
            }
            onLoggedIn(response);
            return;
        }
        // Without a response body, the failure is reported with code -3000 and the resource's
        // message.
        int code = response != null ? response.code : -3000;
        String message = response != null ? response.message : resource.message;
        AccountMonitorReporter2.lastAccountFailMonitor(pickedAccount != null ? pickedAccount.userId : 0, code, message, "history");
        LoginReporter.sendLoginFail(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginWay(),
                String.valueOf(code), code, message, LoginReporter.combineExtraMsg(code, message), resource.logId, "history");
        // A failed history login turns auto-login off in shared preferences; the screen stays open
        // with the list.
        SpUtil.setSharedPreferences("is_auto_login", false, getApplicationContext());
    }

    /** The logged-in account becomes the current user, and the caller gets it. */
    private void onLoggedIn(UserInfoResponse response) {
        // Failed or empty responses are ignored here, so this path only ever answers success.
        if (response == null || !response.isSuccess() || response.data == null) {
            return;
        }
        dismissLoadingDialog();
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        LoginReporter.sendLoginRes(null, null, config.getLoginWay(), config.getLoginType());
        // answer runs before finish, so onDestroy finds answered already set and sends no cancel.
        answer(true, TTAccountService.completeLogin(response));
        finish();
    }

    /** Whether the login under way is a phone login with password; this screen has none. */
    public boolean isPwdLogin() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Only a real finish answers; a destroy for a configuration change keeps the callback for
        // the recreated screen.
        if (isFinishing()) {
            answer(false, new UserInfoConverter().errorData(
                    new GSDKError(-105999, "login cancelled", -2, "the login panel was closed without a login")));
        }
        super.onDestroy();
    }

    private void answer(boolean success, TTUserInfoResult result) {
        // answered belongs to each instance, while sPendingCallback is cleared on the first
        // answer, so a consumed callback is never called again.
        if (answered) {
            return;
        }
        answered = true;
        ICallback<TTUserInfoResult> callback = sPendingCallback;
        sPendingCallback = null;
        // Without a waiting callback, the result is dropped.
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result);
        }
    }
}
