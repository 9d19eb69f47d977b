/*
 * Holds two integer ids for the node behind a message; toString wraps them in dc text and a
 * closing parenthesis.
 */
package com.valdaria.wemixcorekit.pubsub.data

import com.lanririo.dc

data class NodeInfo(
    val messageOwnerId: Int,
    val publisherId: Int
) {
    override fun toString(): String {
        return (dc.`Ə̍ɒȓ`(2058944690) +
                messageOwnerId + dc.`_͏ʌȍˏ`(689622311) +
                publisherId +
                ")")
    }
}
