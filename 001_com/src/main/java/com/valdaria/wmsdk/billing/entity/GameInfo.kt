/*
 * Mutable holder of game, character and server identifiers as strings, each starting empty and
 * passed into getTransactionId; clear resets all four, and toString joins them between fixed
 * labels.
 */
package com.valdaria.wmsdk.billing.entity

import com.lanririo.dc

class GameInfo {
    var gameId: String = ""
    var characterId: String = ""
    var characterName: String = ""
    var serverId: String = ""
    fun clear() {
        gameId = ""
        characterId = ""
        characterName = ""
        serverId = ""
    }

    override fun toString(): String {
        return (dc.`Ǎ̏̎ɏ`(1408060061) + gameId + dc.`ʔɌɑ͔`(2109746779) + characterId + dc.`Ə̍ɒȓ`(2057587458) +
            characterName + dc.`Ǎ̏̎ɏ`(1408059469) + serverId + dc.`_ƑʎǍ`(-195313431)).trimMargin()
    }
}
