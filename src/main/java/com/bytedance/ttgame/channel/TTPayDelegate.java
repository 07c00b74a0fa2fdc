/*
 * Runs in-app purchases and reward redemption between the game, the configured pay channel and the
 * pay service module, reporting each stage as a log event. The constructor initialises the
 * channel. fetchProducts fills a price cache keyed by product id, which later supplies actual
 * price and currency for orders and success logs. pay() throttles and deduplicates requests,
 * creates a server order, and lets CreateOrderCallback pass the order to the channel and translate
 * its staged result codes into log events and one game callback. receiveRewards follows the same
 * order-then-pay path through RewardCreateOrderCallback and receiveRewardsInternal, with its own
 * purchase id and callback. The busy flags, purchase ids, start time and stored callbacks are
 * instance fields shared by these paths, and release() drops the pending state.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.channel.event.PayLogEventUtils;
import com.bytedance.ttgame.channel.pay.ActivityGoodsDataSource;
import com.bytedance.ttgame.channel.pay.OrderDataSource;
import com.bytedance.ttgame.channel.pay.PayInfoMapper;
import com.bytedance.ttgame.channel.pay.PayInnerTools;
import com.bytedance.ttgame.channel.pay.ProductsDataSource;
import com.bytedance.ttgame.channel.pay.entity.OrderParams;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.channel.pay.model.Product;
import com.bytedance.ttgame.channel.pay.monitor.CreateOrderMonitor;
import com.bytedance.ttgame.channel.pay.monitor.GooglePayMonitor;
import com.bytedance.ttgame.channelapi.ChannelPayResult;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.channelapi.IChannelPay;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.pay.api.I18nPayInfo;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayCallback;
import com.bytedance.ttgame.module.pay.api.PayResult;
import com.bytedance.ttgame.module.pay.api.ProductInfo;
import com.bytedance.ttgame.module.pay.api.ProductList;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TTPayDelegate {
  public static final String TAG = "{PayService}";

  /**
   * Filled only by the two detail queries in fetchProductsInternal and never cleared here, so a
   * re-fetch overwrites entries by product id; read to fill actual price and currency on orders
   * and real_pay_amount in success logs.
   */
  private Map<String, ProductInfo> mProductInfoMap = new HashMap<>();

  private ProductsDataSource mProductsDataSource;
  private ActivityGoodsDataSource mActivityGoodsDataSource;
  private OrderDataSource mOrderDataSource;

  /**
   * Set by pay() just before an order is requested and reset when CreateOrderCallback finishes or
   * release() runs; while true, pay() returns before creating a second order.
   */
  private volatile boolean mRequestingCreateOrder;
  /**
   * Set once a pay() call passes both guards and reset just before a result reaches
   * mPayResultCallback; while true, a further pay() only logs an exist_unfinished event and
   * returns.
   */
  private volatile boolean mIsPaying = false;
  /**
   * A fresh UUID for each accepted pay() call, attached to every "normal" scene event so they can
   * be tied to one purchase.
   */
  private String mPurchaseId = "";
  /**
   * Same role as mPurchaseId for the "redeem_code" scene; the log helpers choose between the two
   * by scene.
   */
  private String mPreRegisterPurchaseId = "";

  private Context mContext;
  private IPayCallback<RocketPayResult> mPayResultCallback;
  private IPayCallback<RocketPayResult> mRewardResultCallback;
  private IPayCallback<RocketGoods> mQueryGoodsCallback;

  private IChannelPay realChannel;
  /**
   * Uptime in milliseconds when the payment UI starts, shared by the normal and reward flows;
   * results subtract it to fill the duration.
   */
  private long mStartTime;
  /**
   * Wall-clock time of the last accepted pay(), used for the one-second throttle.
   */
  private long mLastPayMillis = 0;

  /**
   * The channel config is serialised to JSON with Gson for the channel; the init result is only
   * logged, so the constructor does not wait for it.
   */
  public TTPayDelegate(Context context, IChannelPay realChannel) {
    this.realChannel = realChannel;
    this.realChannel.init(context, new Gson().toJson(ModuleManager.INSTANCE.getService(IMainInternalService.class).getChannelConfig()), new IChannelCallback<String>() {
      @Override
      public void onResult(int code, String data) {
        Timber.tag(TAG).d("渠道 pay 初始化结果: code: " + code);
      }
    });

  }

  public IChannelPay getChannelPay() {
    return realChannel;
  }

  /**
   * Any earlier products source is released before being replaced, so only the newest request
   * stays active; an empty, null or failed response leaves the cache as it was.
   */
  public void fetchProducts() {
    if (null != mProductsDataSource) {
      mProductsDataSource.release();
    }
    mProductsDataSource = new ProductsDataSource();
    mProductsDataSource.fetchProducts(new ICallback<ProductsResponse>() {
      @Override
      public void onSuccess(@Nullable ProductsResponse productsResponse) {
        if (null == productsResponse
            || null == productsResponse.products
            || productsResponse.products.isEmpty()) {
          return;
        }
        ArrayList<Product> products = new ArrayList<>();
        ArrayList<Product> subscriptions = new ArrayList<>();
        // Subscriptions are split off because their details come from a separate query in
        // fetchProductsInternal.
        for (Product product : productsResponse.products) {
          if (product.isSubscription()) {
            subscriptions.add(product);
          } else {
            products.add(product);
          }
        }

        fetchProductsInternal(products, subscriptions);
      }

      @Override
      public void onFailed(@Nullable ProductsResponse productsResponse) {
      }
    });

  }

  /**
   * Null products are skipped; the product and subscription queries run independently and both
   * write into mProductInfoMap, so whichever returns later wins for a shared id.
   */
  private void fetchProductsInternal(List<Product> products, ArrayList<Product> subscriptions) {
    ArrayList<String> productIds = new ArrayList<>(products.size());
    // The initial capacity is only a sizing hint; the list grows as ids are added.
    ArrayList<String> subscriptionIds = new ArrayList<>(products.size());
    for (Product product : products) {
      if (null != product) {
        productIds.add(product.getProductId());
      }
    }

    for (Product product : subscriptions) {
      if (null != product) {
        subscriptionIds.add(product.getProductId());
      }
    }

    IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    payService.queryProductDetails(productIds, new ICallback<ProductList>() {
      @Override
      public void onSuccess(@Nullable ProductList productList) {
        if (null != productList
            && null != productList.getProductInfoList()
            && !productList.getProductInfoList().isEmpty()) {
          for (ProductInfo productInfo : productList.getProductInfoList()) {
            if (null != productInfo) {
              mProductInfoMap.put(productInfo.getProductId(), productInfo);
            }
          }
        }
      }

      @Override
      public void onFailed(@Nullable ProductList productList) {

      }
    });
    payService.querySubscriptionDetails(subscriptionIds, new ICallback<ProductList>() {
      @Override
      public void onSuccess(@Nullable ProductList productList) {
        if (null != productList
            && null != productList.getProductInfoList()
            && !productList.getProductInfoList().isEmpty()) {
          for (ProductInfo productInfo : productList.getProductInfoList()) {
            if (null != productInfo) {
              mProductInfoMap.put(productInfo.getProductId(), productInfo);
            }
          }
        }
      }

      @Override
      public void onFailed(@Nullable ProductList productList) {

      }
    });

  }

  /**
   * Guards run in order: a call within one second of the last accepted one is dropped without
   * logging, a call while a payment is open logs exist_unfinished "1" with the current purchase
   * id, and a call while an order is still being created is dropped after mIsPaying is set.
   * Example: an accepted call at t=0 s, a second at t=0.5 s is throttled, a third at t=1.5 s
   * before any result is logged as unfinished.
   */
  public void pay(Activity context, final RocketPayInfo rocketPayInfo,
                  IPayCallback<RocketPayResult> payResultCallback) {

    if (System.currentTimeMillis() - mLastPayMillis < 1000) {
      Timber.tag("GSDK_PAY").i("you are pay too frequently.");
      return;
    }
    if (mIsPaying) {
      Timber.tag("GSDK_PAY").e("The last is paying");
      try {
        JSONObject purchaseInfo = new JSONObject();
        purchaseInfo.put("exist_unfinished", "1");
        purchaseInfo.put("purchase_id", mPurchaseId);
        purchaseInfo.put("purchase_scene", "normal");
        logPayCall(rocketPayInfo, purchaseInfo);
      } catch (Exception e) {
      }
      return;
    }
    // The new id is created before the pay-call event so that the event, the create-order event
    // and the order parameters all carry the same id.
    mPurchaseId = UUID.randomUUID().toString();
    try {
      JSONObject purchaseInfo = new JSONObject();
      purchaseInfo.put("exist_unfinished", "0");
      purchaseInfo.put("purchase_id", mPurchaseId);
      purchaseInfo.put("purchase_scene", "normal");
      logPayCall(rocketPayInfo, purchaseInfo);
    } catch (Exception e) {
    }
    // Set before the create-order guard and the throttle stamp, so a call stopped by that guard
    // still counts as paying.
    mIsPaying = true;

    mLastPayMillis = System.currentTimeMillis();
    if (mRequestingCreateOrder) {
      Timber.tag(TAG)
              .i("current is requesting create order, ignore current request..");
      return;
    }
    mRequestingCreateOrder = true;

    // Stored for CreateOrderCallback, which casts it to Activity when handing the order to the
    // channel.
    mContext = context;
    mPayResultCallback = payResultCallback;

    // The previous order source is released so that a stale response cannot reach the new flow.
    if (null != mOrderDataSource) {
      mOrderDataSource.release();
    }

    try {
      JSONObject purchaseInfo = new JSONObject();
      purchaseInfo.put("purchase_id", mPurchaseId);
      purchaseInfo.put("purchase_scene", "normal");
      PayLogEventUtils.payStartCreateOrder(rocketPayInfo, purchaseInfo);
    } catch (Exception e) {
    }

    mOrderDataSource = new OrderDataSource();
    // The pay-channel operation code comes from the SDK config rather than from the caller.
    String payChannelOp = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getPayChannelOp();
    final OrderParams orderParams = new OrderParams(payChannelOp, rocketPayInfo);
    orderParams.setPurchaseId(mPurchaseId);
    orderParams.setPurchaseScene("normal");
    // Only for the bsdk channel is the cached store price attached; other channels send the order
    // without it.
    if (realChannel.isBsdkPay()) {
      ProductInfo info = mProductInfoMap.get(rocketPayInfo.getProductId());
      if (null != info) {
        Timber.tag(TAG).i("ProductInfo is not null");
        // Integer division of the micro amount by 10000, e.g. 1,990,000 micros becomes 199.
        orderParams.setActuallyPrice(info.getPriceAmountMicros() / 10000);
        orderParams.setActuallyCurrency(info.getCurrency());
      } else {
        Timber.tag(TAG).e("ProductInfo is null");
        // On a cache miss the catalogue is fetched again so later orders find the price; this
        // order still goes out without actual price or currency.
        fetchProducts();
      }
    }
    CreateOrderMonitor monitor = new CreateOrderMonitor(
        orderParams.getProductId(),
        orderParams.getSdkOpenId());

    monitor.beginMonitorCreateOrder();

    CreateOrderCallback createOrderCallback = new CreateOrderCallback(monitor, rocketPayInfo);

    // From here CreateOrderCallback drives the flow; pay() returns before any result arrives.
    mOrderDataSource.createOrder(context, orderParams, createOrderCallback);
    ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("pay");
  }

  /**
   * Passes an order already mapped to I18nPayInfo to the pay service and turns its result into a
   * RocketPayResult for mPayResultCallback; a null pay info returns without any callback or log.
   */
  private void payInternal(Context context, final RocketPayInfo rocketPayInfo,
                           final I18nPayInfo i18nPayInfo) {
    if (null == i18nPayInfo) {
      Timber.tag(TAG).d("payinfo is null, ignore to pay.");
      return;
    }
    logStartPay(rocketPayInfo, i18nPayInfo.getOrderId(), "normal");
    mStartTime = SystemClock.uptimeMillis();
    final IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    final GooglePayMonitor payMonitor = new GooglePayMonitor(i18nPayInfo.getProductId(), i18nPayInfo.getOrderId());
    payMonitor.beginMonitorGooglePay();
    // Read before paying so the success log uses the price known at the start; null gives
    // real_pay_amount 0.
    final ProductInfo productInfo = mProductInfoMap.get(i18nPayInfo.getProductId());
    payService.pay(context, i18nPayInfo, new ICallback<PayResult>() {
      @Override
      public void onSuccess(@Nullable PayResult success) {
        // Elapsed uptime since mStartTime, narrowed to int milliseconds.
        rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
        payMonitor.monitorGooglePaySuccess();
        RocketPayResult rocketPayResult = RocketPayResult.newSuccessPayResult();
        if (null != success) {
          rocketPayResult.setGameOrderId(success.getOrderId());
          rocketPayResult.setGameProductId(success.getProductId());
          logPaySuccess(i18nPayInfo.getOrderId(), productInfo, rocketPayInfo, "normal");
        }

        // The field is read once into a local so the null check and the call use the same
        // callback.
        final IPayCallback<RocketPayResult> payCallback = mPayResultCallback;
        IPayCallback<RocketPayResult> callbackCopy = payCallback;
        if (null != callbackCopy) {
          // mIsPaying is reset before the game callback runs, so a new pay() from inside the
          // callback is not rejected as unfinished, though the one-second throttle still applies.
          mIsPaying = false;
          callbackCopy.onSuccess(rocketPayResult);
        }
      }

      @Override
      public void onFailed(PayResult fail) {
        rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
        RocketPayResult rocketPayResult =
                RocketPayResult.newChannelErrorPayResult(fail.getCode(), fail.getMsg());
        rocketPayResult.setGameOrderId(fail.getOrderId());
        rocketPayResult.setGameProductId(fail.getProductId());

        logPayFail(fail.getCode(), fail.getDetailCode(), fail.getMsg(), i18nPayInfo.getOrderId(), rocketPayInfo, "normal");
        int errorCode = fail.getCode();
        // Code 206 is reported to the monitor as a cancel; every other code is reported as a
        // failure with its message.
        if (206 == errorCode) {
          payMonitor.monitorGooglePayCancel();
        } else {
          payMonitor.monitorGooglePayFail(fail.getCode(), fail.getMsg());
        }

        final IPayCallback<RocketPayResult> payCallback = mPayResultCallback;
        IPayCallback<RocketPayResult> callbackCopy = payCallback;
        if (null != callbackCopy) {
          mIsPaying = false;
          callbackCopy.onFailed(rocketPayResult);
        }
      }
    });
  }

  /**
   * A null info object is replaced with an empty one so the event is always sent.
   */
  private void logPayCall(RocketPayInfo rocketPayInfo, JSONObject purchaseInfo) {
    if (purchaseInfo == null) {
      purchaseInfo = new JSONObject();
    }
    PayLogEventUtils.payCall(rocketPayInfo, purchaseInfo);
  }

  /**
   * Any scene other than "normal" takes the reward purchase id; purchase_scene must be non-null
   * because equals is called on it, and all callers pass literals.
   */
  private void logPayFail(int error_code, int detail_code, String error_msg, String itemId, RocketPayInfo rocketPayInfo, String purchase_scene) {
    try {
      JSONObject purchaseInfo = new JSONObject();
      purchaseInfo.put("order_id", itemId);
      purchaseInfo.put("amount", rocketPayInfo.getAmount());
      purchaseInfo.put("pay_type", "google_play");
      purchaseInfo.put("error_code", error_code);
      purchaseInfo.put("detail_code", detail_code);
      purchaseInfo.put("error_msg", error_msg);
      purchaseInfo.put("is_replacement_order", "0");
      if (purchase_scene.equals("normal"))
        purchaseInfo.put("purchase_id", mPurchaseId);
      else
        purchaseInfo.put("purchase_id", mPreRegisterPurchaseId);
      purchaseInfo.put("purchase_scene", purchase_scene);
      PayLogEventUtils.payFailed(rocketPayInfo, purchaseInfo);
    } catch (JSONException e) {
      Timber.tag(TAG).e(e.getLocalizedMessage());
    }
  }

  /**
   * Logs the moment the payment UI starts, with the amount from the game's pay info and the
   * scene's purchase id.
   */
  private void logStartPay(RocketPayInfo rocketPayInfo, String orderId, String purchase_scene) {
    try {
      JSONObject purchaseInfo = new JSONObject();
      purchaseInfo.put("amount", rocketPayInfo.getAmount());
      purchaseInfo.put("order_id", orderId);
      purchaseInfo.put("purchase_scene", purchase_scene);
      if (purchase_scene.equals("normal"))
        purchaseInfo.put("purchase_id", mPurchaseId);
      else
        purchaseInfo.put("purchase_id", mPreRegisterPurchaseId);
      PayLogEventUtils.payStart(rocketPayInfo, purchaseInfo);
    } catch (JSONException e) {
      Timber.tag(TAG).e(e.getLocalizedMessage());
    }
  }

  /**
   * Without cached product info, real_pay_amount is 0 and real_pay_currency is empty; otherwise
   * micros are divided by 10000 as in pay().
   */
  private void logPaySuccess(String itemId, ProductInfo productInfo,
                             RocketPayInfo rocketPayInfo, String purchase_scene) {
    try {
      JSONObject purchaseInfo = new JSONObject();
      purchaseInfo.put("order_id", itemId);
      purchaseInfo.put("amount", rocketPayInfo.getAmount());
      purchaseInfo.put("pay_type", "google_play");
      purchaseInfo.put("real_pay_amount", productInfo == null ? 0 : productInfo.getPriceAmountMicros() / 10000L);
      purchaseInfo.put("real_pay_currency", productInfo == null ? "" : productInfo.getCurrency());
      purchaseInfo.put("is_replacement_order", "0");
      if (purchase_scene.equals("normal"))
        purchaseInfo.put("purchase_id", mPurchaseId);
      else
        purchaseInfo.put("purchase_id", mPreRegisterPurchaseId);
      purchaseInfo.put("purchase_scene", purchase_scene);
      PayLogEventUtils.paySuccess(rocketPayInfo, purchaseInfo);
    } catch (JSONException e) {
      Timber.tag(TAG).e(e.getLocalizedMessage());
    }
  }

  /**
   * Marks the event as a replacement order and sends a fresh RocketPayInfo that carries only the
   * product id.
   */
  private void logExtraPaySuccess(String orderId, String productId) {
    try {
      JSONObject purchaseInfo = new JSONObject();
      purchaseInfo.put("order_id", orderId);
      purchaseInfo.put("pay_type", "google_play");
      purchaseInfo.put("is_replacement_order", "1");
      RocketPayInfo rocketPayInfo = new RocketPayInfo();
      rocketPayInfo.setProductId(productId);
      PayLogEventUtils.paySuccess(rocketPayInfo, purchaseInfo);
    } catch (JSONException e) {
      Timber.tag(TAG).e(e.getLocalizedMessage());
    }
  }

  /**
   * Result code 0 with data passes the list stored under "data"; any other code with data builds a
   * GSDKError from the "code" (Integer) and "message" (String) entries; null data produces no
   * callback.
   */
  public void queryProductDetails(List<String> productIds,
                                  final IQueryProductsCallback callback) {
    Timber.tag(TAG).i("queryProductDetails, productIds: %s", productIds);
    this.realChannel.queryProductDetails(productIds, new IChannelCallback<Map<String, Object>>() {
      @Override
      public void onResult(int code, Map<String, Object> data) {
        if (callback == null) {
          Timber.tag(TAG).i("callback is null");
          return;
        }
        if (code == 0 && data != null) {
          callback.onSuccess((List<RocketProductInfo>) data.get("data"));
        } else if (data != null) {
          callback.onFailed(new GSDKError((int) data.get("code"), (String) data.get("message")));
        }
      }
    });
  }

  /**
   * The callback is stored before the service check, so receiveRewardsInternal can use it after
   * the order is created; with no pay service nothing is reported.
   */
  public void receiveRewards(final Context context,
                             final RocketPayInfo rocketPayInfo,
                             final IPayCallback<RocketPayResult> payCallback) {
    mRewardResultCallback = payCallback;
    IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    if (payService == null) {
      Timber.tag(TAG).e("该功能只有字节支付才有");
      return;
    }
    payService.queryRewards(new PayCallback<List<String>>() {
      @Override
      public void onFailed(int code, String msg) {
        if (null != payCallback) {
          RocketPayResult rocketPayResult = new RocketPayResult();
          rocketPayResult.gsdkError = PayInnerTools.convertOrderError(code, msg);
          if (null != rocketPayInfo) {
            rocketPayResult.setGameProductId(rocketPayInfo.getProductId());
          }
          payCallback.onFailed(rocketPayResult);
        }
      }

      @Override
      public void onSuccess(@Nullable List<String> data) {
        Timber.tag(TAG).v("query rewards, result:%s", data);
        // Only the first reward product is redeemed; its id overwrites the product id in the
        // caller's pay info.
        if (data != null && !data.isEmpty()) {
          rocketPayInfo.setProductId(data.get(0));
          // Each redemption gets its own purchase id, independent of mPurchaseId.
          mPreRegisterPurchaseId = UUID.randomUUID().toString();
          try {
            JSONObject purchaseInfo = new JSONObject();
            purchaseInfo.put("purchase_id", mPreRegisterPurchaseId);
            purchaseInfo.put("purchase_scene", "redeem_code");
            logPayCall(rocketPayInfo, purchaseInfo);
          } catch (Exception e) {
          }
          OrderDataSource orderDataSource = new OrderDataSource();
          // The reward order always uses the fixed "bsdkintl" operation code instead of the SDK
          // config value.
          final OrderParams orderParams =
                  new OrderParams("bsdkintl", rocketPayInfo);
          final ProductInfo productInfo = mProductInfoMap.get(rocketPayInfo.getProductId());
          orderParams.setPurchaseId(mPreRegisterPurchaseId);
          orderParams.setPurchaseScene("redeem_code");
          if (null != productInfo) {
            Timber.tag(TAG).i("ProductInfo is not null");
            orderParams.setActuallyPrice(productInfo.getPriceAmountMicros() / 10000L);
            orderParams.setActuallyCurrency(productInfo.getCurrency());
          }

          String productId = orderParams.getProductId();
          String sdkOpenId = orderParams.getSdkOpenId();
          final CreateOrderMonitor monitor = new CreateOrderMonitor(productId, sdkOpenId);
          monitor.beginMonitorCreateOrder();
          RewardCreateOrderCallback createOrderCallback = new RewardCreateOrderCallback(monitor, rocketPayInfo);
          // The application context is passed because this flow needs no Activity.
          orderDataSource.createOrder(context.getApplicationContext(),
                  orderParams, createOrderCallback);
          ModuleManager.INSTANCE.getService(ISecureService.class).reportNow("pay");
        } else {
          if (null != payCallback) {
            RocketPayResult rocketPayResult = new RocketPayResult();
            // An empty or null reward list is reported as error 1001 "No reward." instead of
            // creating an order.
            rocketPayResult.gsdkError = PayInnerTools.convertOtherError(1001, "No reward.");
            if (null != rocketPayInfo) {
              rocketPayResult.setGameProductId(rocketPayInfo.getProductId());
            }
            payCallback.onFailed(rocketPayResult);
          }
        }
      }
    });
  }

  /**
   * Reached only through RewardCreateOrderCallback once the reward order exists; mirrors
   * payInternal but reports to mRewardResultCallback and never touches mIsPaying.
   */
  private void receiveRewardsInternal(final RocketPayInfo rocketPayInfo, final I18nPayInfo i18nPayInfo) {
    if (null == i18nPayInfo) {
      Timber.tag(TAG).d("i18nPayInfo is null, ignore to pay.");
      return;
    }
    logStartPay(rocketPayInfo, i18nPayInfo.getOrderId(), "redeem_code");
    mStartTime = SystemClock.uptimeMillis();
    final IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
    final GooglePayMonitor payMonitor = new GooglePayMonitor(i18nPayInfo.getProductId(), i18nPayInfo.getOrderId());
    payMonitor.beginMonitorGooglePay();
    final ProductInfo productInfo = mProductInfoMap.get(i18nPayInfo.getProductId());
    payService.receiveRewards(i18nPayInfo, new ICallback<PayResult>() {
      @Override
      public void onSuccess(PayResult success) {
        rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
        payMonitor.monitorGooglePaySuccess();
        RocketPayResult rocketPayResult = RocketPayResult.newSuccessPayResult();
        rocketPayResult.setGameOrderId(success.getOrderId());
        rocketPayResult.setGameProductId(success.getProductId());
        logPaySuccess(i18nPayInfo.getOrderId(), productInfo, rocketPayInfo, "redeem_code");

        final IPayCallback<RocketPayResult> payCallback = mRewardResultCallback;
        if (null != payCallback) {
          payCallback.onSuccess(rocketPayResult);
        }
      }

      @Override
      public void onFailed(PayResult fail) {
        rocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
        RocketPayResult rocketPayResult = new RocketPayResult();
        // Reward failures are wrapped under code -399000, keeping the service's own code and
        // message as the inner error.
        rocketPayResult.gsdkError = new GSDKError(-399000, "pipo receive rewards error.", fail.getCode(), fail.getMsg());
        rocketPayResult.setGameOrderId(fail.getOrderId());
        rocketPayResult.setGameProductId(fail.getProductId());

        logPayFail(fail.getCode(), fail.getDetailCode(), fail.getMsg(), i18nPayInfo.getOrderId(), rocketPayInfo, "redeem_code");

        payMonitor.monitorGooglePayFail(fail.getCode(), fail.getMsg());

        final IPayCallback<RocketPayResult> payCallback = mRewardResultCallback;
        if (null != payCallback) {
          payCallback.onFailed(rocketPayResult);
        }
      }
    });
  }

  /**
   * Drops the stored context and callbacks and releases all three data sources; resetting
   * mRequestingCreateOrder lets a later pay() create an order again.
   */
  public void release() {
    mContext = null;
    mRequestingCreateOrder = false;
    mPayResultCallback = null;
    mQueryGoodsCallback = null;
    if (null != mOrderDataSource) {
      mOrderDataSource.release();
      mOrderDataSource = null;
    }
    if (null != mProductsDataSource) {
      mProductsDataSource.release();
      mProductsDataSource = null;
    }
    if (null != mActivityGoodsDataSource) {
      mActivityGoodsDataSource.release();
      mActivityGoodsDataSource = null;
    }
  }

  /**
   * Code 0 logs the result as a replacement-order success and passes it on; any other code reports
   * a failure. data is read without a null check, so the channel must always send a map.
   */
  public void registerExtraPayCallback(final IPayCallback<RocketPayResult> payResultICallback) {
    this.realChannel.registerExtraPayCallback(new IChannelCallback<Map<String, Object>>() {
      @Override
      public void onResult(int code, Map<String, Object> data) {
        if (payResultICallback == null) {
          return;
        }
        RocketPayResult rocketPayResult = (RocketPayResult) data.get("data");
        if (code == 0) {
          logExtraPaySuccess(rocketPayResult.getGameOrderId(), rocketPayResult.getGameProductId());
          payResultICallback.onSuccess(rocketPayResult);
        } else {
          // A missing result becomes a new one with error -390001; a present result gets -390001
          // wrapping the channel's code and message when both keys exist, and otherwise keeps its
          // own error.
          if (rocketPayResult == null) {
            rocketPayResult = new RocketPayResult();
            rocketPayResult.gsdkError = new GSDKError(-390001, "Result is null in Registering Extra Pay");
          } else if (data.containsKey("code") && data.containsKey("message")) {
            rocketPayResult.gsdkError = new GSDKError(-390001, "Register Extra Pay Error", (int) data.get("code"), (String) data.get("message"));
          }
          payResultICallback.onFailed(rocketPayResult);
        }
      }
    });
  }

  /**
   * A null context returns without calling the callback; otherwise a new goods source is created
   * and the stored callback is generally cleared after its one result, so a late duplicate is
   * ignored.
   */
  public void queryGoodsWithActivity(Context context, final QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> queryGoodsCallback) {
    if (context == null) {
      Timber.tag(TAG).w("context = null, ignore queryGoodsWithActivity.");
      return;
    }
    mQueryGoodsCallback = queryGoodsCallback;
    mActivityGoodsDataSource = new ActivityGoodsDataSource();
    mActivityGoodsDataSource.queryActivityGoods(context, queryGoodsParams, null, new ICallback<RocketGoods>() {
      @Override
      public void onSuccess(@Nullable final RocketGoods rocketGoods) {
        // A null response, a response not marked successful, or one without goods is treated as a
        // failure and passed on as is.
        if (null == rocketGoods || !rocketGoods.isSuccess() || rocketGoods.getRocketGoods() == null) {
          if (null != mQueryGoodsCallback) {
            mQueryGoodsCallback.onFailed(rocketGoods);
            mQueryGoodsCallback = null;
          }
          return;
        }
        // When currency adaptation is requested, the channel rewrites the goods; code 0 delivers
        // the adapted goods, and any other code reports the unadapted goods as a failure.
        if (queryGoodsParams.isDoCurrencyAdapt()) {
          realChannel.adaptGoodsForCurrency(rocketGoods, new IChannelCallback<RocketGoods>() {
            @Override
            public void onResult(int code, RocketGoods data) {
              if (code == 0) {
                mQueryGoodsCallback.onSuccess(data);
              } else {
                mQueryGoodsCallback.onFailed(rocketGoods);
              }
            }
          });
        } else {
          if (null != mQueryGoodsCallback) {
            mQueryGoodsCallback.onSuccess(rocketGoods);
            mQueryGoodsCallback = null;
          }
        }
      }

      @Override
      public void onFailed(@Nullable RocketGoods rocketGoods) {
        if (null != mQueryGoodsCallback) {
          mQueryGoodsCallback.onFailed(rocketGoods);
          mQueryGoodsCallback = null;
        }
      }
    });

  }

  /**
   * Null or empty input gives a new empty list; null entries are skipped and each remaining one is
   * copied field by field.
   */
  private List<RocketProductInfo> transform(List<ProductInfo> productInfoList) {
    if (null == productInfoList || productInfoList.isEmpty()) {
      return new ArrayList<>();
    }
    List<RocketProductInfo> rocketProductInfoList = new ArrayList<>(productInfoList.size());
    for (ProductInfo info : productInfoList) {
      if (null != info) {
        rocketProductInfoList.add(new RocketProductInfo(info.getProductId(), info.getPrice(),
                info.getCurrency(), info.getPriceAmountMicros()));
      }
    }
    return rocketProductInfoList;
  }

  /**
   * Continues pay() once the server order returns: on success it hands the order to the channel
   * and maps the channel's staged codes to logs and the game callback; on failure it builds an
   * order error. Both paths end by clearing mContext and mRequestingCreateOrder.
   */
  class CreateOrderCallback implements ICallback<OrderResponse> {

    protected CreateOrderMonitor mMonitor;
    protected RocketPayInfo mRocketPayInfo;

    public CreateOrderCallback(CreateOrderMonitor monitor, RocketPayInfo rocketPayInfo) {
      mMonitor = monitor;
      mRocketPayInfo = rocketPayInfo;
    }

    @Override
    public void onSuccess(@Nullable OrderResponse orderResponse) {

      // A success without a body is rerouted to onFailed with code -397000 so the game still gets
      // a result.
      if (null == orderResponse) {
        onFailed(new OrderResponse().setCode(-397000)
                .setMessage("success, but OrderResponse is null"));
        return;
      }
      // The anonymous callback keeps orderId, productId, payMonitor and productInfo across calls:
      // code 103 sets them, and codes 0 and the default read them.
      realChannel.payOnSuccess((Activity) mContext, orderResponse.data, mRocketPayInfo, new IChannelCallback<ChannelPayResult>() {
        private String orderId = "", productId = "";
        private GooglePayMonitor payMonitor = null;
        private ProductInfo productInfo = null;

        @Override
        public void onResult(int code, ChannelPayResult data) {
          RocketPayResult rocketPayResult = data.rocketPayResult;
          switch (code) {
            // 101: the channel blocked the order locally; it is reported as order error -40001
            // through onFailed.
            case 101://shark local block
              OrderResponse result = new OrderResponse().setCode(-40001)
                  .setMessage("shark local blocking");
              Timber.tag(TAG).e("shark local blocking");
              onFailed(result);
              break;
            // 102: the channel reports the order as created, which completes the create-order
            // monitor.
            case 102://create order success
              mMonitor.monitorCreateOrderSuccess();
              logCreateOrderSuccess(rocketPayResult.getGameOrderId());
              break;
            // 103: payment UI starts; ids are kept for the later result, and only for bsdk are the
            // monitor and cached price set up.
            case 103://pay start
              orderId = rocketPayResult.getGameOrderId();
              productId = rocketPayResult.getGameProductId();
              logStartPay(mRocketPayInfo, orderId, "normal");
              mStartTime = SystemClock.uptimeMillis();
              if (realChannel.isBsdkPay()) {
                payMonitor = new GooglePayMonitor(productId, orderId);
                payMonitor.beginMonitorGooglePay();
                productInfo = mProductInfoMap.get(productId);
              }
              break;
            // 0: success. For bsdk the cached price and the caller's pay info are logged;
            // otherwise the result's order id is preferred when non-empty and a blank pay info is
            // logged.
            case 0: // pay success
              mRocketPayInfo.setDuration((int) (SystemClock.uptimeMillis() - mStartTime));
              if (realChannel.isBsdkPay()) {
                logPaySuccess(orderId, productInfo, mRocketPayInfo, "normal");
              } else {
                orderId = TextUtils.isEmpty(rocketPayResult.getGameOrderId()) ? orderId : rocketPayResult.getGameOrderId();
                logPaySuccess(orderId, null, new RocketPayInfo(), "normal");
              }
              final IPayCallback<RocketPayResult> callback = mPayResultCallback;
              if (null != callback) {
                mIsPaying = false;
                rocketPayResult.gsdkError = new GSDKError(code, "pay success.");
                callback.onSuccess(rocketPayResult);
              }
              break;
            // Any other code is a failure. For bsdk the monitor from code 103 is used, so 103 must
            // come first; 206 counts as a cancel.
            default:
              if (realChannel.isBsdkPay()) {
                logPayFail(data.code, data.detailCode, data.message, orderId, mRocketPayInfo, "normal");
                int errorCode = rocketPayResult.gsdkError.getCode();
                if (206 == errorCode) {
                  payMonitor.monitorGooglePayCancel();
                } else {
                  payMonitor.monitorGooglePayFail(errorCode, rocketPayResult.gsdkError.getMessage());
                }
              } else {
                orderId = TextUtils.isEmpty(rocketPayResult.getGameOrderId()) ? orderId : rocketPayResult.getGameOrderId();
                logPayFail(data.code, data.detailCode, data.message, orderId, new RocketPayInfo(), "normal");
              }
              final IPayCallback<RocketPayResult> payCallback = mPayResultCallback;
              IPayCallback<RocketPayResult> payCallbackCopy = payCallback;
              if (null != payCallbackCopy) {
                mIsPaying = false;
                GSDKError gsdkError = rocketPayResult.gsdkError;
                // The channel error is converted to the pay error form before the game receives
                // it.
                rocketPayResult.gsdkError = PayInnerTools.convertPayError(gsdkError.getCode(), gsdkError.getMessage());
                payCallbackCopy.onFailed(rocketPayResult);
              }
              break;
          }
        }
      });

      // Runs as soon as payOnSuccess returns, not when the channel reports, so a new order can be
      // requested while mIsPaying still blocks pay().
      mContext = null;
      mRequestingCreateOrder = false;
    }

    protected void logCreateOrderSuccess(String itemId) {
      try {
        JSONObject purchaseInfo = new JSONObject();
        purchaseInfo.put("order_id", itemId);
        purchaseInfo.put("purchase_id", mPurchaseId);
        purchaseInfo.put("purchase_scene", "normal");
        PayLogEventUtils.payCreateOrder(mRocketPayInfo, purchaseInfo);
      } catch (JSONException e) {
        Timber.tag(TAG).e(e.getLocalizedMessage());
      }
    }

    /**
     * A null response maps to -390001 "Unknown". The game is notified first, then the flow state
     * is reset, then the failure is logged with the normal purchase id.
     */
    @Override
    public void onFailed(@Nullable OrderResponse orderResponse) {
      int errorCode = null == orderResponse ? -390001 : orderResponse.code;
      String message = null == orderResponse ? "Unknown" : orderResponse.msg;
      RocketPayResult rocketPayResult = new RocketPayResult();
      rocketPayResult.gsdkError = PayInnerTools.convertOrderError(errorCode, message);
      if (null != mRocketPayInfo) {
        rocketPayResult.setGameProductId(mRocketPayInfo.getProductId());
      }
      mMonitor.monitorCreateOrderFail(errorCode, message);
      onCreateOderFailed(rocketPayResult);

      mContext = null;
      mRequestingCreateOrder = false;
      JSONObject purchaseInfo = new JSONObject();
      try {
        purchaseInfo.put("error_code", String.valueOf(errorCode));
        purchaseInfo.put("error_msg", message);
        purchaseInfo.put("purchase_id", mPurchaseId);
        purchaseInfo.put("purchase_scene", "normal");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      PayLogEventUtils.payCreateOrderFail(mRocketPayInfo, purchaseInfo);
    }

    /**
     * Hook for delivering order failures; the base version resets mIsPaying and calls the pay
     * callback, and the reward subclass overrides it.
     */
    protected void onCreateOderFailed( RocketPayResult rocketPayResult) {
      final IPayCallback<RocketPayResult> payCallback = mPayResultCallback;
      if (null != payCallback) {
        mIsPaying = false;
        payCallback.onFailed(rocketPayResult);
      }
    }
  }

  /**
   * Reuses the monitor, failure logging and state reset of the parent, but maps the order itself
   * with PayInfoMapper and continues through receiveRewardsInternal instead of the channel.
   */
  class RewardCreateOrderCallback extends CreateOrderCallback {
    public RewardCreateOrderCallback(CreateOrderMonitor monitor, RocketPayInfo rocketPayInfo) {
      super(monitor, rocketPayInfo);
    }

    /**
     * A null body fails with code -1 rather than the parent's -397000.
     */
    @Override
    public void onSuccess(@Nullable OrderResponse orderResponse) {
      if (null == orderResponse) {
        onFailed(new OrderResponse().setCode(-1).setMessage("success, but OrderResponse is null"));
        return;
      }
      I18nPayInfo i18nPayInfo = PayInfoMapper.transfrom(orderResponse.data, mRocketPayInfo);
      // A null mapping or one flagged as local-block fails as -40001; otherwise the order's price
      // replaces the amount before the payment starts.
      if (null != i18nPayInfo && !i18nPayInfo.isLocalSharkBlock()) {
        mMonitor.monitorCreateOrderSuccess();
        logCreateOrderSuccess(i18nPayInfo.getOrderId());
        mRocketPayInfo.setAmount(i18nPayInfo.getPrice());
        onCreateOrderSuccess(mRocketPayInfo, i18nPayInfo);
      } else {
        OrderResponse result = new OrderResponse().setCode(-40001)
            .setMessage("shark local blocking");
        Timber.tag(TAG).e("shark local blocking");
        onFailed(result);
      }
      // Reached after both branches; on failure onFailed has already reset the same fields.
      mContext = null;
      mRequestingCreateOrder = false;
    }

    private void onCreateOrderSuccess(RocketPayInfo rocketPayInfo, I18nPayInfo i18nPayInfo) {
      receiveRewardsInternal(rocketPayInfo, i18nPayInfo);
    }

    /**
     * Reward failures go to mRewardResultCallback only and leave mIsPaying as it is.
     */
    @Override
    protected void onCreateOderFailed(RocketPayResult rocketPayResult) {
      final IPayCallback<RocketPayResult> callback = mRewardResultCallback;
      if (null != callback) {
        callback.onFailed(rocketPayResult);
      }
    }
  }
}
