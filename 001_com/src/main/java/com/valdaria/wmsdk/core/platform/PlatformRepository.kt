/*
 * Stores the shared DeviceInfo. Reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.valdaria.wmsdk.core.platform

class PlatformRepository {
    lateinit var deviceInfo: DeviceInfo
}
