package com.valdaria.wmsdk.auth.data.remote.dto.device

/**
 * 기기 등록 State 타입
 */
enum class AddDeviceRegistrationStatusTypeDto(description: String) {
    NEED_ADD_DEVICE("등록 가능"), // 등록 가능
    EXCEED_REG_DEVICE("등록 기기 초과"), // 등록 기기 초과
    EXCEED_CERT_COUNT("인증 실패 횟수 초과"); // 인증 실패 횟수 초과

    companion object {
        /**
         * Exact, case-sensitive name match; an unknown status yields null instead of throwing like
         * valueOf.
         */
        fun safeValueOf(value: String): AddDeviceRegistrationStatusTypeDto? {
            return AddDeviceRegistrationStatusTypeDto.values().find { it.name == value }
        }
    }
}
