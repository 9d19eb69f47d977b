package billing;

import com.lanrania.sdk.iap.IapResult;
import com.lanrania.sdk.iap.ProductDetails2;

import java.util.List;

/** Stand-in for the OneStore IAP library's product details listener (the library is not here). */
public interface ProductDetailsListener {
    void onProductDetailsResponse(IapResult iapResult, List<ProductDetails2> productDetails);
}
