package iaplistener;

import iaphelper.IapClient;

/**
 * Stand-in for Samsung IAP's payment listener (Galaxy Store is not here): how a payment ended, and
 * the purchase when it was paid.
 */
public interface PurchaseResult {
    void onPayment(IapClient.Result result, IapClient.Purchase purchase);
}
