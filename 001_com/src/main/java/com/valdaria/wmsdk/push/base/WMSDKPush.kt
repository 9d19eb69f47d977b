/*
 * Declares the push module's public types: the push services it knows and the numeric error codes
 * reported on push failures.
 */
package com.valdaria.wmsdk.push.base

import androidx.annotation.Keep

@Keep
class WMSDKPush {
    @Keep
    enum class PushServiceType {
        None,
        FCM
    }

    // PUSH 전용 에러 코드
    enum class ErrorCodePush(val code: Int) {
        NotPrepared(3000),
        Unknowned(3001),
        NotAllowPermission(3002),
        InvalidPushToken(3003), // 올바르지 않은 토큰 정보
        InvalidResponseData(3005), // 서버 응답 데이터가 올바르지 않은 경우
        PushHttpStatusError(3006),
        /**
         * getHttpStatusCode picks these three for other 4xx, 403 and 5xx statuses.
         */
        PushHttpClientError(3400),
        PushAccessDeniedError(3403),
        PushHttpServerError(3500),
        PushSdkError(3007),
        PushTimeOutError(3008),
        PushJSONParsingError(3009),
    }

    companion object {
        const val LOG_SDK_TYPE: String = "PUSH"
    }
}
