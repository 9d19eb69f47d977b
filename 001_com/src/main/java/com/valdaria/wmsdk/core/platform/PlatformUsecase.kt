/*
 * Forwards deviceInfo reads and writes directly to the given repository, adding no state of its
 * own.
 */
package com.valdaria.wmsdk.core.platform

class PlatformUsecase(
    val repository: PlatformRepository
) {
    var deviceInfo: DeviceInfo
        get() = repository.deviceInfo
        set(value) {
            repository.deviceInfo = value
        }
}
