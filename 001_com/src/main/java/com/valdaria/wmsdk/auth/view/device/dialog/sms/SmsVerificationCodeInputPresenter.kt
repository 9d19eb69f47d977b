/*
 * Drives the SMS code step. At construction it writes a masked phone number into the view. It
 * checks entered codes with the repository and, once a code is confirmed, registers the device
 * under midName. The certificate id starts as the one passed in and is replaced after each
 * successful resend, so later checks and the registration use the latest id. Outcomes become flow
 * events, except a wrong code under the attempt limit, which updates the view instead.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.sms

import com.valdaria.wmsdk.auth.data.model.device.AddDeviceRegistrationResult
import com.valdaria.wmsdk.auth.data.model.device.SendVerificationSmsResult
import com.valdaria.wmsdk.auth.data.model.device.VerifyDeviceSmsCodeResult
import com.valdaria.wmsdk.auth.data.remote.dto.device.AddDeviceRegistrationTypeDto
import com.valdaria.wmsdk.auth.data.repository.DeviceRegistrationRepository
import com.valdaria.wmsdk.auth.view.device.flow.AddDeviceEvent
import com.valdaria.wmsdk.auth.view.device.flow.ErrorEvent
import com.lanririo.dc

internal class SmsVerificationCodeInputPresenter(
    private val view: SmsVerificationCodeInputView,
    private val repository: DeviceRegistrationRepository,
    private val phoneNum: String,
    private val midName: String,
    private val certId: Long,
    private val onNextEvent: (event: Any) -> Unit
) {

    init {
        // This runs during construction, so view.binding must already be inflated when the
        // presenter is created.
        view.binding.deviceInputVerificationCodePhoneNum.text = formatPhoneNumber(phoneNum)
    }

    /**
     * A mutable copy of certId. onResendClicked overwrites it, and onConfirmClicked reads it for
     * both the check and the registration.
     */
    private var newCertId = certId

    fun onConfirmClicked(verificationCode: String, onDone: () -> Unit) {
        repository.verifyDeviceSmsCode(newCertId, verificationCode) { result ->
            when (result) {
                is VerifyDeviceSmsCodeResult.Success -> {
                    if (result.isCert) {
                        // 인증 성공 -> 디바이스 등록
                        repository.addDeviceRegistration(midName, newCertId) { registerResult ->
                            when (registerResult) {
                                is AddDeviceRegistrationResult.Success -> {
                                    // If status is neither COMPLETE_ADD nor EXCEED_REG_DEVICE, no
                                    // event is emitted.
                                    if (registerResult.status == AddDeviceRegistrationTypeDto.COMPLETE_ADD) {
                                        onNextEvent(AddDeviceEvent.DeviceRegisterSuccess(registerResult.midName, registerResult.regDate))
                                    } else if (registerResult.status == AddDeviceRegistrationTypeDto.EXCEED_REG_DEVICE) {
                                        onNextEvent(AddDeviceEvent.DeviceRegisterLimitExceeded(registerResult.deviceLimit))
                                    }
                                }
                                is AddDeviceRegistrationResult.Failure -> {
                                    onNextEvent(ErrorEvent.ShowCommonErrorDialog(registerResult.errorCode, registerResult.message))
                                }
                            }
                        }
                    } else {
                        // 인증 시도 실패
                        if (result.smsCertLimit == result.tryCount) {
                            // 횟수 초과 했을시 에러 다이얼로그 표시
                            onNextEvent(AddDeviceEvent.ShowVerificationAttemptExceeded(result.endDate, result.smsCertLimit))
                        } else {
                            view.setView(result.smsCertLimit, result.tryCount)
                        }
                    }
                }
                is VerifyDeviceSmsCodeResult.Failure -> {
                    onNextEvent(ErrorEvent.ShowCommonErrorDialog(result.errorCode, result.message))
                }
            }

            // Runs after every verify outcome. In the isCert case it runs after the registration
            // request is issued and does not wait for that request's callback.
            onDone()
        }
    }

    fun onCancelClicked() {
        onNextEvent(AddDeviceEvent.Complete)
    }

    fun onResendClicked() {
        repository.sendVerificationSms(phoneNum) { result ->
            when (result) {
                is SendVerificationSmsResult.Success -> {
                    newCertId = result.certId
                    // The countdown restarts only after a successful resend. On failure, newCertId
                    // keeps its previous value.
                    view.startCountDown()
                }
                is SendVerificationSmsResult.Failure -> {
                    onNextEvent(ErrorEvent.ShowCommonErrorDialog(result.errorCode, result.message))
                }
            }
        }
    }

    // MARK: - Private

    private fun formatPhoneNumber(phoneNumber: String): String {
        // Drops the first character of an 11-character number, so 01012345678 becomes 1012345678.
        val formattedNumber = if (phoneNumber.length == 11) {
            // 11자리인 경우: 앞자리 1 제거
            phoneNumber.substring(1)
        } else {
            // 10자리인 경우: 그대로 사용
            phoneNumber
        }

        // For 10 or more characters, the first two characters and everything from index 6 on are
        // kept, and indices 2 to 5 are replaced by the repeated middle. For example, 1012345678
        // keeps 10 and 5678. Shorter strings are returned unmasked.
        if (formattedNumber.length >= 10) {
            val prefix = formattedNumber.substring(0, 2) // 첫 2자리
            val middle = dc.`ʏƓɎ͌`(-1447720132).repeat(4)
            val suffix = formattedNumber.substring(6) // 마지막 4자리
            return prefix + middle + suffix
        }

        return formattedNumber
    }
}
