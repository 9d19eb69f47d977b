/*
 * Holds, as value, the string dc returns for one constant.
 */
package app.model

import com.lanririo.dc

class TextKindV : NamedString(dc.`ʔɌɑ͔`(2111242379)) {
    companion object
}
