/*
 * Gson serializer that writes a WemixPayState as its bare numeric value instead of as an object.
 */
package com.valdaria.wemixpay.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class WemixPayStateAdapter implements JsonSerializer<WemixPayState> {
    @Override
    public JsonElement serialize(WemixPayState state, Type type, JsonSerializationContext context) {
        // A null state is written as the number 0 rather than as JSON null.
        if (state == null) return new JsonPrimitive(0);
        return new JsonPrimitive(state.getValue());
    }
}
