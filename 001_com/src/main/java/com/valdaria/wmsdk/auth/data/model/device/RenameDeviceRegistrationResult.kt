package com.valdaria.wmsdk.auth.data.model.device

/**
 * 디바이스 이름 변경 API 결과를 나타냅니다.
 */
sealed class RenameDeviceRegistrationResult {

    /**
     * 디바이스 이름 변경 성공
     * @property regCount 현재 등록 디바이스의 개수 (커스텀 등록 개수 제한인 경우, 해당 이름으로 저장 가능한 최대 개수)
     * @property maxLimit 등록 가능한 커스텀 디바이스의 최대 개수 (0인 경우 커스텀 등록 개수 제한 없음)
     * @property devices 등록된 디바이스 리스트
     */
    data class Success(
        val regCount: Int = -1,
        val maxLimit: Int = -1,
        val devices: List<RenameDeviceInfo> = emptyList()
    ) : RenameDeviceRegistrationResult()

    /**
     * 디바이스 이름 변경 실패
     * @property errorCode 에러 코드
     * @property message 에러 메시지
     */
    data class Failure(
        val errorCode: Int,
        val message: String
    ) : RenameDeviceRegistrationResult()

}
