/*
 * Describes one login button: platform type, icon id, label, and colors that default to black text
 * on white.
 */
package com.valdaria.wmsdk.auth.view

import android.graphics.Color
import com.valdaria.wmsdk.auth.base.WMSDKAuth

data class LoginButtonData(
    val type: WMSDKAuth.PlatformType,
    val icon: Int,
    val text: String,
    val backgroundColor: Int = Color.WHITE,
    val textColor: Int = Color.BLACK
)
