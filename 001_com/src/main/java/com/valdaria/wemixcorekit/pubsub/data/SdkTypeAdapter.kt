/*
 * Converts SdkType to and from its integer value in JSON, so that Topic.target is written as a
 * number, such as 1 for Game, and not as the enum name.
 */
package com.valdaria.wemixcorekit.pubsub.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SdkTypeAdapter : JsonSerializer<SdkType>, JsonDeserializer<SdkType> {
    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): SdkType {
        // A non-numeric or unknown value throws here and never yields null.
        return SdkType.fromInt(json!!.asInt)
    }

    override fun serialize(src: SdkType?, type: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src!!.value)
    }
}
