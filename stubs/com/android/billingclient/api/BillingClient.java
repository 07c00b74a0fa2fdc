package com.android.billingclient.api;

// Stand-in for Google Play Billing's BillingClient (com.android.billingclient, which no registry here serves).
// The store's catalogue is asked of the store's server, STORE_URL, which follows the host setting of the server
// stand-in (the system property gsdk.server.url) as the SDK's own requests do; without a reachable server the
// store answers SERVICE_UNAVAILABLE. Nobody pays on this device: a purchase flow that starts ends with
// USER_CANCELED and no purchase. Only a test's own call to answerPurchasesWith may make the flows that follow
// end otherwise. Listeners are called on the main thread, as the real client does.

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BillingClient {
    /** The store's server; its products are at store/v1/skus. */
    static final String STORE_URL = "https://play-billing.example/";
    static final String HOST_PROPERTY = "gsdk.server.url";

    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "billing-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** How the next purchase flows end: USER_CANCELED (nobody pays) unless a test says otherwise. */
    private static volatile int purchaseAnswer = BillingResponseCode.USER_CANCELED;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final String packageName;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
        this.packageName = context.getPackageName();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * For tests only: the response code with which the purchase flows that follow end (OK gives a paid purchase).
     * The stand-in starts with USER_CANCELED.
     */
    public static void answerPurchasesWith(int responseCode) {
        purchaseAnswer = responseCode;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Connects at once and always reports OK. The library binds to the Play Store service,
        // which can fail, and calls onBillingServiceDisconnected when that link drops; this stub
        // never calls it.
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    /** Looks the products up in the store's catalogue; the ones it does not sell are left out. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onSkuDetailsResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null));
            return;
        }
        NETWORK.execute(() -> {
            BillingResult billingResult;
            List<SkuDetails> details = new ArrayList<>();
            try {
                JSONArray skus = fetchSkus(params.getSkusList(), params.getSkuType());
                for (int i = 0; i < skus.length(); i++) {
                    details.add(new SkuDetails(skus.getJSONObject(i).toString()));
                }
                billingResult = result(BillingResponseCode.OK, "");
            } catch (Exception e) {
                details = null;
                billingResult = result(BillingResponseCode.SERVICE_UNAVAILABLE, String.valueOf(e));
            }
            final BillingResult answer = billingResult;
            final List<SkuDetails> list = details;
            mainHandler.post(() -> responseListener.onSkuDetailsResponse(answer, list));
        });
    }

    /**
     * Starts the purchase flow: its answer is this call's result, and the flow's end goes to the
     * PurchasesUpdatedListener afterwards.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (activity == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "the purchase flow needs an activity");
        }
        final int answer = purchaseAnswer;
        final SkuDetails sku = params.getSkuDetails();
        mainHandler.post(() -> {
            if (answer != BillingResponseCode.OK) {
                listener.onPurchasesUpdated(result(answer, answer == BillingResponseCode.USER_CANCELED
                        ? "the purchase was not paid" : "purchase failed"), null);
                return;
            }
            try {
                // The purchase is made up on the device and carries no signature, unlike the
                // library's purchases, which come from Google Play signed.
                JSONObject purchase = new JSONObject()
                        .put("orderId", "GPA." + UUID.randomUUID())
                        .put("packageName", packageName)
                        .put("productIds", new JSONArray().put(sku.getSku()))
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("obfuscatedAccountId", params.getObfuscatedAccountId())
                        .put("obfuscatedProfileId", params.getObfuscatedProfileId());
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                        Collections.singletonList(new Purchase(purchase.toString(), "")));
            } catch (Exception e) {
                listener.onPurchasesUpdated(result(BillingResponseCode.ERROR, String.valueOf(e)), null);
            }
        });
        // OK comes back without any purchase screen, whereas the library opens Google Play's
        // purchase UI over the given activity.
        return result(BillingResponseCode.OK, "");
    }

    private JSONArray fetchSkus(List<String> skus, String type) throws IOException, org.json.JSONException {
        HttpUrl.Builder url = HttpUrl.get(STORE_URL).newBuilder()
                .addPathSegments("store/v1/skus")
                .addQueryParameter("package", packageName)
                .addQueryParameter("type", type)
                .addQueryParameter("ids", String.join(",", skus));
        HttpUrl intended = url.build();
        HttpUrl target = intended;
        String setting = System.getProperty(HOST_PROPERTY);
        HttpUrl server = setting == null || setting.isEmpty() ? null : HttpUrl.parse(setting);
        if (server != null) {
            target = intended.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        }
        Request request = new Request.Builder().url(target).header("X-Forwarded-Host", intended.host()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("store answered " + response.code());
            }
            return new JSONObject(response.body().string()).getJSONArray("skus");
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing, and build does not check for it, while the library's build throws
         * IllegalArgumentException unless enablePendingPurchases was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
