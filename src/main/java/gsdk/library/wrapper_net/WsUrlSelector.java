/*
 * Chooses which WebSocket URL to try next and how long to wait, walking a fixed list in order.
 * selectUrl asks the RetryPolicy for the next delay on the current URL; when that is -1, the
 * policy is reset and the next URL starts with the policy's initial delay. Every method
 * synchronizes on the instance, so urlIndex and currentUrl change together.
 */
package gsdk.library.wrapper_net;

import android.text.TextUtils;
import android.util.Pair;

import gsdk.library.wrapper_utility.Logger;
import gsdk.library.wrapper_utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

class WsUrlSelector {
    private int urlIndex = 0;
    /**
     * Holds a copy of the caller's URLs; a null argument leaves it empty, and getCurrentUrl then
     * returns null.
     */
    private final List<String> urls = new ArrayList<>();
    private RetryPolicy failover;
    private String currentUrl;

    WsUrlSelector(List<String> preUrls, RetryPolicy f) {
        if (preUrls != null) {
            this.urls.addAll(preUrls);
        }
        Logger.d("WsChannelSdk_ok", "urls : " + this.urls);
        this.failover = f;
        reset();
    }

    synchronized Pair<String, Long> selectUrl(ConnectionMonitor monitor) {
        String url = getCurrentUrl();
        long delay = failover.nextDelay(monitor);
        // -1 means the current url has no retries left, so switch to the next one
        if (delay == -1L) {
            failover.reset();
            url = advanceUrl();
            if (!TextUtils.isEmpty(url)) {
                // For example, with urls [a, b], once a yields -1, the index becomes 1 and b is
                // returned with initialDelay(); if no URL is left, an empty URL is returned with
                // -1.
                delay = failover.initialDelay();
            }
        }
        return new Pair<>(url, delay);
    }

    // Moves to the next url; returns an empty string when none is left
    private synchronized String advanceUrl() {
        urlIndex++;
        if (urls.size() > urlIndex) {
            currentUrl = urls.get(urlIndex);
            return currentUrl;
        }
        return "";
    }

    synchronized void reset() {
        failover.reset();
        currentUrl = null;
        urlIndex = 0;
    }

    public synchronized String getCurrentUrl() {
        // Loads the URL at urlIndex only while nothing is cached, so after reset the first URL is
        // picked up here.
        if (StringUtils.isEmpty(currentUrl) && urls.size() > urlIndex) {
            currentUrl = urls.get(urlIndex);
        }
        return currentUrl;
    }
}
