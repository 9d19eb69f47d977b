/*
 * Represents a registration status lookup as a sealed pair. Success holds a status type and a
 * myPageUrl that defaults to empty. Failure holds an errorCode and a message.
 */
package com.valdaria.wmsdk.auth.data.model.device

import com.valdaria.wmsdk.auth.data.remote.dto.device.DeviceRegistrationStatusTypeDto
import com.lanririo.dc

sealed class DeviceRegistrationStatusResult {
    data class Success(
        val type: DeviceRegistrationStatusTypeDto,
        val myPageUrl: String = ""
    ) : DeviceRegistrationStatusResult() {
        override fun toString(): String {
            // An empty myPageUrl still leaves its dc piece in place, followed directly by ")".
            return dc.`_̔ɑƓʑ`(419838752) + type + dc.`_̍Ǔ͍ƌ`(1827288670) + myPageUrl + ")"
        }
    }

    data class Failure(val errorCode: Int, val message: String) : DeviceRegistrationStatusResult() {
        override fun toString(): String {
            return dc.`_̍Ǔ͍ƌ`(1827278486) + errorCode + dc.`ʔɌɑ͔`(2111696875) + message + ")"
        }
    }
}
