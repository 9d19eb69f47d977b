/*
 * Subclass of NamedString whose value is set by a single dc call.
 */
package app.model

import com.lanririo.dc

class TextKindK : NamedString(dc.`ʔɌɑ͔`(2111246603)) {
    companion object
}
