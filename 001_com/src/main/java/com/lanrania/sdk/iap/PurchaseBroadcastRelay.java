/*
 * Listens for purchase broadcasts, parses the purchases in each one, and checks every signature
 * against the public key when a key is set. It then reports either the intent's response code or
 * 1002 to the PurchaseListener. register must be called before any broadcast can arrive, and the
 * receiver keeps its own flag so that repeated calls register it only once.
 */
package com.lanrania.sdk.iap;

import billing.IapException;
import billing.PurchaseListener;
import billing.SignatureVerifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lanrania.sdk.base.Utils;
import com.lanririo.dc;

import java.util.List;

public class PurchaseBroadcastRelay {
    private final String tag = dc._̔ɑƓʑ(420325992);
    private final ResultBroadcastReceiver receiver;

    PurchaseBroadcastRelay(String base64PublicKey, PurchaseListener listener) {
        receiver = new ResultBroadcastReceiver(base64PublicKey, listener);
    }

    PurchaseListener getListener() {
        return receiver.listener;
    }

    void register(Context context) {
        receiver.register(context);
    }

    private static class ResultBroadcastReceiver extends BroadcastReceiver {
        private final PurchaseListener listener;
        private String publicKey;
        /**
         * Set on the first register and never cleared here, so later register calls do nothing.
         */
        private boolean registered;

        private ResultBroadcastReceiver(String publicKey, PurchaseListener listener) {
            this.publicKey = publicKey;
            this.listener = listener;
        }

        public void register(Context context) {
            if (!registered) {
                Utils.registerReceiverCompat(context, this, new IntentFilter(dc._̍Ǔ͍ƌ(1826724406)));
                registered = true;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            List<Purchase2> purchases =  IapHelper.parsePurchaseList(intent.getExtras());
            try {
                if (purchases != null) {
                    for (Purchase2 purchase : purchases) {
                        // A single bad signature aborts the whole batch, and the listener gets a
                        // 1002 result with a null list. When the key is empty, verification is
                        // skipped entirely.
                        if (!TextUtils.isEmpty(publicKey) && !SignatureVerifier.verifyPurchase(publicKey, purchase.getJson(), purchase.getSignature())) {
                            throw new IapException(1002);
                        }
                    }
                }

                // The code comes from an int extra that defaults to -1, so a broadcast without a
                // code reports -1 even when purchases were parsed. A null purchase list is still
                // passed on with this code.
                IapResult iapResult = IapHelper.createIapResult(IapHelper.getResponseCodeFromIntent(intent));
                listener.onPurchasesUpdated(iapResult, purchases);
            } catch (IapException e) {
                listener.onPurchasesUpdated(IapHelper.createIapResult(e.getResponseCode()), null);
            }

        }
    }
}
