/*
 * NamedString subtype; its value comes from dc given a fixed number.
 */
package app.model

import com.lanririo.dc

class TextKindL : NamedString(dc.`ʏƓɎ͌`(-1447189676)) {
    companion object
}
