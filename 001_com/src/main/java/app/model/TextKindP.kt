/*
 * Holds, as value, the string dc returns for one fixed number.
 */
package app.model

import com.lanririo.dc

class TextKindP : NamedString(dc.`Ǎ̏̎ɏ`(1408920877)) {
    companion object
}
