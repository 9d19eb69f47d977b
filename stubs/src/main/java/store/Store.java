package store;

import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app stores' side of a purchase (Google Play, Galaxy Store and OneStore; none of them is
 * reachable here), shared by their stand-ins: the products on sale, and every purchase a buyer
 * starts, with the account and payload that the app gave it and whether it is paid, consumed or
 * refunded. A purchase is unpaid unless a test paid for it beforehand with {@link #pay}; nothing
 * else pays. The platform server stand-in verifies receipts against these records.
 */
public final class Store {
    private static final Map<String, Product> products = new ConcurrentHashMap<>();
    private static final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    private static final Set<String> paying = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger orders = new AtomicInteger();

    private Store() {
    }

    /** A product on sale; the price is a decimal text in the currency's unit. */
    public static final class Product {
        public final String id;
        public final String name;
        public final String price;
        public final String currency;

        Product(String id, String name, String price, String currency) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.currency = currency;
        }

        /** The price in millionths of the currency's unit. */
        public long micros() {
            return new BigDecimal(price).movePointRight(6).longValue();
        }
    }

    /** One purchase in one store; its token is the receipt that the app hands its server. */
    public static final class Purchase {
        public final String store;
        public final String productId;
        public final String account;
        public final String payload;
        public final String token = UUID.randomUUID().toString();
        public final String orderId;
        public final long time = System.currentTimeMillis();
        public final boolean paid;
        public volatile boolean consumed;
        public volatile boolean refunded;

        Purchase(String store, String productId, String account, String payload, boolean paid) {
            this.store = store;
            this.productId = productId;
            this.account = account == null ? "" : account;
            this.payload = payload == null ? "" : payload;
            this.paid = paid;
            this.orderId = paid ? store.toUpperCase() + "." + orders.incrementAndGet() : "";
        }
    }

    /** Puts a product on sale in every store (a run or test sets up the stores' catalogue). */
    public static void sell(String id, String name, String price, String currency) {
        products.put(id, new Product(id, name, price, currency));
    }

    /** The product on sale under id, or null. */
    public static Product product(String id) {
        return id == null ? null : products.get(id);
    }

    /** For tests only: the buyer pays for the next purchase of productId, in whichever store. */
    public static void pay(String productId) {
        testOnly();
        paying.add(productId);
    }

    /**
     * Refuses a payment that the engine console asks for, directly or through another class: a
     * calls file may not make a purchase paid, only a test's own call.
     */
    public static void testOnly() {
        if (StackWalker.getInstance().walk(frames -> frames.anyMatch(
                frame -> frame.getClassName().equals("com.evrivel.unreal.EngineConsole")))) {
            throw new SecurityException("only a test's own call may make a purchase paid");
        }
    }

    /** A purchase that the buyer starts in store: paid when a test paid for it, else unpaid. */
    public static Purchase buy(String store, String productId, String account, String payload) {
        Purchase purchase = new Purchase(store, productId, account, payload, paying.remove(productId));
        purchases.add(purchase);
        return purchase;
    }

    /** The purchase whose token (receipt) this is, or null. */
    public static Purchase find(String token) {
        for (Purchase purchase : purchases) {
            if (purchase.token.equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    /** The purchases that the buyer owns in store: paid, and neither consumed nor refunded. */
    public static List<Purchase> owned(String store) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.store.equals(store) && purchase.paid && !purchase.consumed && !purchase.refunded) {
                owned.add(purchase);
            }
        }
        return owned;
    }

    /** Consumes an owned purchase, so that it can be bought again; false when it is not owned. */
    public static boolean consume(String token) {
        Purchase purchase = find(token);
        if (purchase == null || !owned(purchase.store).contains(purchase)) {
            return false;
        }
        purchase.consumed = true;
        return true;
    }

    /** The store gives the buyer's money back for a paid purchase. */
    public static void refund(String token) {
        Purchase purchase = find(token);
        if (purchase != null && purchase.paid) {
            purchase.refunded = true;
        }
    }

    /** Calls a store's listener on the main thread, as the stores' libraries call theirs. */
    public static void answer(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }

    public static void reset() {
        products.clear();
        purchases.clear();
        paying.clear();
    }
}
