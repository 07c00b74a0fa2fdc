/*
 * Carries the praise dialog library's HTTP requests over the SDK's Retrofit stack. A Retrofit
 * client for the BSDK server URL is built when the instance is created, and each request creates a
 * PraiseDialogApi proxy from it. Any failure, checked or not, is rethrown unchanged through
 * sneakyThrow, so the library sees the original exception instead of a wrapper.
 */
package com.bytedance.ttgame.module.rating.configration;

import android.util.Pair;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import gsdk.impl.rating.DEFAULT.PraiseDialogApi;
import gsdk.library.wrapper_net.JsonUtil;
import gsdk.library.wrapper_net.UrlParser;
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogNetwork;

import java.util.LinkedHashMap;
import java.util.Map;

public class PraiseDialogNetworkImpl implements PraiseDialogNetwork {

    private IRetrofit mRetrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class)
            .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);

    @Override
    public String executeGet(int maxLength, String url) {
        try {
            PraiseDialogApi praiseDialogService = mRetrofit.create(PraiseDialogApi.class);
            return (String) praiseDialogService.doGet(true, url, maxLength).execute().body();
        } catch (Throwable throwable) {
            // sneakyThrow always throws. Writing throw here only lets the method compile without a
            // return after the catch.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String executePost(int maxLength, String url, Map<String, String> map) {
        try {
            Map<String, String> form = new LinkedHashMap<>();
            // parseUrl returns a host and path pair and fills form as it does so. On a null pair
            // the method returns null without sending anything.
            Pair<String, String> pair = UrlParser.parseUrl(url, form);
            if (pair == null) {
                return null;
            }
            String host = pair.first;
            String path = pair.second;
            JsonUtil.appendCommonParams(map, true);
            PraiseDialogApi service = mRetrofit.create(PraiseDialogApi.class);
            // The request goes to host plus path. form carries what parseUrl put in it, and map is
            // the caller's map after appendCommonParams.
            return (String) service.doPost(maxLength, host + path, form, map).execute().body();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public int getErrorCode(Throwable throwable) {
        // Every error is reported as code 0, whatever the throwable.
        return 0;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
