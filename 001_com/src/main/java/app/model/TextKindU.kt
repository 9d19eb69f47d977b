/*
 * NamedString subtype; its value comes from dc given a fixed number.
 */
package app.model

import com.lanririo.dc

class TextKindU : NamedString(dc.`ʏƓɎ͌`(-1447184684)) {
    companion object
}
