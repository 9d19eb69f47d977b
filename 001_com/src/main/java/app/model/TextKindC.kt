/*
 * NamedString subtype; its value comes from dc given a fixed number.
 */
package app.model

import com.lanririo.dc

class TextKindC : NamedString(dc.`Ǎ̏̎ɏ`(1408924773)) {
    companion object
}
