package com.valdaria.wmsdk.auth.view.device.dialog.register.name

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import com.valdaria.wmsdk.auth.R
import com.valdaria.wmsdk.auth.base.observeKeyboardVisibility
import com.valdaria.wmsdk.auth.base.startRotateLoading
import com.valdaria.wmsdk.auth.base.stopRotateLoading
import com.valdaria.wmsdk.auth.databinding.DialogDeviceInputBinding
import com.lanririo.dc

internal class DeviceNameInputView(context: Context) : FrameLayout(context) {
    val binding: DialogDeviceInputBinding =
        DialogDeviceInputBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        observeKeyboardVisibility(binding.root, binding.deviceInputEdit, 20)
    }


    @SuppressLint("ClickableViewAccessibility")
    fun bind(presenter: DeviceNameInputPresenter) {
        binding.deviceInputCancelBtn.setOnClickListener {
            presenter.onCancelClicked()
        }
        binding.deviceInputPhoneNumLayout.visibility = View.GONE
        binding.deviceInputEdit.visibility = View.VISIBLE
        binding.deviceInputTitleMain.text =
            context.getString(R.string.device_registration_input_name_title_main)
        binding.deviceInputTitleSub.text =
            context.getString(R.string.device_registration_input_name_title_sub)
        binding.deviceInputFieldCountMax.text =
            context.getString(R.string.device_registration_input_field_count_max)
        binding.deviceInputNoticeContent.text =
            context.getString(R.string.device_registration_input_name_notice_content)
        binding.deviceInputBtn.text = context.getString(R.string.device_button_ok)

        // 기기 모델명을 기본 기기 이름으로 설정
        val deviceModel = Build.MODEL ?: ""
        binding.deviceInputEdit.setText(deviceModel)
        // The cursor is placed after the prefilled model name so typing appends to it.
        binding.deviceInputEdit.setSelection(deviceModel.length)
        binding.deviceInputFieldCountLength.text = deviceModel.length.toString()
        // The same rule as the text watcher: confirm is enabled only for a non-empty name.
        binding.deviceInputBtn.isEnabled = deviceModel.length > 0
        binding.deviceInputFieldClearIv.setOnClickListener {
            binding.deviceInputEdit.setText("")
            // Also clears the phone number field, which is hidden in this mode.
            binding.deviceInputPhoneNumEdit.setText("")
        }
        binding.deviceInputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
                binding.deviceInputFieldCountLength.text = s?.length?.toString() ?: "0"
                binding.deviceInputBtn.isEnabled = s?.isNotEmpty() == true
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Consumes Enter on key down so no newline or editor action fires. Other keys fall
        // through.
        binding.deviceInputEdit.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                true
            } else {
                false
            }
        }

        // 로딩 애니메이션 시작
        binding.deviceInputBtn.setOnClickListener {
            // The confirm button is hidden while the request runs, so repeated taps can't send
            // duplicate requests.
            binding.deviceInputBtn.visibility = GONE
            binding.deviceInputLoadingBtn.visibility = VISIBLE
            binding.deviceInputLoadingIv.visibility = VISIBLE

            startRotateLoading(binding.deviceInputLoadingIv)
            // The name is read at tap time, so later edits don't reach the presenter.
            presenter.setDeviceName(binding.deviceInputEdit.text.toString())
            presenter.onConfirmClicked({
                stopRotateLoading(binding.deviceInputLoadingIv)
                binding.deviceInputLoadingIv.visibility = GONE
                binding.deviceInputLoadingBtn.visibility = GONE
                binding.deviceInputBtn.visibility = VISIBLE
            })
        }


        // A tap on the layout hides the keyboard and drops focus from the field. It returns false
        // so the touch is not consumed.
        binding.deviceInputLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val focusView = findFocus()
                if (focusView is EditText) {
                    val imm = context.getSystemService(InputMethodManager::class.java)
                    imm.hideSoftInputFromWindow(focusView.windowToken, 0)
                    // 포커스 해제
                    focusView.clearFocus()
                }
            }
            false
        }
    }
}
