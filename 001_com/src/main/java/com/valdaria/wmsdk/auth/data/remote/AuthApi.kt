/*
 * Builds each request from a host, an endpoint path, the access token and, where there is one, a
 * JSON body, then sends it with a new NetworkManager. requestLinkGuest reads the answer itself as
 * a LinkDto. Every other method goes through request, which decodes BaseResponseDto with the
 * caller's result type and reduces the outcome to one AuthApiResult: SuccessResponse,
 * ErrorResponse or AuthSdkError. The instance keeps no per-request state, only a Gson and a
 * main-thread handler, so calls may overlap.
 */
package com.valdaria.wmsdk.auth.data.remote

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.getAuthSdkError
import com.valdaria.wmsdk.auth.base.toExceptionAuthError
import com.valdaria.wmsdk.auth.data.remote.RemoteApi.ApiEndpoints
import com.valdaria.wmsdk.auth.data.remote.dto.BaseResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.ErrorDto
import com.valdaria.wmsdk.auth.data.remote.dto.GetKwsRequiredResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.LinkDto
import com.valdaria.wmsdk.auth.data.remote.dto.PostKwsBirthdateResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.AddDeviceRegistrationResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.AddDeviceRegistrationStatusResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.DeleteDeviceRegistrationResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.DeviceRegistrationMembershipStatusResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.DeviceRegistrationStatusResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.GetDeviceRegistrationListResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.RenameDeviceRegistrationResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.SendVerificationSmsResponseDto
import com.valdaria.wmsdk.auth.data.remote.dto.device.VerifyDeviceSmsCodeResponseDto
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.network.NetworkManager
import com.valdaria.wmsdk.core.network.NetworkManager.HttpMethod
import com.valdaria.wmsdk.core.network.RequestInfo
import com.lanririo.dc
import org.json.JSONException
import org.json.JSONObject

/**
 * The auth SDK's HTTP client for the paths of [RemoteApi.ApiEndpoints] that its repositories call:
 * link guest, parent consent and birthday, and the device/v1 paths. Each request goes through
 * core's NetworkManager with the access token in the credential header, and its answer is read as
 * a [BaseResponseDto]: the result on status 1, the server's error otherwise, and an SDK error when
 * the request fails or the body can't be read. Callbacks run on the main thread.
 */
internal class AuthApi {
    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The only call that takes the auth host and answers with a LinkDto instead of going through
     * the BaseResponseDto wrapper.
     */
    fun requestLinkGuest(
        linkType: WMSDKAuth.PlatformType,
        authHost: String,
        appId: String,
        accessToken: String,
        idToken: String,
        guestId: String,
        callback: (LinkDto) -> Unit
    ) {
        val body = JSONObject().put("join_type", linkType.joinType).put("app_id", appId)
            .put("guest_id", guestId).put("id_token", idToken)
        // headers supplies two headers: the credential header, built from the SDK client id and
        // this token, and the device uuid header, which is empty while core has no device info.
        val info = RequestInfo(HttpMethod.POST, authHost + ApiEndpoints.ApiUriLinkGuest.uri, body.toString(), headers(accessToken))
        NetworkManager().request(info) { networkResult ->
            val linkDto = when (networkResult) {
                is NetworkManager.NetworkRequestResult.Success -> try {
                    // A body that is not JSON throws here and lands in the catch. A missing status
                    // reads as 0 through optInt, which is not the success code, so such a body
                    // decodes as a Failure.
                    val status = JSONObject(networkResult.body).optInt("status")
                    if (status == WMSDKCore.ServerStatusCode.StatusSuccess.code) {
                        gson.fromJson(networkResult.body, LinkDto.Success::class.java)
                    } else {
                        gson.fromJson(networkResult.body, LinkDto.Failure::class.java)
                    }
                } catch (e: Exception) {
                    val error = e.toExceptionAuthError()
                    // Decoding failures also become a Failure, with the exception's text as the
                    // error message.
                    LinkDto.Failure(error = ErrorDto(error.code, error.name, e.toString()))
                }
                is NetworkManager.NetworkRequestResult.Error -> getAuthSdkError(networkResult).let {
                    LinkDto.Failure(error = ErrorDto(it.authSdkError.code, it.authSdkError.name, it.message))
                }
            }
            // The callback is posted to the main looper, whatever thread NetworkManager answered
            // on.
            mainHandler.post { callback(linkDto) }
        }
    }

