/*
 * Runs a multi-screen device-registration flow inside one container view. start takes an initial
 * status result, asks the repository for the status once more if that result is a failure, and
 * then branches into one of three flows: first-time service registration, adding a device, or the
 * existing-device list. Each screen is a view bound to a presenter whose callback sends events
 * back into handle. handle either replaces the container's content with the next screen, opens an
 * external activity for the my-page URL, or ends the flow through onComplete with a result code
 * and message. A single FlowState is shared with the service-intro presenter and carries the cert
 * URL and the my-page URL between screens.
 */
package com.valdaria.wmsdk.auth.view.device.flow

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.data.model.device.DeviceRegistrationStatusResult
import com.valdaria.wmsdk.auth.data.remote.dto.device.DeviceRegistrationStatusTypeDto
import com.valdaria.wmsdk.auth.data.repository.DeviceRegistrationRepository
import com.valdaria.wmsdk.auth.view.device.dialog.delete.DeleteCompletedPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.delete.DeleteCompletedView
import com.valdaria.wmsdk.auth.view.device.dialog.delete.DeleteConfirmPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.delete.DeleteConfirmView
import com.valdaria.wmsdk.auth.view.device.dialog.delete.DeviceListPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.delete.DeviceListView
import com.valdaria.wmsdk.auth.view.device.dialog.delete.DeviceRenamePresenter
import com.valdaria.wmsdk.auth.view.device.dialog.delete.DeviceRenameView
import com.valdaria.wmsdk.auth.view.device.dialog.delete.LastDeviceDeleteBlockedPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.delete.LastDeviceDeleteBlockedView
import com.valdaria.wmsdk.auth.view.device.dialog.error.CommonErrorPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.error.CommonErrorView
import com.valdaria.wmsdk.auth.view.device.dialog.error.SecurityServiceExceededPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.error.SecurityServiceExceededView
import com.valdaria.wmsdk.auth.view.device.dialog.intro.ServiceIntroPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.intro.ServiceIntroView
import com.valdaria.wmsdk.auth.view.device.dialog.register.AddDeviceRegisterNoticePresenter
import com.valdaria.wmsdk.auth.view.device.dialog.register.AddDeviceRegisterNoticeView
import com.valdaria.wmsdk.auth.view.device.dialog.register.RegisterLimitExceededPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.register.RegisterLimitExceededView
import com.valdaria.wmsdk.auth.view.device.dialog.register.RegisterSuccessPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.register.RegisterSuccessView
import com.valdaria.wmsdk.auth.view.device.dialog.register.TelecomPassPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.register.TelecomPassView
import com.valdaria.wmsdk.auth.view.device.dialog.register.name.DeviceNameInputPresenterAddDeviceRegister
import com.valdaria.wmsdk.auth.view.device.dialog.register.name.DeviceNameInputPresenterFirstDeviceRegister
import com.valdaria.wmsdk.auth.view.device.dialog.register.name.DeviceNameInputView
import com.valdaria.wmsdk.auth.view.device.dialog.sms.PhoneNumInputPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.sms.PhoneNumInputView
import com.valdaria.wmsdk.auth.view.device.dialog.sms.SmsVerificationCodeInputPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.sms.SmsVerificationCodeInputView
import com.valdaria.wmsdk.auth.view.device.dialog.verification.AccountVerificationPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.verification.AccountVerificationView
import com.valdaria.wmsdk.auth.view.device.dialog.verification.VerificationAttemptExceededPresenter
import com.valdaria.wmsdk.auth.view.device.dialog.verification.VerificationAttemptExceededView
import com.lanririo.dc

/**
 * Hosts the whole flow. activity is the context for every view and launches the external activity,
 * container shows one screen at a time, and onComplete receives a result code and a message from
 * the Complete and CurrentDeviceDeleted branches.
 */
