/*
 * Subclass of NamedString whose value is one dc call with a constant.
 */
package app.model

import com.lanririo.dc

class TextKindW : NamedString(dc.`_̍Ǔ͍ƌ`(1826663030)) {
    companion object
}
