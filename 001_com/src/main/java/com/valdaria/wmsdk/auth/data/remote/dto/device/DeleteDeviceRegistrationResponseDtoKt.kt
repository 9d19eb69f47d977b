@file:JvmName("DeleteDeviceRegistrationResponseDtoKt")

package com.valdaria.wmsdk.auth.data.remote.dto.device

import com.valdaria.wmsdk.auth.data.model.device.RemainDeviceInfo as RemainDeviceInfoModel

/**
 * [RemainDeviceInfo] 모델로 변환
 */
fun RemainDeviceInfo.toDomain() = RemainDeviceInfoModel(
    midName,
    mid,
    regDate
)
