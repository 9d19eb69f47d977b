/*
 * Maps the integer theme setting to LIGHT(0) or DARK(1), and unmatched values fall back to LIGHT.
 * toString gives the lowercase name.
 */
package com.valdaria.wemixpay

enum class WemixPayTheme(val value: Int) {
  LIGHT(0), DARK(1);

  companion object {
    @JvmStatic
    fun fromValue(value: Int): WemixPayTheme {
      val result = values().find { it.value == value }
        ?: return LIGHT
      return result
    }
  }

  override fun toString(): String {
    return when (this) {
      LIGHT -> "light"
      DARK -> "dark"
    }
  }
}
