package billing;

/**
 * Stand-in for the OneStore IAP library's purchase parameters (the library is not here; the app
 * holds copies of some of its classes under com.lanrania.sdk.iap): the product, its type and the
 * developer's payload that a purchase carries, and the options that IapHelper reads.
 */
public final class BuyParams {
    private String productId;
    private String developerPayload;

    private BuyParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /** One item a purchase. */
    public int getQuantity() {
        return 1;
    }

    /** No account id is given. */
    public String getAccountId() {
        return null;
    }

    public boolean isPersonalized() {
        return false;
    }

    /** Not a subscription change. */
    public int getProrationMode() {
        return 0;
    }

    public String getOldPurchaseToken() {
        return null;
    }

    public static final class Builder {
        private final BuyParams params = new BuyParams();

        public Builder setProductId(String productId) {
            params.productId = productId;
            return this;
        }

        /** The type is not kept: no purchase reads it back. */
        public Builder setProductType(String productType) {
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            params.developerPayload = developerPayload;
            return this;
        }

        public BuyParams build() {
            return params;
        }
    }
}
