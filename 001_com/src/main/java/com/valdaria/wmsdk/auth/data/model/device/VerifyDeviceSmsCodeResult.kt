package com.valdaria.wmsdk.auth.data.model.device

/**
 * sms 인증 요청 api 결과를 나타냅니다.
 */
sealed class VerifyDeviceSmsCodeResult {

    /**
     * sms 인증 API 성공
     * @property isCert 인증 성공 여부
     * @property certId 저장된 certId (isCert가 true일 때 유효)
     * @property smsCertLimit SMS 인증 횟수 제한
     * @property tryCount 인증 시도한 횟수
     * @property endDate 인증 완료 후, 만료되어 인증이 초기화되는 날짜 (isCert가 true일 때, 0이면 자동 초기화 X)
     */
    data class Success(
        val isCert: Boolean,
        val certId: Long = -1L,
        val smsCertLimit: Int = -1,
        val tryCount: Int = -1,
        val endDate: Long = -1L,
    ) : VerifyDeviceSmsCodeResult()

    /**
     * sms 인증 api 실패
     * @property errorCode 에러 코드
     * @property message 에러 메시지
     */
    data class Failure(
        val errorCode: Int,
        val message: String
    ) : VerifyDeviceSmsCodeResult()
}
