/*
 * Holds, as value, the string dc returns for one constant argument.
 */
package app.model

import com.lanririo.dc

class TextKindJ : NamedString(dc.`Ə̍ɒȓ`(2058581122)) {
    companion object
}
