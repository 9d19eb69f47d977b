/*
 * NamedString subtype; its value is set by a single dc call.
 */
package app.model

import com.lanririo.dc

class TextKindO : NamedString(dc.`ʔɌɑ͔`(2111245051)) {
    companion object
}
