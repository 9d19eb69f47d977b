/*
 * Holds the auth module's shared constants: server response and error codes, platform flag key
 * names, a preference file key, a billing type, activity request codes and intent extra keys.
 * Callers read most values as static fields. The two SDK result codes are private and are reached
 * through getters on the single INSTANCE, since the constructor is private.
 */
package com.valdaria.wmsdk.auth.base;

import com.valdaria.wmsdk.core.base.WMSDKCore;

public final class Define {
    public static final Define INSTANCE = new Define();

    private Define() {
    }

    /**
     * The literal static final ints and Strings here are compile-time constants, so Java copies
     * their values into the classes that use them. Changing one means rebuilding those callers.
     */
    public static final int SERVER_RESPONSE_CODE_FAILURE = 0;
    public static final int SERVER_RESPONSE_CODE_SUCCESS = 1;

    public static final int SERVER_ERROR_CODE_PARTIAL_FAILURE = -99;
    public static final int SERVER_ERROR_CODE_MAINTENANCE = -2001;
    public static final int SERVER_ERROR_CODE_ALREADY_EXISTS_USER = -142;
    public static final int SERVER_ERROR_CODE_ALREADY_LINKED_GUEST = -149;

    public static final String IsActiveApple = "IsActiveApple";
    public static final String IsActiveFacebook = "IsActiveFacebook";
    public static final String IsActiveGoogle = "IsActiveGoogle";
    public static final String IsActiveGuest = "IsActiveGuest";
    public static final String IsActiveKakao = "IsActiveKakao";
    public static final String IsActiveLine = "IsActiveLine";
    public static final String IsActiveSteam = "IsActiveSteam";

    public static final String SHARED_PREFERENCE_KEY = "com.valdaria.wmsdk";

    public static final int BILLING_TYPE = 1;

    /**
     * These two come from WMSDKCore.ResultCode when Define is initialised, so they are not
     * compile-time constants. They are read at run time instead of being copied into callers.
     */
    private static final int SDK_RESULT_SUCCESS = WMSDKCore.ResultCode.Success.getCode();

    private static final int SDK_RESULT_FAIL = WMSDKCore.ResultCode.Fail.getCode();

    /**
     * The four request codes all differ, so a returned activity result can be matched to the flow
     * that started it.
     */
    public static final int ACTIVITY_REQUEST_CODE_GOOGLE_SIGN_IN = 10001;
    public static final int ACTIVITY_REQUEST_CODE_GOOGLE_SIGN_IN_FOR_LINK_GUEST = 10002;
    public static final int ACTIVITY_REQUEST_CODE_LINE_SIGN_IN = 10003;
    public static final int ACTIVITY_REQUEST_CODE_LINE_SIGN_IN_FOR_LINK_GUEST = 10004;

    public final int getSDK_RESULT_SUCCESS() {
        return SDK_RESULT_SUCCESS;
    }

    public final int getSDK_RESULT_FAIL() {
        return SDK_RESULT_FAIL;
    }

    public static final String INTENT_LOGIN_TYPE_KEY = "login_type";

    public static final String INTENT_CODE_KEY = "INTENT_CODE_KEY";
    public static final String INTENT_DATA_KEY = "INTENT_DATA_KEY";
}
