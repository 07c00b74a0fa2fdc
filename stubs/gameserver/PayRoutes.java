package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import mockwebserver3.MockResponse;

/**
 * Part of the server stand-in (see GameServer): the SDK server's pay paths and the app store's catalogue that the
 * billing stand-in (com.android.billingclient.api.BillingClient) asks. Both know the game's products (CATALOGUE):
 * <ul>
 * <li>gsdk/pay/products: the app's products, {"code", "message", "products": [{"product_id", "is_subscription"}]};</li>
 * <li>gsdk/pay/activity_goods: the goods on sale to a role (role_id and server_id are required): the in-app
 * products, with price, currency and price_amount_micros;</li>
 * <li>gsdk/pay/order/create: an order for product_id (an unknown product is refused), its price in the currency's
 * smallest unit (0 for a reward being redeemed, purchase_scene redeem_code); kept until the server stops;</li>
 * <li>gsdk/pay/rewards: the reward products granted to the device (device_id) and not received yet;
 * gsdk/pay/rewards/receive: hands over the reward of a redeem_code order (order_id) once;</li>
 * <li>store/v1/skus: the store's details of the products named in ids (comma separated) of one type (inapp or
 * subs), {"skus": [{"productId", "type", "price", "price_amount_micros", "price_currency_code"}]}.</li>
 * </ul>
 */
public final class PayRoutes {
    static final int ERROR_ARGUMENT = -1104;
    static final int ERROR_UNKNOWN_PRODUCT = -5001;
    static final int ERROR_NO_REWARD = -5002;

    /** The game's products: id -> product. */
    private static final Map<String, Product> CATALOGUE = new LinkedHashMap<>();
    /** order id -> order, oldest first. */
    private static final Map<String, Order> ORDERS = Collections.synchronizedMap(new LinkedHashMap<>());
    /** device id -> the reward products granted and not received yet. */
    private static final Map<String, Set<String>> REWARDS = new ConcurrentHashMap<>();
    private static final AtomicLong ORDER_SEQ = new AtomicLong();

    static {
        product("gold_60", "0.99", "USD", false, false);
        product("gold_300", "4.99", "USD", false, false);
        product("monthly_card", "9.99", "USD", true, false);
        product("prereg_gift", "0.99", "USD", false, true);
    }

    private PayRoutes() {
    }

    private static void product(String id, String price, String currency, boolean subscription, boolean reward) {
        CATALOGUE.put(id, new Product(id, new BigDecimal(price), currency, subscription, reward));
    }

    static void register(GameDispatcher dispatcher) {
        dispatcher.add("gsdk/pay/products", PayRoutes::products);
        dispatcher.add("gsdk/pay/activity_goods", PayRoutes::activityGoods);
        dispatcher.add("gsdk/pay/order/create", PayRoutes::createOrder);
        dispatcher.add("gsdk/pay/rewards", PayRoutes::rewards);
        dispatcher.add("gsdk/pay/rewards/receive", PayRoutes::receiveReward);
        dispatcher.add("store/v1/skus", PayRoutes::storeSkus);
    }

    static void clear() {
        ORDERS.clear();
        REWARDS.clear();
    }

    /** Grants a reward product (e.g. "prereg_gift", for a pre-registration) to the device, to be received once. */
    public static void grantReward(String deviceId, String productId) {
        REWARDS.computeIfAbsent(deviceId, id -> Collections.synchronizedSet(new LinkedHashSet<>())).add(productId);
    }

    /**
     * The orders created so far for this product, oldest first, each as JSON text: {"order_id", "product_id",
     * "price", "currency", "purchase_id", "purchase_scene", "sdk_open_id", "role_id", "server_id", "channel_op"}.
     */
    public static List<String> orders(String productId) {
        synchronized (ORDERS) {
            return ORDERS.values().stream()
                    .filter(order -> order.fields.get("product_id").getAsString().equals(productId))
                    .map(order -> order.fields.toString())
                    .collect(Collectors.toList());
        }
    }

    private static MockResponse products(GameRequest request) {
        JsonArray products = new JsonArray();
        for (Product product : CATALOGUE.values()) {
            products.add(Json.obj("product_id", product.id, "is_subscription", product.subscription));
        }
        return GameDispatcher.json(200, Json.obj("code", 0, "message", "success", "products", products));
    }

