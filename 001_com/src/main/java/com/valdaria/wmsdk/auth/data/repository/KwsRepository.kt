/*
 * Calls two AuthApi endpoints and turns each AuthApiResult into the caller's own result type. Each
 * call builds its request from the Auth host URL from AuthManager and the access token from
 * AuthTokenManager. Both methods map errors the same way: a server error response gives the
 * errorDto's code and its string form, and an SDK-side error gives authSdkError.code and the
 * result's message. The class holds no state and creates a new AuthApi for each request.
 */
package com.valdaria.wmsdk.auth.data.repository

import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.data.model.GetKwsRequiredResult
import com.valdaria.wmsdk.auth.data.model.GetKwsRequiredTypeDto
import com.valdaria.wmsdk.auth.data.model.PostKwsBirthdateResult
import com.valdaria.wmsdk.auth.data.remote.AuthApi
import com.valdaria.wmsdk.auth.data.remote.AuthApiResult
import com.valdaria.wmsdk.auth.data.remote.RemoteApi
import com.valdaria.wmsdk.auth.data.remote.dto.GetKwsRequiredResponseDto
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.manager.AuthTokenManager
import com.lanririo.dc

class KwsRepository {
    /**
     * Success needs two things: the server call must succeed and its consent status string must be
     * recognized. A recognized status is returned as a typed value together with the URL from the
     * response.
     */
    fun getKwsRequired(callback: (result: GetKwsRequiredResult) -> Unit) {
        AuthApi().getKwsRequired(
            urlDomain = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            accessToken = AuthTokenManager.instance.getStoredAccessToken(),
            callback = { result ->
                when (result) {
                    is AuthApiResult.SuccessResponse -> {
                        // This cast assumes that AuthApi puts a GetKwsRequiredResponseDto in
                        // resultDto for this endpoint; any other type would throw a
                        // ClassCastException inside the callback.
                        val getKwsRequiredResponseDto =
                            result.resultDto as GetKwsRequiredResponseDto
                        // A null from safeValueOf means the raw status did not match a known type,
                        // and the else branch handles that case.
                        val kwsRequiredType = GetKwsRequiredTypeDto.safeValueOf(
                            getKwsRequiredResponseDto.kwsConsentStatus
                        )

                        if (kwsRequiredType != null) {
                            callback(GetKwsRequiredResult.Success(
                                kwsConsentStatus = kwsRequiredType,
                                kwsUrl = getKwsRequiredResponseDto.kwsUrl)
                            )
                        } else {
                            // The failure message has the raw status string appended to it, so an
                            // unexpected server value shows up in the message.
                            callback(GetKwsRequiredResult.Failure(
                                errorCode = WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code,
                                message = dc.`ʏƓɎ͌`(-1447760388) + getKwsRequiredResponseDto.kwsConsentStatus
                            ))
                        }
                    }
                    is AuthApiResult.ErrorResponse -> {
                        // The server replied with an error body: its code and its string form go
                        // straight through.
                        callback(GetKwsRequiredResult.Failure(
                            errorCode = result.errorDto.errorCode,
                            message = result.errorDto.toString())
                        )
                    }
                    is AuthApiResult.AuthSdkError -> {
                        // The request failed inside the SDK and never produced a server reply, so
                        // the SDK error code is used.
                        callback(GetKwsRequiredResult.Failure(
                            errorCode = result.authSdkError.code,
                            message = result.message)
                        )
                    }
                }
            }
        )
    }

    /**
     * The birthdate string is sent exactly as given, with no local format check, so any validation
     * happens on the server.
     */
    fun postKWSBirthdate(birthdate: String, callback: (result: PostKwsBirthdateResult) -> Unit) {
        AuthApi().postKwsBirthdate(
            birthdate = birthdate,
            urlDomain = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            accessToken = AuthTokenManager.instance.getStoredAccessToken(),
            callback = { result ->
                when (result) {
                    is AuthApiResult.SuccessResponse -> {
                        // The success response carries no data to the caller; only the fact of
                        // success is reported.
                        callback(PostKwsBirthdateResult.Success)
                    }
                    is AuthApiResult.ErrorResponse -> {
                        // Same error mapping as in getKwsRequired: the server's code and the DTO's
                        // string form.
                        callback(PostKwsBirthdateResult.Failure(
                            errorCode = result.errorDto.errorCode,
                            message = result.errorDto.toString())
                        )
                    }
                    is AuthApiResult.AuthSdkError -> {
                        callback(PostKwsBirthdateResult.Failure(
                            errorCode = result.authSdkError.code,
                            message = result.message)
                        )
                    }
                }
            }
        )
    }
}
