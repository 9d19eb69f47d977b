/*
 * Subclass of NamedString whose value comes from dc given a constant.
 */
package app.model

import com.lanririo.dc

class TextKindAa : NamedString(dc.`Ǎ̏̎ɏ`(1408933301)) {
    companion object
}
