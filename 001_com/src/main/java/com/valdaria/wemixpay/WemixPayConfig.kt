/*
 * Holds the three resolved settings; toString joins them with fixed text pieces and a closing
 * parenthesis.
 */
package com.valdaria.wemixpay

import com.lanririo.dc

data class WemixPayConfig(
  val env: WemixPayEnv,
  val language: WemixPayLanguage,
  val theme: WemixPayTheme
) {
  override fun toString(): String {
    return dc.`ʔɌɑ͔`(2111636995) + env + dc.`ʔɌɑ͔`(
      2111653555
    ) + language + dc.`Ə̍ɒȓ`(2058953346) + theme + ")"
  }
}
