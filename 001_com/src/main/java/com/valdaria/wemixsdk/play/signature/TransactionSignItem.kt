/*
 * Immutable transaction payload to sign that can only be constructed through Builder. Builder
 * fixes the type to TRANSACTION and starts with an empty green status, which setStatus may replace
 * before build.
 */
package com.valdaria.wemixsdk.play.signature

class TransactionSignItem private constructor(
    val type: SignatureType,
    val payload: String,
    val status: StatusLight
) {
    class Builder(private val payload: String) {
        private val type: SignatureType = SignatureType.TRANSACTION
        private var status: StatusLight = StatusLight()

        fun setStatus(status: StatusLight): TransactionSignItem.Builder {
            this.status = status
            return this
        }

        fun build(): TransactionSignItem {
            return TransactionSignItem(type, payload, status)
        }
    }
}
