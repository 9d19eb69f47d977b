/*
 * Holds, as value, the string dc returns for one constant argument.
 */
package app.model

import com.lanririo.dc

class TextKindD : NamedString(dc.`Ə̍ɒȓ`(2058582146)) {
    companion object
}
