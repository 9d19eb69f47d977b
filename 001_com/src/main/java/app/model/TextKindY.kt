/*
 * Holds, as value, the string dc returns for one fixed number.
 */
package app.model

import com.lanririo.dc

class TextKindY : NamedString(dc.`_̔ɑƓʑ`(420256536)) {
    companion object
}
