/*
 * Hosts the device registration flow. onCreate inflates the layout, hides the system bars and
 * applies safe-area insets, then builds a DeviceRegistrationFlowController over the container
 * view. The flow starts only once the repository returns the registration status. The controller
 * reports back through onFlowEventComplete, which forwards the code and message to AuthManager and
 * closes the activity.
 */
package com.valdaria.wmsdk.auth.view.device

import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import com.valdaria.wmsdk.auth.base.applySafeAreaInsets
import com.valdaria.wmsdk.auth.base.hideSystemUI
import com.valdaria.wmsdk.auth.data.repository.DeviceRegistrationRepository
import com.valdaria.wmsdk.auth.databinding.ActivityDeviceRegistrationBinding
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.view.device.flow.DeviceRegistrationFlowController
import com.lanririo.dc

/** 기기 등록 화면 */
class DeviceRegistrationActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDeviceRegistrationBinding
    private lateinit var flowController: DeviceRegistrationFlowController

    override fun onCreate(savedInstanceState: Bundle?) {
        dc.`ǔ͎̏Ə`(this)
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceRegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        hideSystemUI(this)
        applySafeAreaInsets(binding.root)

        // FlowController 초기화
        val repository = DeviceRegistrationRepository()
        // flowController must be assigned before the status request is made, since the request's
        // callback calls start on it.
        flowController = DeviceRegistrationFlowController(
            activity = this,
            container = binding.activityDeviceRegistrationContainer,
            repository = repository,
            onComplete = ::onFlowEventComplete,
        )

        // 최초 화면 시작 - flow 시작
        repository.getDeviceRegistrationStatus {
            flowController.start(it)
        }
    }

    /** 기기 등록 화면 터치 이벤트 방지 */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dc.`ǔ͎̏Ə`(event)
        // Returning true marks every touch that reaches the activity, because no view handled it,
        // as consumed.
        return true
    }

    /** 기기 등록 화면 플로우 Complete 수신 시 호출 */
    private fun onFlowEventComplete(code: Int, message: String) {
        AuthManager.instance.onDeviceRegistrationResult(code, message)
        // The screen closes after every completion, whatever the code.
        finish()
    }
}
