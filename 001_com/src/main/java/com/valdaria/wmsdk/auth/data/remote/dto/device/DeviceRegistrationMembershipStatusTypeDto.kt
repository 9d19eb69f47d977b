package com.valdaria.wmsdk.auth.data.remote.dto.device

/**
 * 사용자의 서비스 가입 Status
 */
enum class DeviceRegistrationMembershipStatusTypeDto(description: String) {
    NEED_REG_SERVICE("서비스 가입 필요"), // 서비스 가입 필요
    DENY_REG_SERVICE("재가입 제한"); // 재가입 제한

    companion object {
        /**
         * Any status other than these two names maps to null, never an exception.
         */
        fun safeValueOf(value: String): DeviceRegistrationMembershipStatusTypeDto? {
            return values().find { it.name == value }
        }
    }
}
