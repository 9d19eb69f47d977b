/*
 * Wraps each device-registration request of AuthApi in a method that takes a typed callback, so
 * callers get a domain result instead of the raw AuthApiResult. Every method follows the same
 * path: it creates an AuthApi, reads the Auth host URL from AuthManager and the stored access
 * token from AuthTokenManager at call time, sends the request, then turns the one AuthApiResult it
 * receives into a Success or Failure of its own result type. On success, the result is cast to
 * that call's response DTO and its fields are copied over. Five of the calls also pass the DTO's
 * status through safeValueOf and report a null from it as an InvalidResponseData failure. The
 * class holds no fields, so nothing is shared between calls here.
 */
package com.valdaria.wmsdk.auth.data.repository

import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.data.model.device.AddDeviceRegistrationResult
import com.valdaria.wmsdk.auth.data.model.device.AddDeviceRegistrationStatusResult
import com.valdaria.wmsdk.auth.data.model.device.DeleteDeviceRegistrationResult
import com.valdaria.wmsdk.auth.data.model.device.DeviceRegistrationMembershipStatusResult
import com.valdaria.wmsdk.auth.data.model.device.DeviceRegistrationStatusResult
import com.valdaria.wmsdk.auth.data.model.device.GetDeviceRegistrationListResult
import com.valdaria.wmsdk.auth.data.model.device.RenameDeviceRegistrationResult
import com.valdaria.wmsdk.auth.data.model.device.SendVerificationSmsResult
import com.valdaria.wmsdk.auth.data.model.device.VerifyDeviceSmsCodeResult
import com.valdaria.wmsdk.auth.data.remote.AuthApi
import com.valdaria.wmsdk.auth.data.remote.AuthApiResult
import com.valdaria.wmsdk.auth.data.remote.RemoteApi
import com.valdaria.wmsdk.auth.data.remote.dto.device.AddDeviceRegistrationResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.AddDeviceRegistrationStatusResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.AddDeviceRegistrationStatusTypeDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.AddDeviceRegistrationTypeDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.DeleteDeviceRegistrationResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.DeviceRegistrationMembershipStatusResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.DeviceRegistrationMembershipStatusTypeDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.DeviceRegistrationStatusResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.DeviceRegistrationStatusTypeDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.GetDeviceRegistrationListResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.RenameDeviceRegistrationResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.SendVerificationSmsResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.VerifyDeviceSmsCodeResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.toDomain
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.manager.AuthTokenManager
import com.lanririo.dc

/**
 * Has no constructor parameters or fields, so every instance behaves the same. Session data comes
 * from the AuthManager and AuthTokenManager instance properties, which are read again on each
 * call.
 */
class DeviceRegistrationRepository {

    /**
     * Sends midName and certCode to AuthApi.addDeviceFirstRegistration and reports the outcome
     * only through callback, once for each AuthApiResult the lambda receives. It shares its
     * response DTO, status parser and result type with addDeviceRegistration. The two differ only
     * in which AuthApi method they call, so callers cannot tell them apart by result type.
     */
    fun addDeviceFirstRegistration(
        midName: String,
        certCode: Long,
        callback: (AddDeviceRegistrationResult) -> Unit
    ) {
        // A new AuthApi is built for every request; no AuthApi instance is kept or reused by this
        // repository.
        val authApi = AuthApi()
        // The host URL and access token are looked up here, not cached, so a token stored after an
        // earlier call is used by the next one. The caller sees the result only through callback,
        // from inside this lambda.
        authApi.addDeviceFirstRegistration(
            midName = midName,
            certCode = certCode,
            baseUrl = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            accessToken = AuthTokenManager.instance.getStoredAccessToken()
        ) { apiResult ->
            when (apiResult) {
                is AuthApiResult.SuccessResponse<*> -> {
                    // The cast relies on AuthApi pairing this request with
                    // AddDeviceRegistrationResponseDto. A resultDto of any other type makes the
                    // cast throw ClassCastException inside the lambda, and callback is then not
                    // reached.
                    val dto = apiResult.resultDto as AddDeviceRegistrationResponseDto
                    // A null from safeValueOf is the only thing that sends a success response down
                    // the Failure branch below.
                    val statusType = AddDeviceRegistrationTypeDto.safeValueOf(dto.status)
                    if (statusType != null) {
                        // Success carries the parsed statusType and copies the other DTO fields
                        // unchanged. For example, regDeviceCount 2 and deviceLimit 3 reach the
                        // caller as 2 and 3, and nothing here compares the count with the limit.
                        callback(
                            AddDeviceRegistrationResult.Success(
                                status = statusType,
                                midName = dto.midName,
                                regDate = dto.regDate,
                                regDeviceCount = dto.regDeviceCount,
                                deviceLimit = dto.deviceLimit,
                                smsCertLimit = dto.smsCertLimit,
                                endDate = dto.endDate
                            )
                        )
                    } else {
                        // A success response whose status safeValueOf cannot map is still reported
                        // as Failure, with the InvalidResponseData code. The raw dto.status is
                        // appended to the end of the message, so the caller can see the value that
                        // was rejected.
                        callback(
                            AddDeviceRegistrationResult.Failure(
                                errorCode = WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code,
                                message = dc.`ʏƓɎ͌`(-1447760388) + dto.status
                            )
                        )
                    }
                }

                is AuthApiResult.ErrorResponse -> {
                    // For ErrorResponse, errorCode is taken straight from errorDto, and message is
                    // the whole errorDto's toString, so the text format depends on that class.
                    callback(
                        AddDeviceRegistrationResult.Failure(
                            errorCode = apiResult.errorDto.errorCode,
                            message = apiResult.errorDto.toString()
                        )
                    )
                }

                is AuthApiResult.AuthSdkError -> {
                    // Here the code comes from the authSdkError value and the message from the
                    // result itself, not from an error DTO.
                    callback(
                        AddDeviceRegistrationResult.Failure(
                            errorCode = apiResult.authSdkError.code,
                            message = apiResult.message
                        )
                    )
                }
            }
        }
    }

