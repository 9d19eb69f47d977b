/*
 * NamedString subtype; its value is set by a single dc call.
 */
package app.model

import com.lanririo.dc

class TextKindX : NamedString(dc.`Ə̍ɒȓ`(2058576826)) {
    companion object
}
