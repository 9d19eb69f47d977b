/*
 * Models a membership status lookup as exactly two cases. Success carries a status type, a certUrl
 * defaulting to empty and an endDate defaulting to 0. Failure carries an errorCode and a message.
 * Because the class is sealed, a when over it needs no else branch.
 */
package com.valdaria.wmsdk.auth.data.model.device

import com.valdaria.wmsdk.auth.data.remote.dto.device.DeviceRegistrationMembershipStatusTypeDto
import com.lanririo.dc

sealed class DeviceRegistrationMembershipStatusResult {
    data class Success(
        val type: DeviceRegistrationMembershipStatusTypeDto,
        val certUrl: String = "",
        val endDate: Long = 0
    ) : DeviceRegistrationMembershipStatusResult() {
        /**
         * Interleaves dc results with type, certUrl and endDate, then appends ")". The type is
         * rendered through its own toString.
         */
        override fun toString(): String {
            return dc.`_̔ɑƓʑ`(419838752) + type + dc.`Ə̍ɒȓ`(2058994290) + certUrl + dc.`ʏƓɎ͌`(-1447619796) +
                endDate + ")"
        }
    }

    data class Failure(val errorCode: Int, val message: String) :
        DeviceRegistrationMembershipStatusResult() {
        override fun toString(): String {
            // Failure in all three result classes uses these same dc calls and argument values.
            return dc.`_̍Ǔ͍ƌ`(1827278486) + errorCode + dc.`ʔɌɑ͔`(2111696875) + message + ")"
        }
    }
}
