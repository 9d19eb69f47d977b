/*
 * Maps a rename reply's device entry onto the data-layer RenameDeviceInfo model, which has the
 * same simple name and is therefore imported under an alias.
 */
@file:JvmName("RenameDeviceRegistrationResponseDtoKt")

package com.valdaria.wmsdk.auth.data.remote.dto.device

import com.valdaria.wmsdk.auth.data.model.device.RenameDeviceInfo as RenameDeviceInfoModel

/**
 * A field-for-field copy; unlike the list mapping, there is no id to carry over.
 */
fun RenameDeviceInfo.toDomain(): RenameDeviceInfoModel {
    return RenameDeviceInfoModel(
        midName = midName,
        mid = mid,
        regDate = regDate
    )
}
