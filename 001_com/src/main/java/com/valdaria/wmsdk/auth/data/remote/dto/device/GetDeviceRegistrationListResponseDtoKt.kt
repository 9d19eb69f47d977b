/*
 * Converts a device entry of the list reply into the data-layer DeviceInfo model; the JvmName sets
 * the class name these functions get when called from Java.
 */
@file:JvmName("GetDeviceRegistrationListResponseDtoKt")

package com.valdaria.wmsdk.auth.data.remote.dto.device

import com.valdaria.wmsdk.auth.data.model.device.DeviceInfo as DeviceInfoModel

/**
 * Copies the four fields one to one, with no checks or defaulting.
 */
fun DeviceInfo.toDomain(): DeviceInfoModel {
    return DeviceInfoModel(
        id = id,
        midName = midName,
        mid = mid,
        regDate = regDate
    )
}
