package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's conversion listener, which is not served here: told the install's
 * conversion data (or why there is none) and the data of each deep link that opens the app.
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
