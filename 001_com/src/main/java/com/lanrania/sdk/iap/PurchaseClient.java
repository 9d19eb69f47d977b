/*
 * The abstract client API for billing: connecting, querying products and purchases, launching a
 * purchase and consuming one. The static builder is the way to get an instance, and it always
 * returns a PurchaseClientImpl. Most operations report through listener callbacks, while
 * launchPurchaseFlow returns its IapResult directly.
 */
package com.lanrania.sdk.iap;

import billing.BuyParams;
import billing.ConsumeListener;
import billing.ConsumeParams;
import billing.ProductDetailsListener;
import billing.PurchaseListener;
import billing.UpdateListener;

import android.app.Activity;
import android.content.Context;

import com.lanririo.dc;

public abstract class PurchaseClient {
    /**
     * This returns its result synchronously, unlike the listener-based methods below.
     */
    public abstract IapResult launchPurchaseFlow(Activity activity, BuyParams buyParams);

    public abstract void consumeAsync(ConsumeParams consumeParams, ConsumeListener listener);

    public abstract void queryProductDetailsAsync(String productType, ProductDetailsListener productDetailsListener);

    // Called by the SDK's OneStore store, which knows this class under a shrunk name
    public abstract void startConnection(Z0.e_2 listener);

    public abstract void queryProductDetailsAsync(Z0.d_2 params, ProductDetailsListener productDetailsListener);

    public abstract void queryPurchasesAsync(String productType, PurchaseListener listener);

    /**
     * Each builder holds its context for life, and a listener must be set before calling build.
     */
    public static PurchaseClientBuilder newBuilder(Context context) {
        return new PurchaseClientBuilder(context);
    }

    /**
     * Set a purchases update Listener
     */
    public abstract void setUpdateListener(UpdateListener updateListener);

    public static final class PurchaseClientBuilder {
        private final Context context;
        private String appId;
        private PurchaseListener listener;

        private PurchaseClientBuilder(Context context) {
            this.context = context;
        }

        /**
         * Set a PurchaseListener
         * @param listener
         * @return this builder
         */
        public PurchaseClientBuilder setListener(PurchaseListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Create a PurchaseClient object
         * @return PurchaseClient object
         */
        public PurchaseClient build() {
            // Context is checked before listener, and each missing value throws
            // IllegalArgumentException. Every successful build creates a new client.
            if (context == null) {
                throw new IllegalArgumentException(dc.ʔɌɑ͔(2111185467));
            }
            if (listener == null) {
                throw new IllegalArgumentException(dc._̔ɑƓʑ(420330608));
            }
            // appId is passed through as whatever the builder holds.
            return new PurchaseClientImpl(context, appId, listener);
        }
    }
}
