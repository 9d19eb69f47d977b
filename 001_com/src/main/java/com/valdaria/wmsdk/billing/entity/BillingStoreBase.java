package com.valdaria.wmsdk.billing.entity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

/**
 * Interface for the billing stores
 */
public interface BillingStoreBase {
    void initBilling();
    void purchaseItem(String productId, Function2<Integer, PurchaseInfo, Unit> callback);
    void getItemInfo(String productId, Function1<ProductInfo, Unit> callback);
    void consume(String purchaseKey, Function1<Integer, Unit> callback);
    /**
     * Like consume, but returns a Flow instead of taking a callback.
     */
    Flow<Integer> consumeAsync(String purchaseKey);
    void restoreItem(String purchaseKey, Function1<ArrayList<PurchaseInfo>, Unit> callback);
}
