/*
 * Holds the outcome of an auth request: a parsed success result, an error body sent by the server,
 * or an SDK error code with a message.
 */
package com.valdaria.wmsdk.auth.data.remote

import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.data.remote.dto.ErrorDto

sealed class AuthApiResult<T> {
    data class SuccessResponse<T>(val resultDto: T) : AuthApiResult<T>()
    data class ErrorResponse(val errorDto: ErrorDto) : AuthApiResult<Nothing>()
    data class AuthSdkError(val authSdkError: WMSDKAuth.ErrorCodeAuth, val message: String) :
        AuthApiResult<Nothing>()
}
