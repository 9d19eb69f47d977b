/*
 * Names a routing key and the SDK kind it targets; the annotation makes Gson store target as its
 * integer.
 */
package com.valdaria.wemixcorekit.pubsub.data

import com.google.gson.annotations.JsonAdapter
import com.lanririo.dc

data class Topic(val key: String, @JsonAdapter(SdkTypeAdapter::class) val target: SdkType) {
    override fun toString(): String {
        return dc.`ʔɌɑ͔`(2111661291) + key + dc.`Ə̍ɒȓ`(2058945066) + target + ")"
    }
}
