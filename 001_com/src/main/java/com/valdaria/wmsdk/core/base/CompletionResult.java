/*
 * Callback in which onSuccess receives typed data and may throw JSONException, while onError
 * receives a CoreError.
 */
package com.valdaria.wmsdk.core.base;

import org.json.JSONException;

public interface CompletionResult<T> {
    void onSuccess(T data) throws JSONException;
    void onError(CoreError error);
}
