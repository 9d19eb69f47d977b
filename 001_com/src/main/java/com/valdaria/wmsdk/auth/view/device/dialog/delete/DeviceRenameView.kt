/*
 * Rename form view. It inflates and attaches its layout and watches keyboard visibility around the
 * edit field. bind sets the texts and wires the listeners. A text watcher keeps the length counter
 * and the button state in step with the typed text. Confirm swaps the button for a loading state
 * and hands the typed text to the presenter.
 */
package com.valdaria.wmsdk.auth.view.device.dialog.delete

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.valdaria.wmsdk.auth.AuthResources
import com.valdaria.wmsdk.auth.base.observeKeyboardVisibility
import com.valdaria.wmsdk.auth.base.startRotateLoading
import com.valdaria.wmsdk.auth.base.stopRotateLoading
import com.valdaria.wmsdk.auth.databinding.DialogDeviceRenameBinding
import com.lanririo.dc
import android.content.Context

internal class DeviceRenameView(context: Context) : FrameLayout(context) {

    /**
     * Public because the presenter sets the initial field values through it. attachToParent is
     * true, so no addView is needed.
     */
    val binding = DialogDeviceRenameBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        observeKeyboardVisibility(binding.root, binding.deviceRenameEdit, 20)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(presenter: DeviceRenamePresenter) {
        binding.deviceRenameTitleMain.text = context.getString(AuthResources.string.device_rename_title_main)
        binding.deviceRenameTitleSub.text = context.getString(AuthResources.string.device_rename_title_sub)
        binding.deviceRenameFieldCountMax.text = context.getString(AuthResources.string.device_registration_input_field_count_max)
        binding.deviceRenameFieldClearIv.setOnClickListener {
            binding.deviceRenameEdit.setText("")
        }
        binding.deviceRenameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing.
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counter shows the current length, for example "abc" gives "3", and a null text
                // gives "0".
                binding.deviceRenameFieldCountLength.text = s?.length?.toString() ?: "0"
                // Mirrors the rule in the presenter's init, so emptying the field disables
                // confirm.
                binding.deviceRenameBtn.isEnabled = !(s.isNullOrEmpty())
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing.
            }
        })
        // Returns true only for an Enter key-down, which consumes it. Key-up events and all other
        // keys are not consumed.
        binding.deviceRenameEdit.setOnKeyListener { _, keyCode, event ->
            (keyCode == KeyEvent.KEYCODE_ENTER) && (event.action == KeyEvent.ACTION_DOWN)
        }
        binding.deviceRenameCancelBtn.setOnClickListener {
            presenter.onCancelClicked()
        }
        binding.deviceRenameBackIv.setOnClickListener {
            presenter.onBackClicked()
        }
        binding.deviceRenameBtn.setOnClickListener {
            // The confirm button is gone while the request runs, so it cannot be tapped again.
            binding.deviceRenameBtn.visibility = GONE
            binding.deviceRenameLoadingBtn.visibility = VISIBLE
            binding.deviceRenameLoadingIv.visibility = VISIBLE
            startRotateLoading(binding.deviceRenameLoadingIv)
            presenter.onConfirmClicked(binding.deviceRenameEdit.text.toString()) {
                // Only the rotation is stopped here. The button's visibility is not changed by
                // this callback.
                stopRotateLoading(binding.deviceRenameLoadingIv)
            }
        }
        // A touch on the background hides the keyboard and clears focus from a focused EditText.
        binding.deviceRenameLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // findFocus searches only this view's own hierarchy.
                val focusView = findFocus()

                if (focusView is EditText) {
                    val imm = context.getSystemService(InputMethodManager::class.java)
                    imm.hideSoftInputFromWindow(focusView.windowToken, 0)

                    focusView.clearFocus()
                }
            }
            // Returning false leaves the touch unconsumed for other handlers.
            false
        }
    }
}
