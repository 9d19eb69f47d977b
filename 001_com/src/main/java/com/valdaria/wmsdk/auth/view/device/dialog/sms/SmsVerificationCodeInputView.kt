/*
 * Shows the SMS code entry screen and sends cancel, confirm and resend clicks to an
 * SmsVerificationCodeInputPresenter. The confirm button is enabled only while a three-minute
 * countdown runs and at least six characters are entered. bind must be called first to fill the
 * texts and wire the listeners. startCountDown opens or reopens the input window, and its onFinish
 * locks the field and shows resend. isTimerRunning is the state shared between the timer and
 * updateConfirmButtonState, and setView shows the retry count.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.sms

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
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
import com.valdaria.wmsdk.auth.databinding.DialogDeviceInputVerificationCodeBinding
import com.lanririo.dc

internal class SmsVerificationCodeInputView(context: Context) : FrameLayout(context) {
    /**
     * Holds the running timer so startCountDown can cancel it before starting a new one; otherwise
     * two timers would both write the timer label.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True from startCountDown until onFinish; updateConfirmButtonState reads it, so confirm stays
     * off after expiry even with a full code.
     */
    internal var isTimerRunning = false

    val binding = DialogDeviceInputVerificationCodeBinding.inflate(LayoutInflater.from(context), this, true).apply {
        observeKeyboardVisibility(this.root, this.deviceInputVerificationCodeEdit, 20)
    }

    /**
     * A null text counts as length 0. For example, 5 characters keeps the button disabled, and 6
     * characters after the timer expires also keeps it disabled.
     */
    private fun updateConfirmButtonState() {
        val isButtonEnabled = binding.deviceInputVerificationCodeEdit.text?.length.let { it ?: 0 } >= 6 && isTimerRunning
        binding.deviceInputVerificationCodeBtn.isEnabled = isButtonEnabled
    }

    @SuppressLint("ClickableViewAccessibility", "ServiceCast")
    fun bind(presenter: SmsVerificationCodeInputPresenter) {
        binding.deviceInputVerificationCodeTitleMain.text = context.getString(R.string.device_input_verification_title_main)
        binding.deviceInputVerificationCodeTitleSub.text = context.getString(R.string.device_input_verification_title_sub)
        binding.deviceInputVerificationCodeCountryCode.text = context.getString(R.string.device_sms_verification_country_code_korea)
        binding.deviceInputVerificationCodeEdit.hint = context.getString(R.string.device_input_verification_fiend_hint)
        binding.deviceInputVerificationCodeBtn.text = context.getString(R.string.device_button_ok)

        /// 버튼 활성화 처리
        binding.deviceInputVerificationCodeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Rechecks the button on each edit, so deleting below six characters disables it
            // again.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                updateConfirmButtonState()
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        // Consumes only the ACTION_DOWN of Enter so it never reaches the field; returning false
        // lets every other key through.
        binding.deviceInputVerificationCodeEdit.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                // 엔터 키 입력을 소비하여 막음
                return@setOnKeyListener true
            }
            false
        }

        binding.deviceInputVerificationCodeCancelBtn.setOnClickListener {
            presenter.onCancelClicked()
        }

        // Swaps the confirm button for the loader before calling the presenter. The lambda passed
        // to onConfirmClicked restores the button and hides the loader, so the presenter must call
        // it when it is done or the loader stays on screen.
        binding.deviceInputVerificationCodeBtn.setOnClickListener {
            binding.deviceInputVerificationCodeBtn.visibility = View.GONE
            binding.deviceInputVerificationCodeLoadingBtn.visibility = View.VISIBLE
            binding.deviceInputVerificationCodeLoadingIv.visibility = View.VISIBLE
            startRotateLoading(binding.deviceInputVerificationCodeLoadingIv)
            presenter.onConfirmClicked(binding.deviceInputVerificationCodeEdit.text.toString()) {
                binding.deviceInputVerificationCodeBtn.visibility = View.VISIBLE
                stopRotateLoading(binding.deviceInputVerificationCodeLoadingIv)
                binding.deviceInputVerificationCodeLoadingBtn.visibility = View.GONE
                binding.deviceInputVerificationCodeLoadingIv.visibility = View.GONE
            }
        }

        // Hides the retry message and rechecks the button. Confirm stays disabled until
        // startCountDown sets isTimerRunning again.
        binding.deviceInputVerificationCodeResendBtn.setOnClickListener {
            presenter.onResendClicked()
            binding.deviceInputVerificationCodeErrorMessageRetry.visibility = View.GONE
            updateConfirmButtonState()
        }

        // On touch down, hides the keyboard and clears focus if an EditText holds focus. Returning
        // false lets the layout still handle the touch.
        binding.deviceInputVerificationCodeLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val focusView = this@SmsVerificationCodeInputView.findFocus()
                if (focusView is EditText) {
                    val imm = context.getSystemService(InputMethodManager::class.java)
                    imm.hideSoftInputFromWindow(focusView.windowToken, 0)
                    focusView.clearFocus()
                }
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Passes retry and then retryLimit, in that order, as format arguments.
     */
    fun setView(retryLimit: Int, retry: Int) {
        binding.deviceInputVerificationCodeErrorMessageRetry.visibility = View.VISIBLE
        binding.deviceInputVerificationCodeErrorMessageRetry.text = context.getString(R.string.device_input_verification_error_retry, retry, retryLimit)
    }

    /**
     * Sets isTimerRunning before updateConfirmButtonState, so a code that is already typed enables
     * confirm right away.
     */
    fun startCountDown() {
        countDownTimer?.cancel()

        val totalMillis = 3 * 60 * 1000L // 3분 설정
        isTimerRunning = true
        binding.deviceInputVerificationCodeEdit.isEnabled = true
        binding.deviceInputVerificationCodeResendBtn.visibility = View.INVISIBLE
        updateConfirmButtonState()
        // Ticks every 1000 ms over 180000 ms. For example, 125000 ms is 125 s, so onTick shows
        // "02:05".
        countDownTimer = object : CountDownTimer(totalMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val minutes = (millisUntilFinished / 1000) / 60
                val seconds = (millisUntilFinished / 1000) % 60
                binding.deviceInputVerificationCodeTimer.text = String.format("%02d:%02d", minutes, seconds)
            }

            // The field and confirm button stay disabled until the next startCountDown call.
            override fun onFinish() {
                binding.deviceInputVerificationCodeTimer.text = dc.`_͏ʌȍˏ`(689476767)
                binding.deviceInputVerificationCodeErrorMessageRetry.visibility = View.VISIBLE
                binding.deviceInputVerificationCodeErrorMessageRetry.text = context.getString(R.string.device_input_verification_error_resend)
                isTimerRunning = false
                binding.deviceInputVerificationCodeBtn.isEnabled = false
                binding.deviceInputVerificationCodeResendBtn.visibility = View.VISIBLE
                binding.deviceInputVerificationCodeEdit.isEnabled = false
            }
        }.start()
    }
}
