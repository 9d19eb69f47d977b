package billing;

import com.lanrania.sdk.iap.IapResult;
import com.lanrania.sdk.iap.Purchase2;

import java.util.List;

/**
 * Stand-in for the OneStore IAP library's purchases listener (the library is not here): a result
 * and the purchases it concerns (null when there are none).
 */
public interface PurchaseListener {
    void onPurchasesUpdated(IapResult iapResult, List<Purchase2> purchases);
}
