/*
 * Immutable message to sign that can only be built via Builder. Builder fixes the type to MESSAGE
 * and defaults status to an empty green StatusLight, and setStatus returns the builder for
 * chaining.
 */
package com.valdaria.wemixsdk.play.signature

class MessageSignItem private constructor(
    val type: SignatureType,
    val message: String,
    val status: StatusLight
) {
    data class Builder(private val message: String) {
        private val type: SignatureType = SignatureType.MESSAGE
        private var status: StatusLight = StatusLight()

        fun setStatus(status: StatusLight): MessageSignItem.Builder {
            this.status = status
            return this
        }

        fun build(): MessageSignItem {
            return MessageSignItem(type, message, status)
        }
    }
}
