package Z0;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OneStore IAP library's product query parameters, under the shrunk name the SDK
 * calls it by (the library is not here): the product ids to look up and their type.
 */
public final class d_2 {
    private List<String> productIds = new ArrayList<>();

    private d_2() {
    }

    /** A builder. */
    public static d_2 e() {
        return new d_2();
    }

    /** Sets the product ids. */
    public d_2 b(List<String> productIds) {
        this.productIds = new ArrayList<>(productIds);
        return this;
    }

    /** Sets the product type, which no query reads back. */
    public d_2 c(String productType) {
        return this;
    }

    /** Builds the parameters. */
    public d_2 a() {
        return this;
    }

    public List<String> getProductIds() {
        return productIds;
    }
}
