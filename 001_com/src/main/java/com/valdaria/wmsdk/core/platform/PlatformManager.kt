/*
 * Singleton whose deviceInfo passes through a fresh PlatformUsecase on each access, so the value
 * lives in the shared repository.
 */
package com.valdaria.wmsdk.core.platform

class PlatformManager {
    var repository = PlatformRepository()

    var deviceInfo: DeviceInfo
        get() = PlatformUsecase(repository).deviceInfo
        set(value) {
            PlatformUsecase(repository).deviceInfo = value
        }

    companion object {
        @JvmStatic
        val instance: PlatformManager by lazy { PlatformManager() }
    }
}
