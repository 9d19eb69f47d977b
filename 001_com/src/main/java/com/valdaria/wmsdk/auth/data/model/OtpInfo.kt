package com.valdaria.wmsdk.auth.data.model

/**
 * OTP 정보
 *
 * @property otp OTP 토큰
 * @property webviewUrl WebView에 로드할 URL
 */
data class OtpInfo(
    var otp: String = "",
    var webviewUrl: String = ""
)
