package com.valdaria.wemixsdk.play.signature

/**
 * Memo text plus a colored light, defaulting to empty text and green.
 */
data class StatusLight(
    val text: String = "",
    val color: LightColor = LightColor.GREEN
) {
    enum class LightColor(val label: String) {
        RED("red"),
        YELLOW("yellow"),
        GREEN("green");
    }
}
