/*
 * Holds, as value, the string dc returns for one fixed number.
 */
package app.model

import com.lanririo.dc

class TextKindG : NamedString(dc.`_ƑʎǍ`(-195875519)) {
    companion object
}
