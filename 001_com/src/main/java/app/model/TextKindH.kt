/*
 * Subclass of NamedString whose value comes from dc given a constant.
 */
package app.model

import com.lanririo.dc

class TextKindH : NamedString(dc.`_͏ʌȍˏ`(688961127)) {
    companion object
}
