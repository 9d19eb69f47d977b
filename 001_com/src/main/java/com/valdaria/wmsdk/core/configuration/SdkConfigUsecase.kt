/*
 * Forwards each call straight to the SdkConfigRepository it holds; getSdkInfo returns that
 * repository's live SdkInfo, so setBuildType and setDebugMode changes show in it.
 */
package com.valdaria.wmsdk.core.configuration

import com.valdaria.wmsdk.core.base.WMSDKCore

internal class SdkConfigUsecase(val repository: SdkConfigRepository) {
    fun getPlatformUrls(callback: (Any) -> Unit) {
        repository.getPlatformUrls(callback)
    }

    fun getSdkInfo(): SdkInfo {
        return repository.sdkInfo
    }

    fun setBuildType(type: WMSDKCore.BuildType) {
        return repository.setBuildType(type)
    }

    fun setDebugMode(debugMode: Boolean) {
        return repository.setDebugMode(debugMode)
    }
}
