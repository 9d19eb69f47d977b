package com.valdaria.wmsdk.auth.data.model.device

/**
 * Result of sending a verification SMS: either Success with a certId, which defaults to -1, or
 * Failure.
 */
sealed class SendVerificationSmsResult {
    /**
     * 성공 응답
     * @property certId 인증 ID (SMS 인증 코드를 보내기 위해 필요)
     */
    data class Success(
        val certId: Long = -1L,
    ) : SendVerificationSmsResult()

    /**
     * 실패 응답
     * @property errorCode 에러 코드
     * @property message 에러 메시지
     */
    data class Failure(
        val errorCode: Int,
        val message: String
    ) : SendVerificationSmsResult()
}
