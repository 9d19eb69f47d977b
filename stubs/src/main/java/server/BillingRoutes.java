package server;

import static server.AuthRoutes.BAD_REQUEST;
import static server.AuthRoutes.INVALID_TOKEN;
import static server.AuthRoutes.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanririo.dc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import store.Store;

/**
 * The platform server's billing paths (stand-in, see {@link PlatformServer}) under /payment: the
 * payment keys it issues to the signed-in user of the access token, receipts it verifies against
 * the stores' records (store.Store: paid, not refunded, of the key's product, bought with the key
 * in its payload, not used for another key), consumes, restores of unconsumed purchases, purchased
 * info, the item's receipt by the game and refund info; the pay flow's products, keys and
 * restore; and billing's token refresh path under /auth. Paths and keys that the SDK hides are
 * registered and read under the same dc calls. A pay-flow payment is unpaid until a test reports
 * it paid with {@link #pay}.
 */
public final class BillingRoutes {
    static final int OTHER_USER = -4003;
    static final int NO_PRODUCT = -440;
    static final int NO_PAYMENT_KEY = -441;
    static final int RECEIPT_REFUSED = -442;
    static final int NOT_PAID = -443;
    /** The key's item was handed over already: the store's purchase is to be consumed. */
    static final int HANDED_OVER = -448;

    private static final String[] STORES = {"google", "galaxystore", "onestore"};
    private static final Map<String, Payment> payments = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final AtomicInteger nextKey = new AtomicInteger();

    private static final String VERSION = dc._ƑʎǍ(-196859279);
    private static final String KEY = dc._͏ʌȍˏ(689455367);
    private static final String UID = dc.Ǎ̏̎ɏ(1408402309);
    private static final String PRODUCT = dc._̍Ǔ͍ƌ(1826948406);
    private static final String UID_MARK = dc.ʏƓɎ͌(-1447749484);
    private static final String COUNTRY = dc._͏ʌȍˏ(689269415);

    private BillingRoutes() {
    }

    /** A payment key and what the server knows of its payment. */
    private static final class Payment {
        final String key = "pay-" + nextKey.incrementAndGet();
        final AuthRoutes.User user;
        final String productId;
        final String store;
        final String refundKey;
        final String order = UUID.randomUUID().toString();
        String country = "";
        String language = "";
        String receipt = "";
        boolean paid;
        boolean received;
        boolean consumed;
        boolean refundSettled;

        Payment(AuthRoutes.User user, String productId, String store, String refundKey) {
            this.user = user;
            this.productId = productId;
            this.store = store;
            this.refundKey = refundKey;
        }
    }

    public static void register() {
        PlatformServer.onReset(() -> {
            payments.clear();
            Store.reset();
        });
        for (String store : STORES) {
            // the paths as the SDK first forms them, and as it forms them again for the store in use
            for (String[] form : new String[][] {{"/pay/", "/keys", "/receipts"},
                    {dc._ƑʎǍ(-195302895), dc.ʏƓɎ͌(-1447728884), dc.Ǎ̏̎ɏ(1408416197)}}) {
                String base = "/payment" + form[0] + VERSION + "/" + store;
                PlatformServer.route("POST", base + form[1], request -> keys(request, store));
                PlatformServer.route("POST", base + form[2], request -> verify(request, store));
                PlatformServer.route("POST", base + "/receipts/unconsumption", request -> unconsumed(request, store));
                String receipts = base + form[2] + "/";
                PlatformServer.route("POST", receipts + "*", request -> consumed(request, request.path.substring(receipts.length())));
                PlatformServer.route("GET", receipts + "*", request -> receipt(request, request.path.substring(receipts.length())));
            }
        }
        String payments = "/payment" + dc._ƑʎǍ(-195302895) + VERSION + dc._ƑʎǍ(-195323663);
        PlatformServer.route("GET", payments + "*", request -> info(request, request.path.substring(payments.length())));
        PlatformServer.route("POST", payments + "*", request -> receive(request, request.path.substring(payments.length())));
        String wemixpay = "/payment/pay/" + VERSION + "/wemixpay";
        PlatformServer.route("GET", wemixpay + "/skus/*", request -> sku(request.path.substring(wemixpay.length() + 6)));
        PlatformServer.route("POST", wemixpay + "/keys", BillingRoutes::payFlowKey);
        PlatformServer.route("POST", wemixpay + "/keys" + dc.Ǎ̏̎ɏ(1408419749), BillingRoutes::payFlowGroupKey);
        PlatformServer.route("GET", wemixpay + "/restore*", BillingRoutes::payFlowRestore);
        PlatformServer.route("GET", "/payment/pay/block/refund*", BillingRoutes::refunds);
        PlatformServer.route("POST", "/auth/api/" + VERSION + "/auth/token", AuthRoutes::refresh);
    }

