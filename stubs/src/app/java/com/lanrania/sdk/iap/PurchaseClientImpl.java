package com.lanrania.sdk.iap;

import android.app.Activity;
import android.content.Context;

import billing.BuyParams;
import billing.ConsumeListener;
import billing.ConsumeParams;
import billing.ProductDetailsListener;
import billing.PurchaseListener;
import billing.UpdateListener;

import com.lanririo.dc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import store.Store;

/**
 * Stand-in for the OneStore IAP library's client and the OneStore app behind it (neither is here),
 * built on the app's copies of the library's types: OneStore's products and purchases are the
 * "onestore" records of store.Store. A purchase that nobody paid for ends as when the buyer closes
 * the payment (code 1); only a test's store.Store.pay makes it paid. Listeners are called on the
 * main thread.
 */
final class PurchaseClientImpl extends PurchaseClient {
    private static final String STORE = "onestore";
    private final PurchaseListener listener;

    /**
     * Context and appId are ignored, whereas the real client uses the context to reach the
     * OneStore app.
     */
    PurchaseClientImpl(Context context, String appId, PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void startConnection(Z0.e_2 stateListener) {
        // Setup always finishes with code 0 and onServiceDisconnected is never called, whereas the
        // real client can report a failed setup or a lost connection.
        Store.answer(() -> stateListener.onSetupFinished(IapHelper.createIapResult(0)));
    }

    @Override
    public void queryProductDetailsAsync(Z0.d_2 params, ProductDetailsListener productDetailsListener) {
        List<ProductDetails2> details = new ArrayList<>();
        for (String id : params.getProductIds()) {
            Store.Product product = Store.product(id);
            if (product != null) {
                details.add(parse(() -> new ProductDetails2(new JSONObject().put("productId", product.id)
                        .put("title", product.name).put("price", product.price)
                        .put("priceCurrencyCode", product.currency).toString())));
            }
        }
        Store.answer(() -> productDetailsListener.onProductDetailsResponse(IapHelper.createIapResult(0), details));
    }

    @Override
    public void queryPurchasesAsync(String productType, PurchaseListener purchasesListener) {
        List<Purchase2> owned = new ArrayList<>();
        for (Store.Purchase purchase : Store.owned(STORE)) {
            owned.add(purchase(purchase));
        }
        Store.answer(() -> purchasesListener.onPurchasesUpdated(IapHelper.createIapResult(0), owned));
    }

    /** Opens the OneStore app's payment; the builder's listener hears how it ended. */
    @Override
    public IapResult launchPurchaseFlow(Activity activity, BuyParams buyParams) {
        String productId = buyParams.getProductId();
        boolean owned = false;
        for (Store.Purchase purchase : Store.owned(STORE)) {
            owned |= purchase.productId.equals(productId);
        }
        if (Store.product(productId) == null) {
            Store.answer(() -> listener.onPurchasesUpdated(IapHelper.createIapResult(4), null));
        } else if (owned) {
            Store.answer(() -> listener.onPurchasesUpdated(IapHelper.createIapResult(7), null));
        } else {
            Store.Purchase purchase = Store.buy(STORE, productId, null, buyParams.getDeveloperPayload());
            List<Purchase2> bought = new ArrayList<>();
            bought.add(purchase(purchase));
            Store.answer(() -> listener.onPurchasesUpdated(IapHelper.createIapResult(purchase.paid ? 0 : 1),
                    purchase.paid ? bought : null));
        }
        return IapHelper.createIapResult(0);
    }

    @Override
    public void consumeAsync(ConsumeParams consumeParams, ConsumeListener consumeListener) {
        // Throws, whereas the real client consumes the purchase and answers the listener.
        throw new UnsupportedOperationException("the SDK consumes nothing through the OneStore client");
    }

    @Override
    public void queryProductDetailsAsync(String productType, ProductDetailsListener productDetailsListener) {
        throw new UnsupportedOperationException("the SDK asks for products by id");
    }

    @Override
    public void setUpdateListener(UpdateListener updateListener) {
        throw new UnsupportedOperationException("the SDK sets no update listener");
    }

    private static Purchase2 purchase(Store.Purchase purchase) {
        return parse(() -> new Purchase2(new JSONObject().put(dc.Ǎ̏̎ɏ(1408976253), purchase.orderId)
                .put(dc._̍Ǔ͍ƌ(1826721094), purchase.token).put(dc.Ǎ̏̎ɏ(1409104693), purchase.productId)
                .put(dc.ʏƓɎ͌(-1447258924), purchase.payload).put("purchaseTime", purchase.time).toString(), "", ""));
    }

    private interface Json<T> {
        T make() throws JSONException;
    }

    private static <T> T parse(Json<T> json) {
        try {
            return json.make();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
