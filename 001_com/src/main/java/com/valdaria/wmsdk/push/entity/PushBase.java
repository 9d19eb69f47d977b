package com.valdaria.wmsdk.push.entity;

import kotlin.jvm.functions.Function1;
import U3.p_2;

/**
 * Push provider contract: init, token registration and token request, each reporting through a
 * callback.
 */
public interface PushBase {
    void initPush(p_2 callback);
    void registerPushToken(p_2 callback);
    void requestPushToken(Function1 callback);
}