    /** For tests only: the pay flow's service reports the payment of key as paid. */
    public static void pay(String key) {
        Store.testOnly();
        Payment payment = payments.get(key);
        if (payment != null && payment.store.equals("wemixpay")) {
            payment.paid = true;
        }
    }

    /** A payment key for the product, in store, for the user of the access token. */
    private static PlatformServer.Response keys(PlatformServer.Request request, String store) {
        JsonObject body = request.json();
        JsonObject refund = body.getAsJsonObject("refund_info");
        return issue(request, string(body, "uid"), string(body, "product_id"), store, string(refund, "payment_key"),
                string(body.getAsJsonObject("item_info"), COUNTRY), string(body, "lang"));
    }

    private static PlatformServer.Response issue(PlatformServer.Request request, String uid, String productId,
                                                 String store, String refundKey, String country, String language) {
        return AuthRoutes.withUser(request, user -> {
            if (!uid.isEmpty() && !uid.equals(user.uuid)) {
                return AuthRoutes.error(OTHER_USER, "other_user", "the user is not the access token's");
            }
            for (String id : productId.split(",")) {
                if (Store.product(id) == null) {
                    return AuthRoutes.error(NO_PRODUCT, "no_product", "no product " + id);
                }
            }
            Payment payment = new Payment(user, productId, store, refundKey);
            payment.country = country;
            payment.language = language;
            payments.put(payment.key, payment);
            JsonObject result = new JsonObject();
            result.addProperty("payment_key", payment.key);
            if (store.equals("wemixpay")) {
                JsonObject info = new JsonObject();
                info.addProperty("uuid", payment.order);
                info.addProperty("language", language);
                info.addProperty("web_url", PlatformServer.URL + "/wemixpay");
                result.add("wemixpay_key_info", info);
            }
            return AuthRoutes.ok(result);
        });
    }

    /** The user's payment under key, or null. */
    private static Payment payment(PlatformServer.Request request, String key, String uid) {
        Payment payment = key == null ? null : payments.get(key);
        AuthRoutes.User user = AuthRoutes.user(request);
        boolean mine = payment != null && payment.user == user && (uid.isEmpty() || uid.equals(user.uuid));
        return mine ? payment : null;
    }

    /** Whether the store's purchase was bought for the payment of key (its payload starts with it). */
    private static boolean boughtFor(Store.Purchase purchase, String key) {
        return purchase.payload.equals(key) || purchase.payload.startsWith(key + "|");
    }

    /** Whether receipt is a paid purchase in store that no other payment than payment took. */
    private static boolean paidFor(Store.Purchase purchase, Payment payment) {
        if (purchase == null || !purchase.store.equals(payment.store) || !purchase.paid || purchase.refunded
                || !purchase.productId.equals(payment.productId) || !boughtFor(purchase, payment.key)) {
            return false;
        }
        synchronized (payments) {
            return payments.values().stream().noneMatch(p -> p != payment && p.receipt.equals(purchase.token));
        }
    }

    /** A purchase's receipt, checked against the store's record before the payment counts as paid. */
    private static PlatformServer.Response verify(PlatformServer.Request request, String store) {
        JsonObject body = request.json();
        Payment payment = payment(request, string(body, KEY), string(body, UID));
        if (payment == null || !payment.store.equals(store)) {
            return AuthRoutes.error(NO_PAYMENT_KEY, "no_payment_key", "no such payment key of the user");
        }
        Store.Purchase purchase = Store.find(string(body, dc.Ə̍ɒȓ(2058799474)));
        if (!string(body, PRODUCT).equals(payment.productId) || !paidFor(purchase, payment)) {
            return AuthRoutes.error(RECEIPT_REFUSED, "receipt_refused", "the store has no paid purchase for this payment");
        }
        paid(payment, purchase);
        JsonObject result = new JsonObject();
        result.addProperty("payment_key", payment.key);
        result.addProperty("product_id", payment.productId);
        return AuthRoutes.ok(result);
    }

    private static void paid(Payment payment, Store.Purchase purchase) {
        payment.receipt = purchase.token;
        payment.paid = true;
        Payment refunded = payments.get(payment.refundKey);
        if (refunded != null && refunded.user == payment.user) {
            refunded.refundSettled = true;
        }
    }

