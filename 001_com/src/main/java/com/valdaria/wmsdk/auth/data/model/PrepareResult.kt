/*
 * Either a code with OTP info, or a code with text.
 */
package com.valdaria.wmsdk.auth.data.model

sealed class PrepareResult {
    data class Success(val code: Int, val otpInfo: OtpInfo) : PrepareResult()
    data class Failure(val code: Int, val data: String) : PrepareResult()
}
