/*
 * Each of the two constants pairs a label produced by a dc call with a fixed description, which it
 * supplies by overriding the abstract property.
 */
package api

import com.lanririo.dc

enum class AuthType(val label: String) {
    AUTH(dc.`Ə̍ɒȓ`(2058374490)) {
        override val description: String
            get() {
                return "authentication"
            }
    },

    SIGN(dc.`ʏƓɎ͌`(-1448989772)) {
        override val description: String
            get() {
                return "signature"
            }
    };

    abstract val description: String
}
