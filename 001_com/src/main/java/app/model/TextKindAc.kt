/*
 * Holds, as value, the string dc returns for one fixed number.
 */
package app.model

import com.lanririo.dc

class TextKindAc : NamedString(dc.`Ǎ̏̎ɏ`(1408932677)) {
    companion object
}
