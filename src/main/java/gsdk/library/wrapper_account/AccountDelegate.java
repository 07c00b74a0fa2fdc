/*
 * Base for per-platform strategies that run a login, bind or profile fetch from an authorization
 * result Bundle. Each constructor stores exactly one of the three API owners and nulls the other
 * two, so one delegate serves one flow, and subclasses check which field is set before acting.
 * DelegateFactory builds the delegate for a given flow and owner.
 */
package gsdk.library.wrapper_account;

import android.os.Bundle;

abstract class AccountDelegate {

    LoginApi2 loginApi;
    BindApi bindApi;
    ProfileBase profileApi;

    AccountDelegate(BindApi bindApi) {
        this.bindApi = bindApi;
        this.loginApi = null;
        this.profileApi = null;
    }

    AccountDelegate(LoginApi2 loginApi) {
        this.loginApi = loginApi;
        this.bindApi = null;
        this.profileApi = null;
    }

    AccountDelegate(ProfileBase profileBase) {
        this.profileApi = profileBase;
        this.loginApi = null;
        this.bindApi = null;
    }

    abstract void login(Bundle bundle);
    abstract void cancelLogin();
    abstract void bind(Bundle bundle);
    abstract void cancelBind();
    abstract void fetchProfile(Bundle bundle);
    abstract void cancelProfile();

    interface DelegateFactory {

        AccountDelegate createLogin(LoginApi2 login);
        AccountDelegate createBind(BindApi bind);
        AccountDelegate createProfile(ProfileBase profileBase);
    }
}
