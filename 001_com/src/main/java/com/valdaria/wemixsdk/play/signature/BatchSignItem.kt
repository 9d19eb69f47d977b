/*
 * Immutable group of items to sign that can only be created through Builder. Builder fixes the
 * type and starts with an empty green StatusLight, which setStatus may replace.
 */
package com.valdaria.wemixsdk.play.signature

class BatchSignItem private constructor(
    val type: SignatureType,
    val items: List<Any>,
    val status: StatusLight
) {
    data class Builder(private val items: List<Any>) {
        private val type: SignatureType = SignatureType.MESSAGE
        private var status: StatusLight = StatusLight()

        fun setStatus(status: StatusLight): Builder {
            this.status = status
            return this
        }

        fun build(): BatchSignItem {
            return BatchSignItem(type, items,  status)
        }
    }
}
