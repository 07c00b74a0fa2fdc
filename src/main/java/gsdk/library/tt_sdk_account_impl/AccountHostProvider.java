/*
 * Supplies the account library with its host settings: the passport host, fixed feature flags, the
 * stored context, and adapters for networking, event logging, captcha verification and security
 * services. Network requests from the library go through executeGet or executePost. Each builds a
 * new retrofit instance for the request URL and converts the library's Header2 list with
 * toHeaders. It then runs the call synchronously and turns the SsResponse back into an
 * HttpResponse with toNetworkResponse. Each getter for network, monitor, verification and security
 * returns a new object on every call, so they share no state beyond the stored context.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.sdk.module.account.api.AuthorizeApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.utils.CertDateInvalidUtlis;

import gsdk.library.wrapper_account.AccountHost;
import gsdk.library.wrapper_account.AccountNetwork;
import gsdk.library.wrapper_account.AccountSecService;
import gsdk.library.wrapper_account.AppLogListener;
import gsdk.library.wrapper_account.BdTruingProvider;
import gsdk.library.wrapper_account.Header2;
import gsdk.library.wrapper_account.HttpResponse;
import gsdk.library.wrapper_applog.AppLogInfo;
import gsdk.library.wrapper_applog.AppLogUserSetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountHostProvider implements AccountHost {

    /**
     * Returned unchanged by getApplicationContext; the constructor stores whatever context it is
     * given without switching to the application context.
     */
    private Context context;

    public AccountHostProvider(Context context) {
        this.context = context;
    }

    @Override
    public String host() {
        return ChannelConstants.getHostToPassport();
    }

    @Override
    public boolean isLocalTest() {
        // Fixed answers: multi-login is reported as supported, while local test mode, saving login
        // info and secure captcha are all reported as off on every query.
        return false;
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public boolean isSupportMultiLogin() {
        return true;
    }

    @Override
    public boolean isSaveLoginInfo() {
        return false;
    }

    @Override
    public boolean isSecureCaptchaEnabled() {
        return false;
    }

    @Override
    public AccountNetwork getNetwork() {
        return new AccountNetwork() {

            public HttpResponse executeGet(int timeout, String url, List<Header2> headers) throws Exception {
                // The timeout argument is not used here. The URL both seeds the new retrofit
                // instance and is passed as the request target. call.execute blocks the calling
                // thread until the response arrives.
                Call<String> call = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(url).create(AuthorizeApi.class).ttAccountWithPassportGet(true, url, null, toHeaders(headers), null);
                SsResponse<String> ssResponse = call.execute();
                return toNetworkResponse(ssResponse);
            }

            public HttpResponse executePost(int timeout, String url, Map<String, String> params, List<Header2> headers) throws Exception {
                // Same pattern as executeGet, with params handed through unchanged alongside the
                // converted headers.
                Call<String> call = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(url).create(AuthorizeApi.class).ttAccountWithPassportPost(true, url, toHeaders(headers), params);
                SsResponse<String> ssResponse = call.execute();
                return toNetworkResponse(ssResponse);
            }

            @Override
            public HttpResponse postFile(int timeout, String url, Map<String, String> params, String fileParameterName, String fileLocalPath, List<Header2> headers) throws Exception {
                return null;
            }

            @Override
            public int checkResponseException(Context context, Throwable e) {
                // A throwable whose message CertDateInvalidUtlis recognises as a certificate date
                // problem maps to -100030. Every other case, including a null throwable, returns
                // 0.
                if (e != null && CertDateInvalidUtlis.isCertDateInvalid(e.getMessage())) {
                    return -100030;
                }
                return 0;
            }
        };
    }

    @Override
    public AppLogListener getMonitor() {
        return new AppLogListener() {

            @Override
            public void onEvent(String eventName, JSONObject properties) {
                // Forwards each account event name and its properties unchanged to the main
                // internal service's log sender.
                ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(eventName, properties);
            }

            @Override
            public void setAppLogInfo(long userId, String userUniqueId) {
                // The numeric id and the unique id go to separate app-log setters, and both are
                // set on every call.
                AppLogUserSetter.setUserId(userId);
                AppLogInfo.setUserUniqueId(userUniqueId);
            }
        };
    }

    @Override
    public BdTruingProvider getIBdTruing() {
        return new DefaultVerifyHandler();
    }

    @Override
    public AccountSecService getISec() {
        return new SecServiceImpl();
    }

    /**
     * Copies the name and value of each Header2 into a Header, keeping the order. A null list or a
     * null element throws NullPointerException, whereas toNetworkResponse skips null headers.
     */
    private List<Header> toHeaders(List<Header2> headers) {
        List<Header> gHeaders = new ArrayList<>();
        for (int i = 0; i < headers.size(); i++) {
            gHeaders.add(new Header(headers.get(i).getName(), headers.get(i).getValue()));
        }
        return gHeaders;
    }

    /**
     * Returns null for a null response. Otherwise URL and status come from the raw response,
     * falling back to an empty URL and -1 when raw is null. Non-null headers are copied, and the
     * body is cast to String, so a non-string body would throw ClassCastException.
     */
    private HttpResponse toNetworkResponse(SsResponse ssResponse) {
        HttpResponse httpResponse = null;
        if (ssResponse != null) {
            String _url = "";
            int _status = -1;
            if (ssResponse.raw() != null) {
                _url = ssResponse.raw().getUrl();
                _status = ssResponse.raw().getStatus();
            }
            List<Header2> _headers = new ArrayList<Header2>();
            List<Header> headers = ssResponse.headers();
            if (headers != null && headers.size() > 0) {
                for (Header header : headers) {
                    if (header != null) {
                        _headers.add(new Header2(header.getName(), header.getValue()));
                    }
                }
            }
            httpResponse = new HttpResponse(_url, _status, _headers, (String) ssResponse.body());
        }
        return httpResponse;
    }
}