    /**
     * Takes the same inputs and uses the same mapping and result type as
     * addDeviceFirstRegistration, but sends the request to AuthApi.addDeviceRegistration. The two
     * Success mappings are copies of each other, so a change to one needs the same change in the
     * other.
     */
    fun addDeviceRegistration(
        midName: String,
        certCode: Long,
        callback: (AddDeviceRegistrationResult) -> Unit
    ) {
        val authApi = AuthApi()
        // Uses the same per-call URL and token lookup as every other method. Both values are
        // passed by name, so their order in AuthApi's signature does not matter here.
        authApi.addDeviceRegistration(
            midName = midName,
            certCode = certCode,
            baseUrl = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            accessToken = AuthTokenManager.instance.getStoredAccessToken()
        ) { apiResult ->
            when (apiResult) {
                is AuthApiResult.SuccessResponse<*> -> {
                    // Uses the same DTO type as the first-registration path, so any change to
                    // AddDeviceRegistrationResponseDto affects both methods.
                    val dto = apiResult.resultDto as AddDeviceRegistrationResponseDto
                    val statusType = AddDeviceRegistrationTypeDto.safeValueOf(dto.status)
                    if (statusType != null) {
                        callback(
                            AddDeviceRegistrationResult.Success(
                                status = statusType,
                                midName = dto.midName,
                                regDate = dto.regDate,
                                regDeviceCount = dto.regDeviceCount,
                                deviceLimit = dto.deviceLimit,
                                smsCertLimit = dto.smsCertLimit,
                                endDate = dto.endDate
                            )
                        )
                    } else {
                        // Gives the same failure code and message layout as the first-registration
                        // path when safeValueOf returns null.
                        callback(
                            AddDeviceRegistrationResult.Failure(
                                errorCode = WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code,
                                message = dc.`ʏƓɎ͌`(-1447760388) + dto.status
                            )
                        )
                    }
                }

                is AuthApiResult.ErrorResponse -> {
                    callback(
                        AddDeviceRegistrationResult.Failure(
                            errorCode = apiResult.errorDto.errorCode,
                            message = apiResult.errorDto.toString()
                        )
                    )
                }

                is AuthApiResult.AuthSdkError -> {
                    callback(
                        AddDeviceRegistrationResult.Failure(
                            errorCode = apiResult.authSdkError.code,
                            message = apiResult.message
                        )
                    )
                }
            }
        }
    }

