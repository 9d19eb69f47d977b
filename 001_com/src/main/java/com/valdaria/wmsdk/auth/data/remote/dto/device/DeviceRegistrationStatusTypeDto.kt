/*
 * Lists the registration states a device can be in, and maps a raw status string to one of them
 * without throwing.
 */
package com.valdaria.wmsdk.auth.data.remote.dto.device

/**
 * 디바이스 등록 형태
 *
 * @param label 타입에 대한 명칭
 */
enum class DeviceRegistrationStatusTypeDto(label: String) {
    NEED_REG_SERVICE("서비스 가입 필요"),
    NEED_ADD_DEVICE("기기 추가 필요"),
    ALREADY_REG("등록된 기기");

    companion object {
        /**
         * Compares against each constant's exact name, so "ALREADY_REG" yields ALREADY_REG, while
         * "already_reg" or an unknown value yields null instead of the exception valueOf would
         * throw.
         */
        fun safeValueOf(value: String): DeviceRegistrationStatusTypeDto? {
            val items = DeviceRegistrationStatusTypeDto.values()
            return items.find {
                it.name == value
            }
        }
    }
}
