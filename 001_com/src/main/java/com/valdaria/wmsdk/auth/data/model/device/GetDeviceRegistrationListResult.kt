/*
 * Wraps a device list query. Success holds regCount, maxLimit and the DeviceInfo entries, and
 * Failure holds an errorCode and a message.
 */
package com.valdaria.wmsdk.auth.data.model.device

import com.lanririo.dc

sealed class GetDeviceRegistrationListResult {
    data class Success(
        val regCount: Int = -1,
        val maxLimit: Int = -1,
        val devices: List<DeviceInfo> = emptyList()
    ) : GetDeviceRegistrationListResult() {
        override fun toString(): String {
            // devices is rendered via List.toString, so each DeviceInfo appears through its own
            // toString inside brackets.
            return dc.`_ƑʎǍ`(-195456239) + regCount + dc.`ʔɌɑ͔`(2111678115) + maxLimit + dc.`Ǎ̏̎ɏ`(1408287317) +
                devices + ")"
        }
    }

    data class Failure(val errorCode: Int, val message: String) : GetDeviceRegistrationListResult() {
        override fun toString(): String {
            return dc.`_̍Ǔ͍ƌ`(1827278486) + errorCode + dc.`ʔɌɑ͔`(2111696875) + message + ")"
        }
    }
}
