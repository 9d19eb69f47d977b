package com.valdaria.wmsdk.auth.data.remote

import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.lanririo.dc

internal interface RemoteApi {
    /**
     * Paths are relative and each starts with "/". Login, auto-login and prepare each exist twice,
     * once unversioned and once under /api/v1, so choose an entry by its path rather than its
     * comment.
     */
    enum class ApiEndpoints(val uri: String) {
        // 로그인 요청 API
        ApiUriLogin("/auth/login"),
        // 자동 로그인 요청 API
        ApiUriAutoLogin("/auth/auto-login"),
        // 로그인 요청 API
        ApiUriAuthLogin("/api/v1/auth/login"),
        // 자동 로그인 요청 API
        ApiUriAuthAutoLogin("/api/v1/auth/auto-login"),
        // 로그아웃 요청 API
        ApiUriLogout("/oauth/access-token/resource/delete"),
        // 유저 정보 조회 API
        ApiUriGetUserInfo("/user/infos"),
        // access token 연장 요청
        ApiUriExtendAccessToken("/oauth/access-token/reissue"),
        // OTP 로그인 요청
        ApiUriOTPLogin("/auth/prepare"),
        // OTP 인증 요청
        ApiUriPrepare("/api/v1/auth/prepare"),
        // 2차 인증을 요청합니다.
        ApiUriTotpVerificationRequired("/users/verifications"),
        // 게스트 그룹 연동 요청 API
        ApiUriLinkGuest("/auth/link/guest"),
        // 로그인 가능 여부 체크
        ApiUriIsEnableEntrance("/api/v1/is-enable-entrance"),
        // 유저 탈퇴 신청
        ApiUriUnregister("/user/deactivate"),
        // 유저 탈퇴 신청 취소
        ApiUriCancelUnregister("/user/deactivate/revoke"),
        // 유저 ID 검증 요청
        ApiUriVerifyUserId("/verify/user/id"),
        // 유저 약관 동의 확인 요청
        ApiUriAgreeTerms("/user/policy"),
        // 토큰 재발급 API
        ApiUriAuthToken("/api/v1/auth/token"),
        // MID 그룹 정보 확인 요청
        ApiUriDeviceMidStatus("/device/v1/mid/status"),
        // MID 그룹 가입 여부 확인 요청
        ApiUriDeviceMidRegisterStatus("/device/v1/mid/register/status"),
        // MID 그룹 생성 요청
        ApiUriDeviceMidRegister("/device/v1/mid/register"),
        // MID 그룹 합류 요청
        ApiUriDeviceMidAdd("/device/v1/mid/add"),
        // MID 그룹 합류 Status 요청
        ApiUriDeviceMidAddStatus("/device/v1/mid/add/status"),

        // 단말 ID 확인 위한 SMS 발송 요청
        ApiUriDeviceSmsSend("/device/v1/sms/send"),
        // 단말 ID 확인 위한 SMS 인증 요청
        ApiUriDeviceSmsCert("/device/v1/sms/cert"),
        // 멤버 단말 리스트 요청
        ApiUriDeviceMidList("/device/v1/mid/list"),
        // 단말 정보 이름 변경
        ApiUriDeviceMidRename("/device/v1/mid/rename"),
        // 멤버 단말 삭제(탈퇴) 요청
        ApiUriDeviceMidDelete("/device/v1/mid/delete"),
        // 만 14세 미만 체크
        ApiUriParentConsentBirthday("/users/v1/parent-consent/birthday"),
        // 보호자 정보 등록
        ApiUriParentConsent("/users/v1/parent-consent"),
    }

    /**
     * Use the weplatService string, not the entry name: the values are lowercase ("auth",
     * "account") and the names are not.
     */
    enum class WeplatService(val weplatService: String) {
        Auth(dc.`Ə̍ɒȓ`(2058374490)),
        Account(dc.`_ƑʎǍ`(-196075671)),
    }

    /**
     * deviceId defaults to an empty string. The callback receives Any, so the caller has to check
     * its runtime type.
     */
    interface AuthApi {
        /**
         * 게스트 그룹 연동 요청 API
         */
        fun requestLinkGuest(
            type: WMSDKAuth.PlatformType,
            id: String,
            iso3Languages: String,
            key: String,
            secret: String,
            deviceId: String = "",
            callback: (Any) -> Unit
        )
    }
}
