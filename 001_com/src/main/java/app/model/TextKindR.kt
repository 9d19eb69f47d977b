/*
 * NamedString subtype; its value is one dc call with a constant.
 */
package app.model

import com.lanririo.dc

class TextKindR : NamedString(dc.`ʏƓɎ͌`(-1447183796)) {
    companion object
}