    /**
     * Sends only certCode and, on success, returns regCount, maxLimit and the device list from the
     * response. No status field is parsed on this path, so any success response of the expected
     * DTO type becomes Success.
     */
    fun deleteDeviceRegistration(
        certCode: Long,
        callback: (DeleteDeviceRegistrationResult) -> Unit
    ) {
        val authApi = AuthApi()
        authApi.deleteDeviceRegistration(
            certCode = certCode,
            baseUrl = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            accessToken = AuthTokenManager.instance.getStoredAccessToken()
        ) { apiResult ->
            when (apiResult) {
                is AuthApiResult.SuccessResponse<*> -> {
                    // The cast expects DeleteDeviceRegistrationResponseDto. Nothing else in the
                    // response is checked before it is mapped.
                    val dto = apiResult.resultDto as DeleteDeviceRegistrationResponseDto
                    callback(
                        DeleteDeviceRegistrationResult.Success(
                            regCount = dto.regCount,
                            maxLimit = dto.maxLimit,
                            devices = dto.devices.map { it.toDomain() }
                        )
                    )
                }

                is AuthApiResult.ErrorResponse -> {
                    callback(
                        DeleteDeviceRegistrationResult.Failure(
                            errorCode = apiResult.errorDto.errorCode,
                            message = apiResult.errorDto.toString()
                        )
                    )
                }

                is AuthApiResult.AuthSdkError -> {
                    callback(
                        DeleteDeviceRegistrationResult.Failure(
                            errorCode = apiResult.authSdkError.code,
                            message = apiResult.message
                        )
                    )
                }
            }
        }
    }

