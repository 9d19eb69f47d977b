/*
 * Subclass of NamedString whose value is one dc call with a constant.
 */
package app.model

import com.lanririo.dc

class TextKindN : NamedString(dc.`ʏƓɎ͌`(-1447190372)) {
    companion object
}
