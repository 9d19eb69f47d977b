/*
 * Builds the phone-number dialog on a FrameLayout by reusing a generic device-input layout, which
 * bind switches to phone-number mode. Keyboard visibility is watched from construction. bind must
 * then be called with a presenter to fill the texts and wire the listeners. Text length gates the
 * send button. A send click shows a spinning loader, normalizes the number and passes it to the
 * presenter, whose onDone callback restores the button.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.sms

import android.annotation.SuppressLint
import android.content.Context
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

@SuppressLint("ViewConstructor")
internal class PhoneNumInputView(
    context: Context
) : FrameLayout(context) {
    /**
     * Inflated with attachToParent true, so binding.root is already a child of this view when init
     * runs.
     */
    private val binding = DialogDeviceInputBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val rootView = binding.root
        val editText = binding.deviceInputPhoneNumEdit

        observeKeyboardVisibility(rootView, editText, 20)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(presenter: PhoneNumInputPresenter) = with(binding) {
        // Shows the phone-number field group and hides the generic edit field, since both sit in
        // the same layout.
        deviceInputPhoneNumLayout.visibility = View.VISIBLE
        deviceInputEdit.visibility = View.GONE

        deviceInputTitleMain.text = context.getString(R.string.device_sms_verification_title_main)
        deviceInputTitleSub.text = context.getString(R.string.device_sms_verification_title_sub)
        deviceInputPhoneNumEdit.hint = context.getString(R.string.device_sms_verification_hint)
        deviceInputPhoneNumCountryCode.text = context.getString(R.string.device_sms_verification_country_code_korea)
        deviceInputFieldCountMax.text = context.getString(R.string.device_registration_phone_num_count_max)
        deviceInputNoticeContent.text = context.getString(R.string.device_sms_verification_notice_content)
        deviceInputBtn.text = context.getString(R.string.devoce_button_send_verification_code)

        deviceInputCancelBtn.setOnClickListener {
            presenter.onCancelClicked()
        }

        // 모바일 번호 지우기 버튼
        deviceInputFieldClearIv.setOnClickListener {
            deviceInputPhoneNumEdit.setText("")
        }

        deviceInputPhoneNumEdit.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                deviceInputFieldCountLength.text = (s?.length ?: 0).toString()

                val length = s?.length ?: 0
                // The button is enabled only at 10 or more characters: 9 disables it, while 10 or
                // 11 enable it. The length counts every character, including spaces that are
                // trimmed later on send.
                val isValid = length >= 10

                deviceInputBtn.isEnabled = isValid
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Returning true for an ENTER key-down consumes it, so it has no effect. Every other key
        // returns false and is handled normally.
        deviceInputPhoneNumEdit.setOnKeyListener { _, keyCode, event ->
            // 엔터 입력 방지
            keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
        }

        deviceInputBtn.setOnClickListener {
            // Hiding the button for the whole request also blocks a second click until onDone
            // runs.
            deviceInputBtn.visibility = View.GONE
            deviceInputLoadingBtn.visibility = View.VISIBLE
            deviceInputLoadingIv.visibility = View.VISIBLE
            startRotateLoading(deviceInputLoadingIv)

            val phoneNum = deviceInputPhoneNumEdit.text.toString().trim()
            // A 10-character entry gets a leading 0, so 1012345678 becomes 01012345678. Any other
            // length passes through unchanged.
            val formattedPhoneNum = if (phoneNum.length == 10) "0$phoneNum" else phoneNum
            // This lambda is the presenter's onDone. It undoes the four loading steps above in
            // reverse order.
            presenter.onConfirmClicked(formattedPhoneNum) {
                stopRotateLoading(deviceInputLoadingIv)
                deviceInputLoadingIv.visibility = View.GONE
                deviceInputLoadingBtn.visibility = View.GONE
                deviceInputBtn.visibility = View.VISIBLE
            }
        }

        // 바깥 화면 터치시 키보드 닫기
        deviceInputLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val focusView = findFocus()
                if (focusView is EditText) {
                    val imm = context.getSystemService(InputMethodManager::class.java)
                    imm.hideSoftInputFromWindow(focusView.windowToken, 0)
                    focusView.clearFocus()
                }
            }

            // Returning false leaves the touch unconsumed, so the layout's normal touch handling
            // still runs.
            false
        }
    }
}
