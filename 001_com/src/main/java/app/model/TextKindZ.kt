/*
 * Subclass of NamedString whose value comes from dc given a constant.
 */
package app.model

import com.lanririo.dc

class TextKindZ : NamedString(dc.`ʏƓɎ͌`(-1447211044)) {
    companion object
}
