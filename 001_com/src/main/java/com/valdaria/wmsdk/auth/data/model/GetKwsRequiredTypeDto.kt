package com.valdaria.wmsdk.auth.data.model

enum class GetKwsRequiredTypeDto(label: String) {
    /**
     * 인게임 이용 가능
     */
    INGAME_AVAILABLE("인게임 이용 가능"),

    /**
     * 인게임 이용 불가능
     */
    INGAME_UNAVAILABLE("인게임 이용 불가능"),

    /**
     * 부모 동의 필요
     */
    KWS_REQUIRED("부모 동의 필요");

    companion object {
        /**
         * Matches the constant name, not the label. Unknown input returns null where valueOf would
         * throw.
         */
        fun safeValueOf(value: String): GetKwsRequiredTypeDto? {
            return GetKwsRequiredTypeDto.values().find { it.name == value }
        }
    }
}
