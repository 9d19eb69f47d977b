/*
 * Keeps the SDK settings in one shared repository, which every getter and setter reads through a
 * newly built SdkConfigUsecase. initSdk must run first to create that repository. Until then the
 * getters return fallbacks, and the setters either report an error or do nothing. Build-type
 * changes go through changePlatformUrls, which hands the platform-URL result to the caller.
 */
package com.valdaria.wmsdk.core.configuration

import com.valdaria.wmsdk.core.base.Result
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.lanririo.dc

class SdkConfigManager {

    companion object {
        @JvmStatic
        val instance: SdkConfigManager by lazy { SdkConfigManager() }
    }

    private var repository: SdkConfigRepository? = null

    /**
     * Before initSdk runs, these getters give fallbacks: empty strings, BuildType.None, and
     * debugMode true.
     */
    val hostUrl: String
        get() = this.repository?.let { SdkConfigUsecase(it).getSdkInfo().hostUrls } ?: ""

    val clientId: String
        get() = this.repository?.let { SdkConfigUsecase(it).getSdkInfo().clientId } ?: ""

    val buildType: WMSDKCore.BuildType
        get() = this.repository?.let { SdkConfigUsecase(it).getSdkInfo().buildType } ?: WMSDKCore.BuildType.None

    val debugMode: Boolean
        get() = this.repository?.let { SdkConfigUsecase(it).getSdkInfo().debugMode } ?: true

    fun initSdk(clientId: String, buildType: WMSDKCore.BuildType, debugMode: Boolean, completion: (Result) -> Unit) {
        // Host URLs start empty, and this replaces any earlier repository, so a repeat initSdk
        // discards earlier settings.
        val repo = SdkConfigRepository(SdkInfo(clientId, buildType, debugMode, ""))
        this.repository = repo
        val usecase = SdkConfigUsecase(repo)
        this.changePlatformUrls(usecase, buildType) { result ->
            completion(result)
        }
    }

    fun setBuildType(buildType: WMSDKCore.BuildType, completion: (Result) -> Unit) {
        val localRepo = this.repository
        if (localRepo == null) {
            // With no repository, completion gets the CoreSdkError code at once and nothing is
            // stored.
            completion.invoke(Result(WMSDKCore.ErrorCodeCore.CoreSdkError.code, dc._ƑʎǍ(-196813031)))
        } else {
            val usecase = SdkConfigUsecase(localRepo)
            changePlatformUrls(usecase, buildType) { result ->
                completion.invoke(result)
            }
        }
    }

    fun setDebugMode(debugMode: Boolean) {
        val localRepo = this.repository ?: return
        val usecase = SdkConfigUsecase(localRepo)
        // Production always forces debug mode off whatever is passed, judged by the build type
        // already stored.
        if (this.buildType == WMSDKCore.BuildType.Production) {
            usecase.setDebugMode(false)
        } else {
            usecase.setDebugMode(debugMode)
        }
    }

    private fun changePlatformUrls(usecase: SdkConfigUsecase, buildType: WMSDKCore.BuildType, completion: (Result) -> Unit) {

        // The build type is stored before the URL request and again only when the code equals the
        // Success ordinal.
        usecase.setBuildType(buildType)
        usecase.getPlatformUrls { result ->
            result as Result
            if (result.code == WMSDKCore.ResultCode.Success.ordinal) {
                usecase.setBuildType(buildType)
            }

            completion(result)
        }
    }
}
