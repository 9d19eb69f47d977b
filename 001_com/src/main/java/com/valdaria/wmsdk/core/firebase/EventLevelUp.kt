/*
 * Parses level-up JSON data into a Bundle holding an integer level and a character identifier,
 * both under the same keys read from the JSON.
 */
package com.valdaria.wmsdk.core.firebase

import android.os.Bundle
import com.lanririo.dc
import org.json.JSONException
import org.json.JSONObject

class EventLevelUp : EventInfo() {
    override fun toParameters(data: String): Bundle? {
        val levelKey = dc.`_͏ʌȍˏ`(688344583)
        val characterKey = dc.`_͏ʌȍˏ`(688344767)
        try {
            val jsonParams = JSONObject(data)
            val level = jsonParams.optInt(levelKey)
            val characterId = jsonParams.optString(characterKey)
            // An empty or missing character id yields null, which makes the repository skip the
            // event; a missing level becomes optInt's 0.
            if(characterId.isEmpty())
                return null
            val bundle = Bundle()
            bundle.putInt(levelKey, level)
            bundle.putString(characterKey, characterId)
            return bundle
        } catch (ex : JSONException) {
        }
        // Malformed JSON also ends here with null.
        return null
    }
}
