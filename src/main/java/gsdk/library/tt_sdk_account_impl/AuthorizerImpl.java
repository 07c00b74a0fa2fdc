/*
 * Drives third-party sign-in through the account library. init registers the account host and, for
 * each platform whose platform id is configured, registers its auth provider and stores that id on
 * the LoginPlatform constant. authorize dispatches on the platform. When the same id is
 * configured, it starts the provider's login with a callback from AccountLoginManager2 and keeps
 * the returned result listener in pendingCallback; otherwise it reports an auth failure. The host
 * activity must forward onActivityResult here, which hands the result to that listener once and
 * then clears it.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.ui.BaseGameActivity;

import gsdk.library.wrapper_account.ActivityResultListener;
import gsdk.library.wrapper_account.AccountServiceProvider;
import gsdk.library.wrapper_account.AccountServiceProvider2;
import gsdk.library.wrapper_account.AccountSdkInit;
import gsdk.library.wrapper_account.AuthCallback;
import gsdk.library.wrapper_account.AuthError;
import gsdk.library.wrapper_account.FacebookAuthService;
import gsdk.library.wrapper_account.FacebookInitializer;
import gsdk.library.wrapper_account.FacebookSettings;
import gsdk.library.wrapper_account.GoogleAuthService;
import gsdk.library.wrapper_account.KakaoAuthProvider;
import gsdk.library.wrapper_account.KakaoAuthService;
import gsdk.library.wrapper_account.LineAuthProvider;
import gsdk.library.wrapper_account.LineAuthService;
import gsdk.library.wrapper_account.ServiceManager2;
import gsdk.library.wrapper_account.TwitterAuthProvider;
import gsdk.library.wrapper_account.TwitterAuthService;
import gsdk.library.wrapper_account.VkAuthProvider;
import gsdk.library.wrapper_account.VkAuthService;

import timber.log.Timber;

public class AuthorizerImpl implements Authorizer {

    /**
     * Extra Facebook read permission, added to public_profile only when facebook_friend_permission
     * is set in the config.
     */
    public static final String USER_FRIENDS = "user_friends";

    // result listener of the platform login in progress, consumed by onActivityResult
    private ActivityResultListener pendingCallback;

    public AuthorizerImpl() {

    }

    @Override
    public void init(Context context) {
        // Registers this module's host provider with the account library before any platform
        // provider is set up.
        AccountSdkInit.init(new AccountHostProvider(context));

        // Each block below is skipped when its platform id is null or empty. authorize checks the
        // same id, so a skipped platform ends in showAuthFailure rather than a provider call.
        if (!TextUtils.isEmpty(SdkConfig2.PlatformConfig.facebookPlatFormId)) {
            FacebookSettings.setEnableLDUForCalifornia();
            ServiceManager2.init(context, new FacebookInitializer());
            LoginPlatform.Facebook.setPlatformId(SdkConfig2.PlatformConfig.facebookPlatFormId);
        }

        if (!TextUtils.isEmpty(SdkConfig2.PlatformConfig.googlePlatFormId)) {
            // Google gets two providers: one built from the app id, and one from the OAuth
            // authorize and token endpoints plus the web app id.
            ServiceManager2.init(context, new AccountServiceProvider2(SdkConfig2.PlatformConfig.sGoogleAppId));
            ServiceManager2.init(context, new AccountServiceProvider("https://accounts.google.com/o/oauth2/v2/auth", "https://www.googleapis.com/oauth2/v4/token", SdkConfig2.PlatformConfig.sGoogleWebAppId));
            LoginPlatform.Google.setPlatformId(SdkConfig2.PlatformConfig.googlePlatFormId);
        }

        if (!TextUtils.isEmpty(SdkConfig2.PlatformConfig.linePlatFormId)) {
            ServiceManager2.init(context, new LineAuthProvider(SdkConfig2.PlatformConfig.sLineChannelId));
            LoginPlatform.Line.setPlatformId(SdkConfig2.PlatformConfig.linePlatFormId);
        }

        if (!TextUtils.isEmpty(SdkConfig2.PlatformConfig.twitterPlatFormId)) {
            // Twitter's provider is built from the configured key and secret.
            ServiceManager2.init(context, new TwitterAuthProvider(SdkConfig2.PlatformConfig.sTwitterKey, SdkConfig2.PlatformConfig.sTwitterSecret));
            LoginPlatform.Twitter.setPlatformId(SdkConfig2.PlatformConfig.twitterPlatFormId);
        }

        if (!TextUtils.isEmpty(SdkConfig2.PlatformConfig.kakaoTalkPlatFormId)) {
            ServiceManager2.init(context, new KakaoAuthProvider());
            LoginPlatform.Kakao.setPlatformId(SdkConfig2.PlatformConfig.kakaoTalkPlatFormId);
        }

        if (!TextUtils.isEmpty(SdkConfig2.PlatformConfig.vkPlatFormId)) {
            ServiceManager2.init(context, new VkAuthProvider());
            LoginPlatform.Vk.setPlatformId(SdkConfig2.PlatformConfig.vkPlatFormId);
        }
    }

    @Override
    public void authorize(Activity activity, LoginPlatform platform, AuthorizeService.LoginTypeCallback authCallback, String localUserId) {
        // Plain authorize is the non-binding case of the five-argument overload.
        authorize(activity, platform, authCallback, localUserId, false);
    }

    @Override
    public void authorize(Activity activity, LoginPlatform platform, @NonNull AuthorizeService.LoginTypeCallback authCallback, String localUserId, boolean isBind) {
        // A null platform only shows a not-implemented toast and returns. The callback is never
        // invoked, so the caller receives no result.
        if (platform == null) {
            Toast.makeText(activity, "The function has not been implemented yet, please wait a moment...", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (platform) {
            case Facebook: {
                if (!TextUtils.isEmpty(SdkConfig2.PlatformConfig.facebookPlatFormId)) {
                    if (SdkConfig2.PlatformConfig.facebook_friend_permission) {
                        // Both branches request read permissions. With the friend flag set the
                        // list is ["public_profile", "user_friends"], otherwise just
                        // ["public_profile"].
                        pendingCallback = ServiceManager2.getService(FacebookAuthService.class).loginWithReadPermissions(activity, ListUtils.withList(new String[]{"public_profile", USER_FRIENDS}), AccountLoginManager2.getInstance().authorizeCallback(activity, platform, authCallback, localUserId, isBind));
                    } else {
                        pendingCallback = ServiceManager2.getService(FacebookAuthService.class).loginWithReadPermissions(activity, ListUtils.withList(new String[]{"public_profile"}), AccountLoginManager2.getInstance().authorizeCallback(activity, platform, authCallback, localUserId, isBind));
                    }
                } else {
                    showAuthFailure(platform, activity);
                }
                break;
            }
            case Google: {
                // For channel op "bsdkintl", any current Google session is signed out before the
                // new authorization starts. A null config skips this, but a null channel op would
                // throw NullPointerException.
                if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null && ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp().equals("bsdkintl")) {
                    GoogleAuthService googleAuthService = ServiceManager2.getService(GoogleAuthService.class);
                    if (googleAuthService != null) {
                        googleAuthService.googleSignOut();
                    }
                }
                if (!TextUtils.isEmpty(SdkConfig2.PlatformConfig.googlePlatFormId)) {
                    // Sets the shared Google constant's auth type to 1, the same value passed to
                    // authorize. Because enum constants are single instances, the value stays set
                    // for every later reader.
                    platform.setAuth(1);
                    try {
                        pendingCallback = ServiceManager2.getService(GoogleAuthService.class).authorize(activity, 1, AccountLoginManager2.getInstance().authorizeCallback(activity, platform, authCallback, localUserId, isBind));
                    } catch (NullPointerException e) {
                        Timber.tag("GSDK").e(e.getLocalizedMessage());
                    }

                } else {
                    showAuthFailure(platform, activity);
                }
                break;
            }
            case Line: {
                if (!TextUtils.isEmpty(SdkConfig2.PlatformConfig.linePlatFormId)) {
                    pendingCallback = ServiceManager2.getService(LineAuthService.class).authorize(activity, AccountLoginManager2.getInstance().authorizeCallback(activity, platform, authCallback, localUserId, isBind));
                } else {
                    showAuthFailure(platform, activity);
                }
                break;
            }
            case Twitter: {
                if (!TextUtils.isEmpty(SdkConfig2.PlatformConfig.twitterPlatFormId)) {
                    pendingCallback = ServiceManager2.getService(TwitterAuthService.class).authorize(activity, AccountLoginManager2.getInstance().authorizeCallback(activity, platform, authCallback, localUserId, isBind));
                } else {
                    showAuthFailure(platform, activity);
                }
                break;
            }
            case Kakao: {
                if (!TextUtils.isEmpty(SdkConfig2.PlatformConfig.kakaoTalkPlatFormId)) {
                    pendingCallback = ServiceManager2.getService(KakaoAuthService.class).authorize(activity, AccountLoginManager2.getInstance().authorizeCallback(activity, platform, authCallback, localUserId, isBind));
                } else {
                    showAuthFailure(platform, activity);
                }
                break;
            }
            case Vk: {
                if (!TextUtils.isEmpty(SdkConfig2.PlatformConfig.vkPlatFormId)) {
                    pendingCallback = ServiceManager2.getService(VkAuthService.class).authorize(activity, AccountLoginManager2.getInstance().authorizeCallback(activity, platform, authCallback, localUserId, isBind));
                } else {
                    showAuthFailure(platform, activity);
                }
                break;
            }
            // Reached for Tiktok, SuccessionCode and PASSWORD, which have no provider here.
            default: {
                Toast.makeText(activity, "The function has not been implemented yet, please wait a moment...", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delivers the result to the listener of the most recently started login, then clears it
        // whether or not one was set, so a second result arriving afterwards is ignored.
        if (pendingCallback != null) {
            pendingCallback.onActivityResult(requestCode, resultCode, data);
        }
        pendingCallback = null;
    }

    /**
     * Returns a callback that only logs. Success passes the bundle to AccountLogger; an error is
     * logged with its platform code and message, but only when it is non-null.
     */
    public static AuthCallback simpleCallback() {
        return new AuthCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                Timber.tag("devuser").d("onSuccess: ");
                AccountLogger.onSuccess(bundle);
            }

            @Override
            public void onError(AuthError authError) {
                Timber.tag("devuser").d("onError: ");
                if (authError != null) {
                    AccountLogger.onError("error " + authError.platformErrorCode + " " + authError.platformErrorMsg);
                }
            }
        };
    }

    /**
     * The loading dialog is dismissed and a toast shown only when the context is a
     * BaseGameActivity. The failure monitor is reported for any non-null context, with code
     * -100001, the localized failure text and the platform name mapped through the user type.
     */
    private void showAuthFailure(LoginPlatform platform, Context context) {
        if ((context instanceof BaseGameActivity)) {
            ((BaseGameActivity) context).dismissLoadingDialog();
            Toast.makeText(context, R.string.gsdk_account_authorization_failure, Toast.LENGTH_SHORT).show();
        }
        if (context != null) {
            AccountMonitorReporter2.authLoginFailMonitor(-100001, "-100001", context.getResources().getString(R.string.gsdk_account_authorization_failure), AccountTypeMapper.getPlatformNameByUserType(AccountTypeMapper.getUserType(platform)), "passport_fail");
        }
    }
}
