/*
 * Holds the SDK's client id, build type, debug flag and host URLs as mutable fields, which
 * SdkConfigRepository keeps and changes in place.
 */
package com.valdaria.wmsdk.core.configuration

import com.valdaria.wmsdk.core.base.WMSDKCore
import com.lanririo.dc

class SdkInfo(
    clientId: String,
    buildType: WMSDKCore.BuildType,
    debugMode: Boolean,
    hostUrls : String
) {
    var clientId: String = ""
    var buildType: WMSDKCore.BuildType = WMSDKCore.BuildType.None
    var debugMode: Boolean = false
    var hostUrls: String = ""

    init {
        this.clientId = clientId
        this.buildType = buildType
        this.debugMode = debugMode
        this.hostUrls = hostUrls
    }

    override fun toString(): String {
        // Joins all four fields into one string with the host URLs last, closed by a quote mark.
        return dc.`ʔɌɑ͔`(2109792507) + clientId + dc.`_͏ʌȍˏ`(688343927) + buildType + dc.`_͏ʌȍˏ`(688344199) +
                debugMode + dc.`Ǎ̏̎ɏ`(1408074589) + hostUrls + "\""
    }
}
