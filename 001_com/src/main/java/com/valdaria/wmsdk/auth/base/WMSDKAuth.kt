/*
 * Holds the auth SDK's public enums: login platforms with their join-type numbers,
 * device-registration states, and numeric auth error codes. PlatformType.fromString and
 * DeviceRegistrationStatusType.fromCode turn raw values back into enum entries. The other files
 * map network failures and exceptions into ErrorCodeAuth.
 */
package com.valdaria.wmsdk.auth.base

import androidx.annotation.Keep
import com.lanririo.dc

@Keep
class WMSDKAuth {
    companion object {
        const val LOG_SDK_TYPE = "AUTH"
    }

    @Keep
    enum class PlatformType(
        val joinType: Int,
    ) {
        /**
         * joinType numbers are not contiguous: 5 and 6 are unused, and None is -1.
         */
        None(-1),
        Guest(0),
        Google(1),
        Apple(2),
        Facebook(3),
        Line(4),
        Kakao(7),
        Weplat(8),
        Totp(9),
        Steam(10);

        companion object {
            fun fromString(value: String): PlatformType {
                // The input is lowercased before it is matched, and any unrecognized value yields
                // None rather than failing.
                return when (value.lowercase()) {
                    dc.`_̍Ǔ͍ƌ`(1827276662) -> Guest
                    dc.`_̍Ǔ͍ƌ`(1827275782) -> Google
                    dc.`_ƑʎǍ`(-195453391) -> Apple
                    dc.`ʏƓɎ͌`(-1447048540) -> Facebook
                    dc.`_ƑʎǍ`(-195453543) -> Line
                    dc.`_ƑʎǍ`(-195453375) -> Kakao
                    dc.`Ǎ̏̎ɏ`(1408290061) -> Weplat
                    dc.`_ƑʎǍ`(-195453463) -> Totp
                    dc.`_̔ɑƓʑ`(419837192) -> Steam
                    dc.`ʏƓɎ͌`(-1447838828) -> None
                    else -> None
                }
            }
        }
    }

    enum class DeviceRegistrationStatusType(
        val code: Int, val message: String
    ) {
        NONE(-1, "기기 등록 상태 조회 필요"),
        DEVICE_NOT_REGISTERED(0, "보안 서비스 가입 필요"),
        DEVICE_REQUIRED_REGISTER(1, "기기 등록 필요"),
        DEVICE_COMPLETE_REGISTER(2, "기기 등록 완료");

        companion object {
            /**
             * Returns null for codes outside -1..2, so callers must handle the null case as well
             * as NONE.
             */
            fun fromCode(code: Int): DeviceRegistrationStatusType? =
                DeviceRegistrationStatusType.values().find { it.code == code }
        }
    }

    enum class ErrorCodeAuth(
        val code: Int,
    ) {
        NotPrepared(1000),
        CancelLogin(1001),
        InvalidIdToken(1002),
        InvalidAccessToken(1003),
        NotSupportOsVersion(1004),
        InvalidResponseData(1005),
        InvalidClientId(1006),
        NotSupportedPlatformType(1007),
        InvalidRefreshToken(1008),
        LoginError(1009),
        NotYetLoggedIn(1112),
        LinkGuestError(1113),
        AlreadyLinkedAccount(1114),
        LinkGuestPartialFailure(1115),
        UndefinedHttpStatusError(1116),
        AuthHttpError(1117),
        /**
         * The HTTP-derived codes are 1000 plus the status class or code: 400 gives 1400, 403 gives
         * 1403 and 500 gives 1500. The rest are fixed values that are not in numeric order.
         */
        AuthHttpClientError(1400),
        AuthAccessDeniedError(1403),
        AuthHttpServerError(1500),
        AuthSdkError(1118),
        TimeoutError(1119),
        JSONParsingError(1120),
        DeviceSecurityNotRegistered(1010),
        DeviceSecurityRequiredRegister(1011),
        DeviceSecurityCompletedRegister(1012),
        DeviceDeletedSuccess(1013);
    }
}
