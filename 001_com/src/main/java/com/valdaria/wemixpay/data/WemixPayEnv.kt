/*
 * Groups access and refresh tokens, language, host and uuid as mutable strings that all default to
 * empty, so no field is ever null.
 */
package com.valdaria.wemixpay.data

import com.lanririo.dc

data class WemixPayEnv (
    var access_token: String = "",
    var refresh_token: String = "",
    var language: String = "",
    var host: String = "",
    var uuid: String = ""
){
    override fun toString() = dc.`_̍Ǔ͍ƌ`(1827313550) + access_token + dc.`ʏƓɎ͌`(-1447588580) + refresh_token + dc.`ʔɌɑ͔`(2111653555) + language + dc.`Ǎ̏̎ɏ`(1408246373) + host + dc.`_̍Ǔ͍ƌ`(1827060358) + uuid + ")"

}
