/*
 * Maps the integer language setting to one of five languages, and any unmatched value falls back
 * to EN.
 */
package com.valdaria.wemixpay

enum class WemixPayLanguage(val value: Int) {
  EN(0), KO(1), ZH_HANS(2), ZH_HANT(3), PT(4);

  /**
   * Gives the language tag form, so ZH_HANS prints as zh-Hans.
   */
  override fun toString(): String {
    return when (this) {
      EN -> "en"
      KO -> "ko"
      ZH_HANT -> "zh-Hant"
      ZH_HANS -> "zh-Hans"
      PT -> "pt"
      else -> "en"
    }
  }

  companion object {
    @JvmStatic
    fun fromValue(value: Int): WemixPayLanguage {
      val result = values().find { it.value == value }
        ?: return EN
      return result
    }
  }
}
