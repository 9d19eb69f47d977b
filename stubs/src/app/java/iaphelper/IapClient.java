package iaphelper;

import android.content.Context;

import app.iap.status.IapModes;

import com.google.gson.JsonObject;

import iaplistener.PurchaseResult;

import java.util.ArrayList;

import store.Store;

/**
 * Stand-in for Samsung IAP's helper (Galaxy Store is not here), built on the app's copy of its
 * operation modes: Galaxy Store's products and purchases are the "galaxystore" records of
 * store.Store. A purchase that nobody paid for ends as when the buyer cancels the payment (error 1);
 * only a test's store.Store.pay makes it paid. Listeners are called on the main thread.
 */
public final class IapClient {
    private static final String STORE = "galaxystore";
    private static final int NOT_FOUND = -1002;

    private IapClient() {
    }

    /**
     * Returns a new object on each call, whereas Samsung's helper hands out one shared instance;
     * nothing is kept here, so only identity differs.
     */
    public static IapClient getInstance(Context context) {
        return new IapClient();
    }

    /** Test or production: no payment here is real in either. */
    public void setOperationMode(IapModes.OperationMode mode) {
    }

    /** An error code (0: none) and its text. */
    public static final class Result {
        private final int errorCode;

        Result(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorCode == 0 ? "" : errorCode == 1 ? "Payment is cancelled." : "Item not found.";
        }
    }

    public static final class Product {
        private final Store.Product product;

        Product(Store.Product product) {
            this.product = product;
        }

        public String getItemName() {
            return product.name;
        }

        public Double getItemPrice() {
            return Double.valueOf(product.price);
        }

        public String getCurrencyCode() {
            return product.currency;
        }

        public String getJsonString() {
            JsonObject json = new JsonObject();
            json.addProperty("mItemId", product.id);
            json.addProperty("mItemName", product.name);
            json.addProperty("mItemPrice", getItemPrice());
            json.addProperty("mCurrencyCode", product.currency);
            return json.toString();
        }
    }

    public static final class Purchase {
        private final Store.Purchase purchase;

        Purchase(Store.Purchase purchase) {
            this.purchase = purchase;
        }

        public String getItemId() {
            return purchase.productId;
        }

        public String getPurchaseToken() {
            return purchase.token;
        }

        public String getOrderId() {
            return purchase.orderId;
        }

        public String getJsonString() {
            JsonObject json = new JsonObject();
            json.addProperty("mItemId", purchase.productId);
            json.addProperty("mPurchaseId", purchase.token);
            json.addProperty("mOrderId", purchase.orderId);
            json.addProperty("mPassThroughParam", purchase.payload);
            json.addProperty("mPurchaseDate", purchase.time);
            return json.toString();
        }
    }

    /** A consume's status (0: consumed, 3: consumed before, 1: not owned) and its text. */
    public static final class Consumed {
        private final int statusCode;

        Consumed(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getStatusMessage() {
            return statusCode == 0 ? "consumed" : statusCode == 3 ? "consumed before" : "not owned";
        }
    }

    public interface ProductsListener {
        void onProducts(Result result, ArrayList<Product> products);
    }

    public interface OwnedListener {
        void onOwned(Result result, ArrayList<Purchase> purchases);
    }

    public interface ConsumeListener {
        void onConsumed(Result result, ArrayList<Consumed> consumed);
    }

    /** The products on sale among the comma-separated ids. */
    public void queryProductDetails(String productIds, ProductsListener listener) {
        ArrayList<Product> products = new ArrayList<>();
        for (String id : productIds.split(",")) {
            Store.Product product = Store.product(id.trim());
            if (product != null) {
                products.add(new Product(product));
            }
        }
        Store.answer(() -> listener.onProducts(new Result(0), products));
    }

    /** Opens Galaxy Store's payment; the listener hears how it ended. */
    public boolean purchase(String itemId, String passThroughParam, PurchaseResult listener) {
        // Nothing checks whether the buyer already owns the item, so buying one the buyer still
        // owns goes ahead like any other purchase, whereas Galaxy Store refuses it as already
        // purchased.
        if (Store.product(itemId) == null) {
            Store.answer(() -> listener.onPayment(new Result(NOT_FOUND), null));
            return true;
        }
        Store.Purchase purchase = Store.buy(STORE, itemId, null, passThroughParam);
        Store.answer(() -> listener.onPayment(new Result(purchase.paid ? 0 : 1), purchase.paid ? new Purchase(purchase) : null));
        return true;
    }

    /** The purchases the buyer owns (productType "item": consumable items). */
    public void queryPurchases(String productType, OwnedListener listener) {
        // productType is ignored and every Galaxy Store purchase is answered, whereas Samsung
        // returns only those of the asked type.
        ArrayList<Purchase> owned = new ArrayList<>();
        for (Store.Purchase purchase : Store.owned(STORE)) {
            owned.add(new Purchase(purchase));
        }
        Store.answer(() -> listener.onOwned(new Result(0), owned));
    }

    /**
     * purchaseIds is looked up as a single id and one status is answered, whereas Samsung takes a
     * comma-separated list and answers a status for each id.
     */
    public void consumePurchase(String purchaseIds, ConsumeListener listener) {
        Store.Purchase purchase = Store.find(purchaseIds);
        ArrayList<Consumed> consumed = new ArrayList<>();
        consumed.add(new Consumed(purchase == null || !STORE.equals(purchase.store) ? 1
                : Store.consume(purchaseIds) ? 0 : purchase.consumed ? 3 : 1));
        Store.answer(() -> listener.onConsumed(new Result(0), consumed));
    }
}