    /**
     * GET with no body. The host arrives as urlDomain here and in postKwsBirthdate, but as baseUrl
     * in the device calls.
     */
    fun getKwsRequired(urlDomain: String, accessToken: String, callback: (AuthApiResult<*>) -> Unit) {
        request(HttpMethod.GET, urlDomain + ApiEndpoints.ApiUriParentConsent.uri, accessToken, null,
            GetKwsRequiredResponseDto::class.java, callback)
    }

    /**
     * The birthdate string is sent as given under the key birthday; its format is not checked
     * here.
     */
    fun postKwsBirthdate(birthdate: String, urlDomain: String, accessToken: String, callback: (AuthApiResult<*>) -> Unit) {
        request(HttpMethod.POST, urlDomain + ApiEndpoints.ApiUriParentConsentBirthday.uri, accessToken,
            JSONObject().put("birthday", birthdate), PostKwsBirthdateResponseDto::class.java, callback)
    }

    /**
     * First registration and add send the same body and expect the same DTO; only the endpoint
     * path differs.
     */
    fun addDeviceFirstRegistration(midName: String, certCode: Long, baseUrl: String, accessToken: String, callback: (AuthApiResult<*>) -> Unit) {
        request(HttpMethod.POST, baseUrl + ApiEndpoints.ApiUriDeviceMidRegister.uri, accessToken,
            JSONObject().put("mid_name", midName).put("cert_code", certCode), AddDeviceRegistrationResponseDto::class.java, callback)
    }

    fun addDeviceRegistration(midName: String, certCode: Long, baseUrl: String, accessToken: String, callback: (AuthApiResult<*>) -> Unit) {
        request(HttpMethod.POST, baseUrl + ApiEndpoints.ApiUriDeviceMidAdd.uri, accessToken,
            JSONObject().put("mid_name", midName).put("cert_code", certCode), AddDeviceRegistrationResponseDto::class.java, callback)
    }

    /**
     * Deleting is a POST with the cert code in the body, not an HTTP DELETE.
     */
    fun deleteDeviceRegistration(certCode: Long, baseUrl: String, accessToken: String, callback: (AuthApiResult<*>) -> Unit) {
        request(HttpMethod.POST, baseUrl + ApiEndpoints.ApiUriDeviceMidDelete.uri, accessToken,
            JSONObject().put("cert_code", certCode), DeleteDeviceRegistrationResponseDto::class.java, callback)
    }

    /**
     * The status and list reads are GETs with an empty body string, each decoding its own result
     * DTO.
     */
    fun getAddDeviceRegistrationStatus(baseUrl: String, accessToken: String, callback: (AuthApiResult<*>) -> Unit) {
        request(HttpMethod.GET, baseUrl + ApiEndpoints.ApiUriDeviceMidAddStatus.uri, accessToken, null,
            AddDeviceRegistrationStatusResponseDto::class.java, callback)
    }

    fun getDeviceRegistrationList(baseUrl: String, accessToken: String, callback: (AuthApiResult<*>) -> Unit) {
        request(HttpMethod.GET, baseUrl + ApiEndpoints.ApiUriDeviceMidList.uri, accessToken, null,
            GetDeviceRegistrationListResponseDto::class.java, callback)
    }

    fun getDeviceRegistrationMembershipStatus(baseUrl: String, accessToken: String, callback: (AuthApiResult<*>) -> Unit) {
        request(HttpMethod.GET, baseUrl + ApiEndpoints.ApiUriDeviceMidRegisterStatus.uri, accessToken, null,
            DeviceRegistrationMembershipStatusResponseDto::class.java, callback)
    }

    fun getDeviceRegistrationStatus(baseUrl: String, accessToken: String, callback: (AuthApiResult<*>) -> Unit) {
        request(HttpMethod.GET, baseUrl + ApiEndpoints.ApiUriDeviceMidStatus.uri, accessToken, null,
            DeviceRegistrationStatusResponseDto::class.java, callback)
    }

