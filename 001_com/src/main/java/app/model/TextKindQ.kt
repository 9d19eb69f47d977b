/*
 * Subclass of NamedString whose value comes from dc given a constant.
 */
package app.model

import com.lanririo.dc

class TextKindQ : NamedString(dc.`_̔ɑƓʑ`(420253760)) {
    companion object
}
