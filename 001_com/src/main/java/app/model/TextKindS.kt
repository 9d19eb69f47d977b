/*
 * Holds, as value, the string dc returns for one constant argument.
 */
package app.model

import com.lanririo.dc

class TextKindS : NamedString(dc.`_ƑʎǍ`(-195872559)) {
    companion object
}
