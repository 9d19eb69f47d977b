/*
 * NamedString subtype; its value is set by a single dc call.
 */
package app.model

import com.lanririo.dc

class TextKindAb : NamedString(dc.`_͏ʌȍˏ`(688935759)) {
    companion object
}