internal class DeviceRegistrationFlowController(
    private val activity: Activity,
    private val container: ViewGroup,
    private val repository: DeviceRegistrationRepository,
    private val onComplete: (Int, String) -> Unit
) {

    /**
     * One instance lives as long as the controller. Both fields stay empty strings until something
     * writes them.
     */
    private val state = FlowState()

    /**
     * Routes any event object to its screen or action. Every presenter gets a lambda that calls
     * back into this method, so each step of every flow returns here. The when has no else branch,
     * so an object matching none of the listed types does nothing.
     */
    private fun handle(event: Any) {
        when (event) {
            is InitialDeviceRegisterEvent.ShowServiceIntro -> {
                setView(
                    ServiceIntroView(activity).also {
                        it.bind(ServiceIntroPresenter(state, repository) { e -> handle(e) })
                    }
                )
            }
            is InitialDeviceRegisterEvent.ShowAccountVerification -> {
                setView(
                    AccountVerificationView(activity).also {
                        it.bind(AccountVerificationPresenter { e -> handle(e) })
                    }
                )
            }
            is InitialDeviceRegisterEvent.ShowTelecomPassRequested -> {
                // The URL comes from the shared state at the time of the request, not from the
                // event. Whatever last wrote state.certUrl decides the target, and if nothing
                // wrote it, the empty default is passed on.
                handle(InitialDeviceRegisterEvent.ShowTelecomPassView(state.certUrl))
            }
            is InitialDeviceRegisterEvent.ShowTelecomPassView -> {
                setView(
                    TelecomPassView(activity).also {
                        // Unlike the intro and verification presenters, this presenter also gets
                        // the view it drives, along with the URL carried by the event.
                        it.bind(TelecomPassPresenter(it, event.certUrl) { e -> handle(e) })
                    }
                )
            }
            is InitialDeviceRegisterEvent.ShowDeviceNameInput -> {
                setView(
                    DeviceNameInputView(activity).also {
                        // The first-time variant gets the repository and the certId from the
                        // event. The add-device variant below gets only its view.
                        it.bind(
                            DeviceNameInputPresenterFirstDeviceRegister(
                                repository,
                                event.certId
                            ) { e -> handle(e) })
                    }
                )
            }
            is InitialDeviceRegisterEvent.DeviceRegisterSuccess -> {
                setView(
                    RegisterSuccessView(activity).also {
                        // The same success screen and presenter shape is reused by the add-device
                        // flow, each fed the device name and registration date from its own event.
                        it.bind(RegisterSuccessPresenter(it, event.deviceName, event.regDate) { e -> handle(e) })
                    }
                )
            }

            is InitialDeviceRegisterEvent.DeviceRegisterLimitExceeded -> {
                setView(
                    RegisterLimitExceededView(activity).also {
                        // Both the first-time and add-device flows share this limit screen, and
                        // each passes its own event's deviceLimit.
                        it.bind(RegisterLimitExceededPresenter(it, event.deviceLimit){ e-> handle(e) })
                    }
                )
            }

            is InitialDeviceRegisterEvent.RedirectToMyPage -> {
                // myPageUrl is written only by handleDeviceRegistrationStatus, so a redirect
                // before any successful status would use the empty default.
                showMyPageWebView(state.myPageUrl)
            }
            is InitialDeviceRegisterEvent.ShowSecurityServiceExceeded -> {
                setView(
                    SecurityServiceExceededView(activity).also {
                        // The remaining seconds are passed through unchanged. Any countdown
                        // happens inside the presenter.
                        it.bind(SecurityServiceExceededPresenter(event.remainTimeSeconds){ e-> handle(e) })
                    }
                )
            }
            is InitialDeviceRegisterEvent.Complete ->{
                // The first-time flow ends with the SDK success code.
                onComplete(Define.INSTANCE.getSDK_RESULT_SUCCESS(),  dc.`ʔɌɑ͔`(2111777387))
            }

            is AddDeviceEvent.ShowRegisterNotice -> {
                setView(
                    AddDeviceRegisterNoticeView(activity).also {
                        it.bind(AddDeviceRegisterNoticePresenter(repository) { e -> handle(e) })
                    }
                )
            }
            is AddDeviceEvent.ShowVerificationAttemptExceeded -> {
                // The presenter gets the view, the remaining wait time and the SMS attempt limit
                // from the event.
                setView(
                    VerificationAttemptExceededView(activity).also { view ->
                        view.bind(
                            VerificationAttemptExceededPresenter(
                                view,
                                event.remainTimeSeconds,
                                event.smsCertLimit
                            ) { e -> handle(e) })
                    }
                )
            }
            is AddDeviceEvent.ShowDeviceNameInput -> {
                setView(
                    DeviceNameInputView(activity).also { view ->
                        view.bind(
                            DeviceNameInputPresenterAddDeviceRegister(view) { e -> handle(e) })
                    }
                )
            }
            is AddDeviceEvent.ShowPhoneNumInput -> {
                setView(
                    PhoneNumInputView(activity).also { view ->
                        view.bind(PhoneNumInputPresenter(repository, event.deviceName) { e -> handle(e) })
                    }
                )
            }
            is AddDeviceEvent.ShowSmsVerificationCodeInput ->{
                setView(
                    SmsVerificationCodeInputView(activity).also { view ->
                        view.bind(SmsVerificationCodeInputPresenter(view, repository, event.phoneNum, event.deviceName, event.certId){ e -> handle(e) })
                        // The countdown starts right after bind, so the presenter is attached
                        // first. It runs inside also, before setView puts the view into the
                        // container.
                        view.startCountDown()
                    }
                )
            }
            is AddDeviceEvent.DeviceRegisterLimitExceeded -> {
                setView(
                    RegisterLimitExceededView(activity).also {
                        it.bind(RegisterLimitExceededPresenter(it, event.deviceLimit){ e-> handle(e) })
                    }
                )
            }
            is AddDeviceEvent.DeviceRegisterSuccess -> {
                setView(
                    RegisterSuccessView(activity).also {
                        it.bind(RegisterSuccessPresenter(it, event.deviceName, event.regDate) { e -> handle(e) })
                    }
                )
            }

            is AddDeviceEvent.Complete ->{
                // The add-device flow also ends with the success code, with its own message
                // argument.
                onComplete(Define.INSTANCE.getSDK_RESULT_SUCCESS(),  dc.`_̍Ǔ͍ƌ`(1827177590))
            }

            is DeleteDeviceEvent.ShowDeviceList -> {
                setView(
                    DeviceListView(activity).also { view ->
                        view.bind(DeviceListPresenter(repository){e-> handle(e)})
                    }
                )
            }
            is DeleteDeviceEvent.ShowRenameDevice ->{
                setView(
                    DeviceRenameView(activity).also { view ->
                        view.bind(DeviceRenamePresenter(view, event.deviceId, event.deviceName, repository){e-> handle(e)})
                    }
                )
            }
            is DeleteDeviceEvent.RedirectToMyPage ->{
                // Same external redirect as the first-time flow, using the same stored URL.
                showMyPageWebView(state.myPageUrl)
            }
            is DeleteDeviceEvent.ConfirmDelete ->{
                setView(
                    DeleteConfirmView(activity).also { view ->
                        view.bind(DeleteConfirmPresenter(view, event.id, event.mid, event.deviceName, repository){e-> handle(e)})
                    }
                )
            }
            is DeleteDeviceEvent.DeleteCompleted ->{
                setView(
                    DeleteCompletedView(activity).also { view ->
                        view.bind(DeleteCompletedPresenter(view, event.deviceName, event.isMyMid) { e-> handle(e) })
                    }
                )
            }
            is DeleteDeviceEvent.LastDeviceDeleteBlocked ->{
                setView(
                    LastDeviceDeleteBlockedView(activity).also { view ->
                        view.bind(LastDeviceDeleteBlockedPresenter {e-> handle(e)})
                    }
                )
            }
            is DeleteDeviceEvent.Complete ->{
                // The delete flow's normal end returns the success code.
                onComplete(Define.INSTANCE.getSDK_RESULT_SUCCESS(),  dc.`_͏ʌȍˏ`(689472335))
            }
            is DeleteDeviceEvent.CurrentDeviceDeleted ->{
                // 현재 로그인한 MID의 디바이스가 삭제되었을 때
                onComplete(WMSDKAuth.ErrorCodeAuth.DeviceDeletedSuccess.code, dc.`Ə̍ɒȓ`(2059094474))
            }

            is ErrorEvent.ShowCommonErrorDialog ->{
                setView(
                    CommonErrorView(activity). also {
                        // The error code and message from whichever step failed are shown
                        // unchanged.
                        it.bind(CommonErrorPresenter(it, event.errorCode, event.message) { e -> handle(e) })
                    }
                )
            }
            is ErrorEvent.Complete ->{
                // The error code passes through unchanged, and the message gets a fixed suffix, so
                // "timeout" arrives as "timeout ErrorEvent.Complete".
                onComplete(event.errorCode, event.message + " ErrorEvent.Complete")
            }

        }
    }


    /**
     * Turns a successful status into the first screen. myPageUrl is stored before branching so
     * redirect events in any later flow can read it. NEED_REG_SERVICE opens the service intro,
     * NEED_ADD_DEVICE opens the add-device notice, and ALREADY_REG opens the device list.
     */
    private fun handleDeviceRegistrationStatus(success: DeviceRegistrationStatusResult.Success) {
        state.myPageUrl=success.myPageUrl
        when (success.type) {
            DeviceRegistrationStatusTypeDto.NEED_REG_SERVICE -> {
                handle(InitialDeviceRegisterEvent.ShowServiceIntro)
            }

            DeviceRegistrationStatusTypeDto.NEED_ADD_DEVICE -> {
                handle(AddDeviceEvent.ShowRegisterNotice)
            }

            DeviceRegistrationStatusTypeDto.ALREADY_REG -> {
                handle(DeleteDeviceEvent.ShowDeviceList)
            }

        }

    }

    /**
     * Removing all children before adding keeps exactly one screen in the container. The previous
     * view, with the presenter bound to it, is dropped from the hierarchy.
     */
    private fun setView(view: View) {
        container.removeAllViews()
        container.addView(view)
    }

    private fun showMyPageWebView(url: String) {
        // The intent carries the given URL as its data.
        val intent = Intent(
            dc.`Ə̍ɒȓ`(2058721490),
            Uri.parse(url)
        )
        // The new-task flag launches the activity in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no activity can handle the intent, a short toast appears instead. The current screen
        // and FlowState stay as they were.
        try {
            activity.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(activity, "웹 브라우저를 열 수 없습니다.", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Entry point of the flow. On a Failure, nothing appears in the container until the repository
     * callback delivers the second result. The inner lambda parameter shadows the outer result, so
     * the callback branches only on the refetched value.
     */
    fun start(result: DeviceRegistrationStatusResult){
        when(result){
            is DeviceRegistrationStatusResult.Success -> {handleDeviceRegistrationStatus(result)}
            is DeviceRegistrationStatusResult.Failure ->{
                // Retry fetching the status once before showing the error dialog
                repository.getDeviceRegistrationStatus{ result->
                    when(result){
                        is DeviceRegistrationStatusResult.Success -> {
                            handleDeviceRegistrationStatus(result)
                        }
                        is DeviceRegistrationStatusResult.Failure ->{
                            // A second failure is not retried. Its own code and message go
                            // straight to the common error dialog.
                            handle(ErrorEvent.ShowCommonErrorDialog(result.errorCode, result.message))
                        }
                    }
                }
            }
        }
    }


    /**
     * A data class with mutable properties, changed in place and shared by reference with the
     * service-intro presenter. Both properties default to empty strings.
     */
    data class FlowState(
        var certUrl: String = "",
        var myPageUrl: String = ""
    )
}
