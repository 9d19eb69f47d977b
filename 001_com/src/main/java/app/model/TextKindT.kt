/*
 * Subclass of NamedString whose value is set by a single dc call.
 */
package app.model

import com.lanririo.dc

class TextKindT : NamedString(dc.`_̔ɑƓʑ`(420256824)) {
    companion object
}
