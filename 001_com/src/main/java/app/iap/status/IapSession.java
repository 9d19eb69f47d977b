/*
 * Keeps one lazily created, process-wide session that holds a purchase result. setResult stores it
 * and getResult returns it, until reset discards the instance.
 */
package app.iap.status;

import model.ItemInfo;
import model.ProductInfo2;
import model.PurchaseInfo2;
import model.PurchaseResult;

public class IapSession {
    private static IapSession instance;
    private ProductInfo2 productInfo = null;
    private PurchaseInfo2 purchaseInfo = null;
    private ItemInfo itemInfo = null;

    private PurchaseResult result = null;

    private IapSession() {

    }

    /**
     * The next getInstance call after reset builds a new session, so any stored result no longer
     * reaches later callers.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Creates the session on first use and hands back the same object on every later call.
     */
    public static IapSession getInstance() {
        if (instance == null) {
            instance = new IapSession();
        }
        return instance;
    }

    public PurchaseResult getResult() {
        return result;
    }

    public void setResult(PurchaseResult result) {
        this.result = result;
    }
}
