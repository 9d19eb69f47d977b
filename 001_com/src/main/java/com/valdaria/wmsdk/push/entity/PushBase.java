/*
 * Declares three asynchronous push operations, each reporting through a Kotlin function callback.
 * Init and token registration pass an Integer and a String; the token request passes only a
 * String.
 */
package com.valdaria.wmsdk.push.entity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface PushBase {
    void initPush(Function2<Integer, String, Unit> callback);
    void registerPushToken(Function2<Integer, String, Unit> callback);
    void requestPushToken(Function1<String, Unit> callback);
}
