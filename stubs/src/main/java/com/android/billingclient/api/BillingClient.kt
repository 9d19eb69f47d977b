/*
 * Stand-in for Google Play Billing (the Play Store is not here): the members of
 * com.android.billingclient.api that the SDK calls. Play's products and purchases are the "google"
 * records of store.Store; a purchase is answered as Play answers one whose payment has not come in
 * (PENDING) unless a test paid for it. Listeners are called on the main thread, as Play calls them.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import com.google.gson.JsonObject
import store.Store

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val ITEM_UNAVAILABLE = 4
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    /** Connected to Play, from startConnection until endConnection. */
    @Volatile
    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        // Setup always answers OK and onBillingServiceDisconnected is never called, whereas Play
        // can fail the setup or drop the connection.
        Store.answer { stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        // startConnection may run again after this, whereas Play's client cannot be used once its
        // connection is ended.
        isReady = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // Product types are ignored and every found product gets one-time offer details, whereas
        // Play answers subscriptions with subscription offers instead.
        val found = if (!isReady) emptyList() else params.products.mapNotNull { Store.product(it.productId) }
            .map { ProductDetails(it.id, it.name, ProductDetails.OneTimePurchaseOfferDetails(it.micros(), it.currency)) }
        Store.answer { listener.onProductDetailsResponse(result(), QueryProductDetailsResult(found)) }
    }

    /** Opens Play's purchase sheet; the update listener hears how it ended. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) {
            return result()
        }
        val productId = params.productDetailsParamsList[0].productDetails.productId
        if (Store.owned(STORE).any { it.productId == productId }) {
            Store.answer { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null) }
        } else {
            val purchase = Store.buy(STORE, productId, params.obfuscatedAccountId, params.obfuscatedProfileId)
            Store.answer { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(Purchase(purchase))) }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val consumed = isReady && Store.find(params.purchaseToken)?.store == STORE && Store.consume(params.purchaseToken)
        Store.answer {
            listener.onConsumeResponse(if (consumed) BillingResult(BillingResponseCode.OK) else
                BillingResult(if (isReady) BillingResponseCode.ITEM_NOT_OWNED else BillingResponseCode.SERVICE_DISCONNECTED),
                params.purchaseToken)
        }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        // QueryPurchasesParams keeps no product type, so every Play purchase is answered, whereas
        // Play answers only purchases of the asked type.
        val owned = if (isReady) Store.owned(STORE).map { Purchase(it) } else emptyList()
        Store.answer { listener.onQueryPurchasesResponse(result(), owned) }
    }

    private fun result() =
        BillingResult(if (isReady) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED)

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases(params: PendingPurchasesParams) = this
        fun enableAutoServiceReconnection() = this
        // build checks only the listener, whereas Play's builder also throws when
        // enablePendingPurchases was not called.
        fun build() = BillingClient(listener ?: throw IllegalArgumentException("a purchases listener is needed"))
    }

    companion object {
        const val STORE = "google"

        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}

class BillingResult(val responseCode: Int) {
    override fun toString() = "BillingResult(responseCode=$responseCode)"
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, result: QueryProductDetailsResult)
}

class QueryProductDetailsResult(val productDetailsList: List<ProductDetails>)

class ProductDetails(val productId: String, val name: String, val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?) {
    class OneTimePurchaseOfferDetails(val priceAmountMicros: Long, val priceCurrencyCode: String)
}

/** A purchase as Play reports it: purchased once paid, pending until then. */
class Purchase(record: Store.Purchase) {
    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }

    val purchaseToken = record.token
    val orderId: String? = record.orderId.ifEmpty { null }
    val purchaseState = if (record.paid) PurchaseState.PURCHASED else PurchaseState.PENDING
    val originalJson = JsonObject().apply {
        addProperty("orderId", record.orderId)
        addProperty("productId", record.productId)
        addProperty("purchaseTime", record.time)
        addProperty("purchaseState", purchaseState)
        addProperty("purchaseToken", record.token)
        addProperty("obfuscatedAccountId", record.account)
        addProperty("obfuscatedProfileId", record.payload)
    }.toString()

    override fun toString() = "Purchase. Json: $originalJson"
}

class BillingFlowParams private constructor(
    val productDetailsParamsList: List<ProductDetailsParams>,
    val obfuscatedAccountId: String?,
    val obfuscatedProfileId: String?,
) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }
            fun build() = ProductDetailsParams(productDetails!!)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<ProductDetailsParams> = emptyList()
        private var accountId: String? = null
        private var profileId: String? = null
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }
        fun setObfuscatedAccountId(id: String) = apply { accountId = id }
        fun setObfuscatedProfileId(id: String) = apply { profileId = id }
        fun build() = BillingFlowParams(list, accountId, profileId)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        /**
         * A missing token builds params with an empty token, whereas Play's builder throws.
         */
        fun build() = ConsumeParams(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class PendingPurchasesParams private constructor() {
    class Builder internal constructor() {
        fun enableOneTimeProducts() = this
        fun build() = PendingPurchasesParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryProductDetailsParams private constructor(val products: List<Product>) {
    class Product private constructor(val productId: String) {
        class Builder internal constructor() {
            private var productId = ""
            fun setProductId(productId: String) = apply { this.productId = productId }
            fun setProductType(productType: String) = this
            fun build() = Product(productId)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var products: List<Product> = emptyList()
        fun setProductList(products: List<Product>) = apply { this.products = products }
        /**
         * An empty product list still builds, whereas Play's builder refuses it.
         */
        fun build() = QueryProductDetailsParams(products)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor() {
    class Builder internal constructor() {
        fun setProductType(productType: String) = this
        fun build() = QueryPurchasesParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
