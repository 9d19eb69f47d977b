package com.valdaria.wmsdk.billing.entity;

import U3.l_2;
import U3.p_2;

import j4.d_2;

/**
 * Interface for the billing stores
 */
public interface BillingStoreBase {
    void initBilling();
    void purchaseItem(String productId, p_2 callback);
    void getItemInfo(String productId, l_2 callback);
    void consume(String purchaseKey, l_2 callback);
    /**
     * Like consume, but returns a d_2 instead of taking a callback.
     */
    d_2 consumeAsync(String purchaseKey);
    void restoreItem(String purchaseKey, l_2 callback);
}
