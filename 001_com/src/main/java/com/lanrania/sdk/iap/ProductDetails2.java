/*
 * Wraps the raw JSON text of one product. The text is parsed eagerly in the constructor, so
 * malformed JSON fails there with JSONException. Equality and toString both work on the raw text,
 * and ProductQueryResult pairs a list of these with the query's IapResult.
 */
package com.lanrania.sdk.iap;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetails2 {
    private final String json;
    private final JSONObject jsonObject;

    public ProductDetails2(String json) throws JSONException {
        this.json = json;
        jsonObject = new JSONObject(this.json);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final ProductDetails2 that = (ProductDetails2) other;
        // The raw text is compared, so the same fields in a different order or with different
        // spacing compare unequal.
        return TextUtils.equals(json, that.json);
    }

    @Override
    public String toString() {
        return json;
    }


    public static class ProductQueryResult {
        private final IapResult result;
        private final List<ProductDetails2> products;

        public ProductQueryResult (IapResult result, List<ProductDetails2> products) {
            this.result = result;
            // The list is stored as given and may be null, as when a failed query reports no
            // products.
            this.products = products;
        }

        public IapResult getResult() {
            return result;
        }

        public List<ProductDetails2> getProducts() {
            return products;
        }
    }
}
