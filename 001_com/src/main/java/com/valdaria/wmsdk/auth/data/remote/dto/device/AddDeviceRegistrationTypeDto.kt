/*
 * Turns a device registration result name into an enum constant, returning null instead of
 * throwing when the name is unknown.
 */
package com.valdaria.wmsdk.auth.data.remote.dto.device

/**
 * 기기 등록 Type
 */
enum class AddDeviceRegistrationTypeDto(description: String) {
    COMPLETE_ADD("기기 추가 완료"),
    EXCEED_REG_DEVICE("등록 기기 초과"),
    EXCEED_CERT_COUNT("인증 실패 횟수 초과");

    companion object {
        fun safeValueOf(value: String): AddDeviceRegistrationTypeDto? {
            // Matching is exact and case-sensitive, so "complete_add" or an empty string gives
            // null.
            return AddDeviceRegistrationTypeDto.values().find { it.name == value }
        }
    }
}