    private static MockResponse activityGoods(GameRequest request) {
        String roleId = request.param("role_id", "");
        String serverId = request.param("server_id", "");
        if (roleId.isEmpty() || serverId.isEmpty()) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "role_id or server_id is empty", null);
        }
        JsonArray goods = new JsonArray();
        for (Product product : CATALOGUE.values()) {
            if (!product.subscription && !product.reward) {
                goods.add(Json.obj("product_id", product.id, "price", product.formattedPrice(),
                        "currency", product.currency, "price_amount_micros", product.micros()));
            }
        }
        return GameDispatcher.ok(Json.obj("role_id", roleId, "server_id", serverId, "goods", goods));
    }

    private static MockResponse createOrder(GameRequest request) {
        String productId = request.param("product_id", "");
        Product product = CATALOGUE.get(productId);
        if (product == null) {
            return GameDispatcher.sdk(ERROR_UNKNOWN_PRODUCT, "unknown product: " + productId, null);
        }
        String scene = request.param("purchase_scene", "normal");
        boolean redeem = scene.equals("redeem_code");
        String orderId = String.valueOf(Json.id("order", request.param("purchase_id", ""), productId,
                String.valueOf(ORDER_SEQ.incrementAndGet())));
        JsonObject data = Json.obj(
                "order_id", orderId,
                "product_id", productId,
                "price", redeem ? 0 : product.minorUnits(),
                "currency", product.currency,
                "shark_block", false);
        JsonObject fields = data.deepCopy();
        fields.addProperty("purchase_scene", scene);
        fields.addProperty("purchase_id", request.param("purchase_id", ""));
        fields.addProperty("sdk_open_id", request.param("sdk_open_id", ""));
        fields.addProperty("role_id", request.param("role_id", ""));
        fields.addProperty("server_id", request.param("server_id", ""));
        fields.addProperty("channel_op", request.param("channel_op", ""));
        ORDERS.put(orderId, new Order(fields, request.param("device_id", "")));
        return GameDispatcher.ok(data);
    }

    private static MockResponse rewards(GameRequest request) {
        String deviceId = request.param("device_id", "");
        if (deviceId.isEmpty()) {
            return GameDispatcher.sdk(ERROR_ARGUMENT, "device_id is empty", null);
        }
        JsonArray rewards = new JsonArray();
        Set<String> granted = REWARDS.get(deviceId);
        if (granted != null) {
            synchronized (granted) {
                granted.forEach(rewards::add);
            }
        }
        return GameDispatcher.ok(Json.obj("rewards", rewards));
    }

    private static MockResponse receiveReward(GameRequest request) {
        String orderId = request.param("order_id", "");
        Order order = ORDERS.get(orderId);
        if (order == null || !"redeem_code".equals(order.fields.get("purchase_scene").getAsString())) {
            return GameDispatcher.sdk(ERROR_NO_REWARD, "no reward order: " + orderId, null);
        }
        String productId = order.fields.get("product_id").getAsString();
        Set<String> granted = REWARDS.get(order.deviceId);
        if (granted == null || !granted.remove(productId)) {
            return GameDispatcher.sdk(ERROR_NO_REWARD, "no reward " + productId + " for this device", null);
        }
        return GameDispatcher.ok(Json.obj("order_id", orderId, "product_id", productId));
    }

    private static MockResponse storeSkus(GameRequest request) {
        String type = request.param("type", "inapp");
        List<String> ids = Arrays.asList(request.param("ids", "").split(","));
        JsonArray skus = new JsonArray();
        for (String id : ids) {
            Product product = CATALOGUE.get(id);
            if (product != null && product.subscription == type.equals("subs")) {
                skus.add(Json.obj("productId", product.id, "type", type, "price", product.formattedPrice(),
                        "price_amount_micros", product.micros(), "price_currency_code", product.currency));
            }
        }
        return GameDispatcher.json(200, Json.obj("skus", skus));
    }

    private static final class Product {
        final String id;
        final BigDecimal price;
        final String currency;
        final boolean subscription;
        final boolean reward;

        Product(String id, BigDecimal price, String currency, boolean subscription, boolean reward) {
            this.id = id;
            this.price = price;
            this.currency = currency;
            this.subscription = subscription;
            this.reward = reward;
        }

        long micros() {
            return price.movePointRight(6).longValueExact();
        }

        /** In the currency's smallest unit (199 for 1.99 USD). */
        int minorUnits() {
            return price.movePointRight(Currency.getInstance(currency).getDefaultFractionDigits()).intValueExact();
        }

        String formattedPrice() {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance(currency));
            return format.format(price);
        }
    }

    private static final class Order {
        final JsonObject fields;
        final String deviceId;

        Order(JsonObject fields, String deviceId) {
            this.fields = fields;
            this.deviceId = deviceId;
        }
    }
}