    /** A purchase the store still holds: its payment's key, or HANDED_OVER when its item was given. */
    private static PlatformServer.Response unconsumed(PlatformServer.Request request, String store) {
        JsonObject body = request.json();
        Store.Purchase purchase = Store.find(string(body, dc.Ə̍ɒȓ(2058799474)));
        Payment payment = null;
        if (purchase != null) {
            synchronized (payments) {
                for (Payment p : payments.values()) {
                    if (p.store.equals(store) && (p.receipt.equals(purchase.token) || boughtFor(purchase, p.key))) {
                        payment = p;
                    }
                }
            }
        }
        payment = payment == null ? null : payment(request, payment.key, string(body, UID));
        if (payment == null || !paidFor(purchase, payment)) {
            return AuthRoutes.error(RECEIPT_REFUSED, "receipt_refused", "the store has no paid purchase of the user for this receipt");
        }
        JsonObject result = new JsonObject();
        result.addProperty(KEY, payment.key);
        JsonObject answer = new JsonObject();
        if (payment.received || payment.consumed) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", HANDED_OVER);
            error.addProperty("errorType", "handed_over");
            answer.addProperty("status", 0);
            answer.add("error", error);
        } else {
            paid(payment, purchase);
            answer.addProperty("status", 1);
        }
        answer.add(dc.Ǎ̏̎ɏ(1408899117), result);
        return PlatformServer.Response.ok(answer);
    }

    /** The store consumed the payment's purchase (notice), or the server is to consume it (consume). */
    private static PlatformServer.Response consumed(PlatformServer.Request request, String rest) {
        String notice = dc.ʏƓɎ͌(-1447750292);
        boolean byStore = rest.endsWith(notice);
        String suffix = byStore ? notice : dc.Ə̍ɒȓ(2059127034);
        Payment payment = rest.endsWith(suffix) ? payment(request, rest.substring(0, rest.length() - suffix.length()),
                string(request.json(), UID)) : null;
        if (payment == null) {
            return AuthRoutes.error(NO_PAYMENT_KEY, "no_payment_key", "no such payment key of the user");
        }
        if (!payment.paid) {
            return AuthRoutes.error(NOT_PAID, "not_paid", "the payment is not paid");
        }
        if (!byStore) {
            Store.consume(payment.receipt);
        }
        payment.consumed = true;
        JsonObject result = new JsonObject();
        result.addProperty("payment_key", payment.key);
        return AuthRoutes.ok(result);
    }

    /** The receipt of the payment (empty before one was verified). */
    private static PlatformServer.Response receipt(PlatformServer.Request request, String rest) {
        int mark = rest.indexOf(UID_MARK);
        Payment payment = mark < 0 ? null
                : payment(request, rest.substring(0, mark), rest.substring(mark + UID_MARK.length()));
        if (payment == null) {
            return AuthRoutes.error(NO_PAYMENT_KEY, "no_payment_key", "no such payment key of the user");
        }
        JsonObject result = new JsonObject();
        result.addProperty("receipt", payment.receipt);
        return AuthRoutes.ok(result);
    }

    private static PlatformServer.Response info(PlatformServer.Request request, String key) {
        Payment payment = payment(request, key, String.valueOf(request.query.getOrDefault("uid", "")));
        if (payment == null) {
            return AuthRoutes.error(NO_PAYMENT_KEY, "no_payment_key", "no such payment key of the user");
        }
        JsonObject result = new JsonObject();
        result.addProperty("payment_key", payment.key);
        result.addProperty("product_id", payment.productId);
        result.addProperty("store", payment.store);
        result.addProperty("country", payment.country);
        result.addProperty("lang", payment.language);
        result.addProperty("paid", payment.paid);
        result.addProperty("item_received", payment.received);
        result.addProperty("consumed", payment.consumed);
        return AuthRoutes.ok(result);
    }

    /** The game received the item of a paid payment (once). */
    private static PlatformServer.Response receive(PlatformServer.Request request, String rest) {
        JsonObject body = request.json();
        String suffix = "/item/receive";
        Payment payment = rest.endsWith(suffix)
                ? payment(request, rest.substring(0, rest.length() - suffix.length()), string(body, UID)) : null;
        if (payment == null || !string(body, PRODUCT).equals(payment.productId)) {
            return AuthRoutes.error(NO_PAYMENT_KEY, "no_payment_key", "no such payment key of the user for the product");
        }
        if (!payment.paid) {
            return AuthRoutes.error(NOT_PAID, "not_paid", "the payment is not paid");
        }
        if (payment.received) {
            return AuthRoutes.error(HANDED_OVER, "handed_over", "the item was received before");
        }
        payment.received = true;
        JsonObject result = new JsonObject();
        result.addProperty("payment_key", payment.key);
        result.addProperty("product_id", payment.productId);
        return AuthRoutes.ok(result);
    }

    private static PlatformServer.Response sku(String productId) {
        Store.Product product = Store.product(productId);
        if (product == null) {
            return AuthRoutes.error(NO_PRODUCT, "no_product", "no product " + productId);
        }
        JsonObject result = new JsonObject();
        result.addProperty("name", product.name);
        result.addProperty("price", Double.valueOf(product.price));
        result.addProperty("currency", product.currency);
        return AuthRoutes.ok(result);
    }

    private static PlatformServer.Response payFlowKey(PlatformServer.Request request) {
        JsonObject body = request.json();
        return issue(request, string(body, "uid"), string(body, PRODUCT), "wemixpay", "",
                string(body.getAsJsonObject("item_info"), COUNTRY), string(body, "lang"));
    }

    /** One key for several products (their ids joined with commas). */
    private static PlatformServer.Response payFlowGroupKey(PlatformServer.Request request) {
        JsonObject body = request.json();
        List<String> ids = new ArrayList<>();
        JsonArray items = body.getAsJsonArray(dc._͏ʌȍˏ(689441223));
        for (JsonElement item : items == null ? new JsonArray() : items) {
            ids.add(string(item.getAsJsonObject(), PRODUCT));
        }
        if (ids.isEmpty()) {
            return AuthRoutes.error(BAD_REQUEST, "no_items", "no items");
        }
        String country = string(items.get(0).getAsJsonObject(), COUNTRY);
        return issue(request, string(body, UID), String.join(",", ids), "wemixpay", "", country, string(body, dc._ƑʎǍ(-195369567)));
    }

    /** The keys of the user's paid pay-flow payments whose items were not received yet. */
    private static PlatformServer.Response payFlowRestore(PlatformServer.Request request) {
        AuthRoutes.User user = AuthRoutes.user(request);
        int mark = request.path.indexOf(UID_MARK);
        String uid = mark < 0 ? "" : request.path.substring(mark + UID_MARK.length());
        if (user == null || !uid.isEmpty() && !uid.equals(user.uuid)) {
            return AuthRoutes.error(INVALID_TOKEN, "invalid_token", "the access token is not the user's");
        }
        JsonArray keys = new JsonArray();
        synchronized (payments) {
            payments.values().stream().filter(p -> p.user == user && p.store.equals("wemixpay") && p.paid && !p.received)
                    .forEach(p -> keys.add(p.key));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.add("result", new JsonObject());
        answer.add("payment_keys", keys);
        return PlatformServer.Response.ok(answer);
    }

    /** The user's paid payments in the store (by its code) that the store refunded and no new purchase settled. */
    private static PlatformServer.Response refunds(PlatformServer.Request request) {
        String rest = request.path.substring("/payment/pay/block/refund".length());
        String userMark = dc.ʔɌɑ͔(2111755995);
        String storeMark = dc.Ə̍ɒȓ(2059109626);
        int start = rest.indexOf(userMark);
        int end = rest.indexOf(storeMark);
        AuthRoutes.User user = AuthRoutes.user(request);
        if (user == null || start < 0 || end < start) {
            return AuthRoutes.error(INVALID_TOKEN, "invalid_token", "the access token is invalid or expired");
        }
        String uid = rest.substring(start + userMark.length(), end);
        String code = rest.substring(end + storeMark.length());
        String store = code.equals("1") ? "google" : code.equals("9") ? "galaxystore" : code.equals("4") ? "onestore" : "";
        JsonArray list = new JsonArray();
        synchronized (payments) {
            for (Payment p : payments.values()) {
                Store.Purchase purchase = Store.find(p.receipt);
                if (p.user == user && (uid.isEmpty() || uid.equals(user.uuid)) && p.store.equals(store)
                        && purchase != null && purchase.refunded && !p.refundSettled) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty(PRODUCT, p.productId);
                    entry.addProperty(KEY, p.key);
                    list.add(entry.toString());
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add(dc._̍Ǔ͍ƌ(1827256670), list);
        return AuthRoutes.ok(result);
    }
}
