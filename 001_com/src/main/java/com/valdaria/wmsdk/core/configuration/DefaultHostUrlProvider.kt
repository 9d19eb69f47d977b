/*
 * Maps each build type to the URI of its host entry in ApiEndpoints.HostUrls, giving an empty
 * string for None.
 */
package com.valdaria.wmsdk.core.configuration

import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.network.ApiEndpoints

class DefaultHostUrlProvider : HostUrlProvider {

    override fun getUrl(buildType: WMSDKCore.BuildType): String {
        return when (buildType) {
            WMSDKCore.BuildType.Dev -> {
                ApiEndpoints.HostUrls.urlHostDev.uri
            }
            WMSDKCore.BuildType.Staging -> {
                ApiEndpoints.HostUrls.urlHostStaging.uri
            }
            WMSDKCore.BuildType.Production -> {
                ApiEndpoints.HostUrls.urlHostProduction.uri
            }
            WMSDKCore.BuildType.Alpha -> {
                ApiEndpoints.HostUrls.urlHostAlpha.uri
            }
            // None has no host entry, so callers receive an empty string rather than a URL.
            WMSDKCore.BuildType.None -> {
                ""
            }
        }
    }
}
