/*
 * Holds one purchase's raw JSON, its signature and a developer payload. The JSON is parsed once in
 * the constructor, and each getter reads a single field with optString, so a missing field yields
 * a default value instead of an exception. PurchaseQueryResult pairs a list of these with the
 * query's IapResult.
 */
package com.lanrania.sdk.iap;

import android.text.TextUtils;

import com.lanririo.dc;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase2 {
    private final String json;
    private final JSONObject jsonObject;
    private final String signature;
    private final String developerPayload;

    public Purchase2(String json, String signature, String developerPayload) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.developerPayload = developerPayload;
        jsonObject = new JSONObject(this.json);
    }

    public String getOrderId() {
        return jsonObject.optString(dc.Ǎ̏̎ɏ(1408976253));
    }

    public String getPurchaseToken() {
        return jsonObject.optString(dc._̍Ǔ͍ƌ(1826721094));
    }

    public String getJson() {
        return json;
    }

    public String getProductId() {
        return jsonObject.optString(dc.Ǎ̏̎ɏ(1409104693));
    }

    /**
     * The payload is read from the JSON, not from the developerPayload passed to the constructor.
     */
    public String getDeveloperPayloadValue() {
        return jsonObject.optString(dc.ʏƓɎ͌(-1447258924));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if ((other instanceof Purchase2) == false) {
            return false;
        }

        final Purchase2 that = (Purchase2) other;
        // Two purchases are equal only when both the JSON text and the signature match. hashCode
        // uses the JSON alone, which stays consistent because equal objects always share their
        // JSON.
        return TextUtils.equals(json, that.getJson())
                && TextUtils.equals(signature, that.getSignature());
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public String toString() {
        return dc._̍Ǔ͍ƌ(1826720390) + json;
    }

    public static class PurchaseQueryResult {
        private final IapResult result;
        private final List<Purchase2> purchases;

        public PurchaseQueryResult(IapResult result, List<Purchase2> purchaseHistoryRecords) {
            // The list is stored as given and may be null.
            this.purchases = purchaseHistoryRecords;
            this.result = result;
        }

        public IapResult getResult() {
            return result;
        }

        public List<Purchase2> getPurchases() {
            return purchases;
        }
    }
    
}
