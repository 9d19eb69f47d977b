/*
 * Wraps a message body as a JSON string, built from any object with Gson and read back into a
 * requested type.
 */
package com.valdaria.wemixcorekit.pubsub.data

import com.google.gson.Gson
import com.lanririo.dc

data class Payload(
    val json: String
) {
    constructor(data: Any, gson: Gson = Gson()) : this(gson.toJson(data))

    inline fun <reified T> data(gson: Gson = Gson()): T {
        return gson.fromJson(json, T::class.java)
    }

    override fun toString(): String {
        return (dc.`_͏ʌȍˏ`(689622695) +
                json +
                ")")
    }
}
