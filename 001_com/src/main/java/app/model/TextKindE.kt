/*
 * Subclass of NamedString whose value is one dc call with a constant.
 */
package app.model

import com.lanririo.dc

class TextKindE : NamedString(dc.`Ǎ̏̎ɏ`(1408910197)) {
    companion object
}
