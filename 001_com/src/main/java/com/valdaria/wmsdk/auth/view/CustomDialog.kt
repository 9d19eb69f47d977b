/*
 * A modal yes/no dialog. The setters only store the message, the labels and the callbacks, and
 * onCreate copies them onto the views when the dialog is first shown. Setters must therefore be
 * called before show() to have any effect. The message is rendered as compact-mode HTML. Either
 * button runs its optional callback and then dismisses the dialog.
 */
package com.valdaria.wmsdk.auth.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.valdaria.wmsdk.auth.R

internal class CustomDialog(context: Context) : Dialog(context) {
    private var message: String = ""
    /**
     * Both labels start as the yes/no string resources, and setPositiveButton or setNegativeButton
     * replaces them.
     */
    private var positiveButtonString: String = context.getString(R.string.button_label_yes)
    private var negativeButtonString: String = context.getString(R.string.button_label_no)

    private var positiveButtonAction: (() -> Unit)? = null
    private var negativeButtonAction: (() -> Unit)? = null

    private lateinit var messageLabel: TextView
    private lateinit var positiveButton: Button
    private lateinit var negativeButton: Button

    private fun initView() {
        // Only outside touches are blocked here. Back can still cancel the dialog, and that runs
        // neither button callback.
        setCanceledOnTouchOutside(false)

        messageLabel = findViewById(R.id.dialog_message)
        positiveButton = findViewById(R.id.dialog_positive_button)
        negativeButton = findViewById(R.id.dialog_negative_button)

        // An empty message gives an empty label if setMessage was never called.
        messageLabel.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT)
        positiveButton.text = positiveButtonString
        negativeButton.text = negativeButtonString
    }

    private fun initListener() {
        positiveButton.setOnClickListener {
            positiveButtonAction?.invoke()
            // Dismissal does not depend on a callback being present, so a button given no action
            // still closes the dialog.
            dismiss()
        }

        negativeButton.setOnClickListener {
            negativeButtonAction?.invoke()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_dialog_layout)
        initView()
        initListener()
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setPositiveButton(positiveButtonString: String, positiveButtonAction: (() -> Unit)? = null) {
        this.positiveButtonString = positiveButtonString
        this.positiveButtonAction = positiveButtonAction
    }

    fun setNegativeButton(negativeButtonString: String, negativeButtonAction: (() -> Unit)? = null) {
        this.negativeButtonString = negativeButtonString
        this.negativeButtonAction = negativeButtonAction
    }
}
