/*
 * Maps the integer environment setting to STAGE(0) or PROD(1); any other value, such as 5, falls
 * back to PROD.
 */
package com.valdaria.wemixpay

enum class WemixPayEnv(val value: Int) {
  STAGE(0), PROD(1);

  companion object {
    fun fromValue(value: Int): WemixPayEnv {
      val result = WemixPayEnv.values().find { it.value == value }
        ?: return PROD
      return result
    }
  }
}