    /**
     * Long cert codes and ids go into the JSON body as numbers, not strings.
     */
    fun renameDeviceRegistration(certCode: Long, midName: String, baseUrl: String, accessToken: String, callback: (AuthApiResult<*>) -> Unit) {
        request(HttpMethod.POST, baseUrl + ApiEndpoints.ApiUriDeviceMidRename.uri, accessToken,
            JSONObject().put("cert_code", certCode).put("mid_name", midName), RenameDeviceRegistrationResponseDto::class.java, callback)
    }

    /**
     * The phone number is sent exactly as given; its format is not checked here.
     */
    fun sendVerificationSms(phoneNumber: String, baseUrl: String, accessToken: String, callback: (AuthApiResult<*>) -> Unit) {
        request(HttpMethod.POST, baseUrl + ApiEndpoints.ApiUriDeviceSmsSend.uri, accessToken,
            JSONObject().put("phone_number", phoneNumber), SendVerificationSmsResponseDto::class.java, callback)
    }

    fun verifyDeviceSmsCode(certId: Long, propCode: String, baseUrl: String, accessToken: String, callback: (AuthApiResult<*>) -> Unit) {
        request(HttpMethod.POST, baseUrl + ApiEndpoints.ApiUriDeviceSmsCert.uri, accessToken,
            JSONObject().put("cert_id", certId).put("prop_code", propCode), VerifyDeviceSmsCodeResponseDto::class.java, callback)
    }

    private fun <T> request(
        method: HttpMethod, url: String, accessToken: String, body: JSONObject?, resultType: Class<T>,
        callback: (AuthApiResult<*>) -> Unit
    ) {
        // A call without a body sends an empty string rather than no body.
        val info = RequestInfo(method, url, body?.toString() ?: "", headers(accessToken))
        NetworkManager().request(info) { networkResult ->
            val result: AuthApiResult<*> = when (networkResult) {
                is NetworkManager.NetworkRequestResult.Success -> try {
                    // The parameterized type keeps resultType, so Gson decodes result into that
                    // DTO class instead of the generic map that an erased T would give.
                    val type = TypeToken.getParameterized(BaseResponseDto::class.java, resultType).type
                    val dto: BaseResponseDto<T> = gson.fromJson(networkResult.body, type)
                        ?: throw JSONException("empty body")
                    val resultDto = dto.result
                    // Status is checked before result, so a failure body without a result still
                    // becomes an ErrorResponse with the server's error. A success status with a
                    // null result, as in {"status":1,"result":null}, becomes InvalidResponseData
                    // with the message "result is empty".
                    if (dto.status != WMSDKCore.ServerStatusCode.StatusSuccess.code) {
                        AuthApiResult.ErrorResponse(dto.error)
                    } else if (resultDto == null) {
                        AuthApiResult.AuthSdkError(WMSDKAuth.ErrorCodeAuth.InvalidResponseData, "result is empty")
                    } else {
                        AuthApiResult.SuccessResponse(resultDto)
                    }
                } catch (e: Exception) {
                    // toExceptionAuthError picks the auth error from the exception, and the
                    // exception's text becomes the message.
                    AuthApiResult.AuthSdkError(e.toExceptionAuthError(), e.toString())
                }
                is NetworkManager.NetworkRequestResult.Error -> getAuthSdkError(networkResult).let {
                    // Transport failures take both their auth error and their message from
                    // getAuthSdkError.
                    AuthApiResult.AuthSdkError(it.authSdkError, it.message)
                }
            }
            // Posting keeps every callback on the main thread, so callers may update views in it.
            mainHandler.post { callback(result) }
        }
    }

    /** The credential header, as the auth SDK's other requests send it, and the device's id. */
    private fun headers(accessToken: String): MutableMap<String, String> = mutableMapOf(
        dc.`Ǎ̏̎ɏ`(1408298445) to "${dc.`_͏ʌȍˏ`(689578703)}${CoreManager.instance.sdkInfo.clientId}:$accessToken:::",
        dc.`_̍Ǔ͍ƌ`(1827284398) to (CoreManager.instance.deviceInfo?.uuid ?: ""),
    )
}