    /**
     * Needs no input beyond the session; the request is built only from the host URL and stored
     * token. Its status is parsed with AddDeviceRegistrationStatusTypeDto, which is a different
     * type from the one the add methods use, so a status value may parse in one and not the other.
     */
    fun getAddDeviceRegistrationStatus(
        callback: (AddDeviceRegistrationStatusResult) -> Unit
    ) {
        val authApi = AuthApi()
        authApi.getAddDeviceRegistrationStatus(
            baseUrl = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            accessToken = AuthTokenManager.instance.getStoredAccessToken()
        ) { apiResult ->
            when (apiResult) {
                is AuthApiResult.SuccessResponse<*> -> {
                    val dto = apiResult.resultDto as AddDeviceRegistrationStatusResponseDto
                    // A null here leads to the same InvalidResponseData failure as in the add
                    // methods, but it is wrapped in this method's own result type.
                    val statusType = AddDeviceRegistrationStatusTypeDto.safeValueOf(dto.status)
                    if (statusType != null) {
                        // Unlike AddDeviceRegistrationResult.Success, this result has no midName
                        // or regDate. It carries the status plus regDeviceCount, deviceLimit,
                        // smsCertLimit and endDate, each copied as is.
                        callback(
                            AddDeviceRegistrationStatusResult.Success(
                                status = statusType,
                                regDeviceCount = dto.regDeviceCount,
                                deviceLimit = dto.deviceLimit,
                                smsCertLimit = dto.smsCertLimit,
                                endDate = dto.endDate
                            )
                        )
                    } else {
                        callback(
                            AddDeviceRegistrationStatusResult.Failure(
                                errorCode = WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code,
                                message = dc.`ʏƓɎ͌`(-1447760388) + dto.status
                            )
                        )
                    }
                }

                is AuthApiResult.ErrorResponse -> {
                    callback(
                        AddDeviceRegistrationStatusResult.Failure(
                            errorCode = apiResult.errorDto.errorCode,
                            message = apiResult.errorDto.toString()
                        )
                    )
                }

                is AuthApiResult.AuthSdkError -> {
                    callback(
                        AddDeviceRegistrationStatusResult.Failure(
                            errorCode = apiResult.authSdkError.code,
                            message = apiResult.message
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns the same three fields that delete and rename return: regCount, maxLimit and the
     * mapped devices. Each of the three methods has its own result type, so callers cannot share
     * one handler across them without adapting it.
     */
    fun getDeviceRegistrationList(
        callback: (GetDeviceRegistrationListResult) -> Unit
    ) {
        val authApi = AuthApi()
        authApi.getDeviceRegistrationList(
            baseUrl = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            accessToken = AuthTokenManager.instance.getStoredAccessToken()
        ) { apiResult ->
            when (apiResult) {
                is AuthApiResult.SuccessResponse<*> -> {
                    // The cast expects GetDeviceRegistrationListResponseDto. As with delete, no
                    // status is parsed before Success is built.
                    val dto = apiResult.resultDto as GetDeviceRegistrationListResponseDto
                    // regCount and maxLimit are passed through as sent, so nothing here checks
                    // them against devices.size. A response with regCount 2 and one device reaches
                    // the caller unchanged.
                    callback(
                        GetDeviceRegistrationListResult.Success(
                            regCount = dto.regCount,
                            maxLimit = dto.maxLimit,
                            devices = dto.devices.map { it.toDomain() }
                        )
                    )
                }

                is AuthApiResult.ErrorResponse -> {
                    callback(
                        GetDeviceRegistrationListResult.Failure(
                            errorCode = apiResult.errorDto.errorCode,
                            message = apiResult.errorDto.toString()
                        )
                    )
                }

                is AuthApiResult.AuthSdkError -> {
                    callback(
                        GetDeviceRegistrationListResult.Failure(
                            errorCode = apiResult.authSdkError.code,
                            message = apiResult.message
                        )
                    )
                }
            }
        }
    }

    /**
     * Gets the membership state used for device registration. The parsed status is returned under
     * the name type, together with certUrl and endDate, which are copied unchanged.
     */
    fun getDeviceRegistrationMembershipStatus(
        callback: (DeviceRegistrationMembershipStatusResult) -> Unit
    ) {
        val authApi = AuthApi()
        authApi.getDeviceRegistrationMembershipStatus(
            baseUrl = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            accessToken = AuthTokenManager.instance.getStoredAccessToken()
        ) { apiResult ->
            when (apiResult) {
                is AuthApiResult.SuccessResponse<*> -> {
                    val dto =
                        apiResult.resultDto as DeviceRegistrationMembershipStatusResponseDto
                    // DeviceRegistrationMembershipStatusTypeDto has its own safeValueOf. A null
                    // from it gives the shared InvalidResponseData failure.
                    val statusType =
                        DeviceRegistrationMembershipStatusTypeDto.safeValueOf(dto.status)
                    if (statusType != null) {
                        // certUrl and endDate go to the caller without being checked. Whether
                        // either can be null depends on the DTO's declared types.
                        callback(
                            DeviceRegistrationMembershipStatusResult.Success(
                                type = statusType,
                                certUrl = dto.certUrl,
                                endDate = dto.endDate
                            )
                        )
                    } else {
                        callback(
                            DeviceRegistrationMembershipStatusResult.Failure(
                                errorCode = WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code,
                                message = dc.`ʏƓɎ͌`(-1447760388) + dto.status
                            )
                        )
                    }
                }

                is AuthApiResult.ErrorResponse -> {
                    callback(
                        DeviceRegistrationMembershipStatusResult.Failure(
                            errorCode = apiResult.errorDto.errorCode,
                            message = apiResult.errorDto.toString()
                        )
                    )
                }

                is AuthApiResult.AuthSdkError -> {
                    callback(
                        DeviceRegistrationMembershipStatusResult.Failure(
                            errorCode = apiResult.authSdkError.code,
                            message = apiResult.message
                        )
                    )
                }
            }
        }
    }

    /**
     * Parses the device-registration status and, on success, returns it as type together with a
     * page URL from the response.
     */
    fun getDeviceRegistrationStatus(
        callback: (DeviceRegistrationStatusResult) -> Unit
    ) {
        val authApi = AuthApi()
        authApi.getDeviceRegistrationStatus(
            baseUrl = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            accessToken = AuthTokenManager.instance.getStoredAccessToken()
        ) { apiResult ->
            when (apiResult) {
                is AuthApiResult.SuccessResponse<*> -> {
                    val dto = apiResult.resultDto as DeviceRegistrationStatusResponseDto
                    // This status uses a third parser, DeviceRegistrationStatusTypeDto, so its
                    // accepted values are independent of the membership and add parsers.
                    val statusType = DeviceRegistrationStatusTypeDto.safeValueOf(dto.status)
                    if (statusType != null) {
                        // The DTO field mypageUrl is copied into the result parameter myPageUrl.
                        // The different spelling is the only mapping step.
                        callback(
                            DeviceRegistrationStatusResult.Success(
                                type = statusType,
                                myPageUrl = dto.mypageUrl
                            )
                        )
                    } else {
                        callback(
                            DeviceRegistrationStatusResult.Failure(
                                errorCode = WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code,
                                message = dc.`ʏƓɎ͌`(-1447760388) + dto.status
                            )
                        )
                    }
                }

                is AuthApiResult.ErrorResponse -> {
                    callback(
                        DeviceRegistrationStatusResult.Failure(
                            errorCode = apiResult.errorDto.errorCode,
                            message = apiResult.errorDto.toString()
                        )
                    )
                }

                is AuthApiResult.AuthSdkError -> {
                    callback(
                        DeviceRegistrationStatusResult.Failure(
                            errorCode = apiResult.authSdkError.code,
                            message = apiResult.message
                        )
                    )
                }
            }
        }
    }

    /**
     * Sends certCode and a new midName. The parameters come in the reverse order from the add
     * methods, but named arguments bind each value by name at the AuthApi call below.
     */
    fun renameDeviceRegistration(
        certCode: Long,
        midName: String,
        callback: (RenameDeviceRegistrationResult) -> Unit
    ) {
        val authApi = AuthApi()
        authApi.renameDeviceRegistration(
            certCode = certCode,
            midName = midName,
            baseUrl = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            accessToken = AuthTokenManager.instance.getStoredAccessToken()
        ) { apiResult ->
            when (apiResult) {
                is AuthApiResult.SuccessResponse<*> -> {
                    // Like delete and list, a rename success returns the whole list state:
                    // regCount, maxLimit and every mapped device. It does not return only the
                    // renamed entry.
                    val dto = apiResult.resultDto as RenameDeviceRegistrationResponseDto
                    callback(
                        RenameDeviceRegistrationResult.Success(
                            regCount = dto.regCount,
                            maxLimit = dto.maxLimit,
                            devices = dto.devices.map { it.toDomain() }
                        )
                    )
                }

                is AuthApiResult.ErrorResponse -> {
                    callback(
                        RenameDeviceRegistrationResult.Failure(
                            errorCode = apiResult.errorDto.errorCode,
                            message = apiResult.errorDto.toString()
                        )
                    )
                }

                is AuthApiResult.AuthSdkError -> {
                    callback(
                        RenameDeviceRegistrationResult.Failure(
                            errorCode = apiResult.authSdkError.code,
                            message = apiResult.message
                        )
                    )
                }
            }
        }
    }

    /**
     * phoneNumber is passed by position as AuthApi.sendVerificationSms's first parameter, while
     * the other arguments are named. Kotlin requires a positional argument to come before the
     * named ones, so it must stay first here.
     */
    fun sendVerificationSms(
        phoneNumber: String,
        callback: (SendVerificationSmsResult) -> Unit
    ) {
        val authApi = AuthApi()
        authApi.sendVerificationSms(
            phoneNumber,
            baseUrl = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            accessToken = AuthTokenManager.instance.getStoredAccessToken()
        ) { apiResult ->
            when (apiResult) {
                is AuthApiResult.SuccessResponse<*> -> {
                    // The only value returned is certId. verifyDeviceSmsCode in this class takes a
                    // certId parameter together with the SMS code.
                    val dto = apiResult.resultDto as SendVerificationSmsResponseDto
                    callback(
                        SendVerificationSmsResult.Success(
                            certId = dto.certId
                        )
                    )
                }

                is AuthApiResult.ErrorResponse -> {
                    callback(
                        SendVerificationSmsResult.Failure(
                            errorCode = apiResult.errorDto.errorCode,
                            message = apiResult.errorDto.toString()
                        )
                    )
                }

                is AuthApiResult.AuthSdkError -> {
                    callback(
                        SendVerificationSmsResult.Failure(
                            errorCode = apiResult.authSdkError.code,
                            message = apiResult.message
                        )
                    )
                }
            }
        }
    }

    /**
     * Sends certId and smsCode, and copies the verification fields of the response into the
     * result.
     */
    fun verifyDeviceSmsCode(
        certId: Long,
        smsCode: String,
        callback: (VerifyDeviceSmsCodeResult) -> Unit
    ) {
        val authApi = AuthApi()
        // smsCode is sent under AuthApi's parameter name propCode. The name changes only at this
        // call.
        authApi.verifyDeviceSmsCode(
            certId = certId,
            propCode = smsCode,
            baseUrl = AuthManager.instance.getHostUrl(RemoteApi.WeplatService.Auth),
            accessToken = AuthTokenManager.instance.getStoredAccessToken()
        ) { apiResult ->
            when (apiResult) {
                is AuthApiResult.SuccessResponse<*> -> {
                    // Success only means the response arrived as this DTO. Whether verification
                    // passed is left in isCert, and tryCount, smsCertLimit and endDate are copied
                    // unchanged for the caller to compare.
                    val dto = apiResult.resultDto as VerifyDeviceSmsCodeResponseDto
                    callback(
                        VerifyDeviceSmsCodeResult.Success(
                            isCert = dto.isCert,
                            certId = dto.certId,
                            smsCertLimit = dto.smsCertLimit,
                            tryCount = dto.tryCount,
                            endDate = dto.endDate
                        )
                    )
                }

                is AuthApiResult.ErrorResponse -> {
                    // An ErrorResponse here is reported the same way as in every other method:
                    // errorDto's code plus its toString.
                    callback(
                        VerifyDeviceSmsCodeResult.Failure(
                            errorCode = apiResult.errorDto.errorCode,
                            message = apiResult.errorDto.toString()
                        )
                    )
                }

                is AuthApiResult.AuthSdkError -> {
                    // An AuthSdkError is handled like the other SDK-error branches. This is the
                    // last branch of the last method, and every branch in the class calls callback
                    // exactly once.
                    callback(
                        VerifyDeviceSmsCodeResult.Failure(
                            errorCode = apiResult.authSdkError.code,
                            message = apiResult.message
                        )
                    )
                }
            }
        }
    }
}
