/*
 * A screen where the user enters a transfer code that is checked through AuthPlatform.login for
 * the Weplat platform. The confirm button strips the input with a pattern and shows a prompt if
 * nothing is left. Otherwise requestServerLogin runs and, on success, updates the user from
 * AuthManager and caches the provider. The result goes back to the caller in the launching intent,
 * always with RESULT_OK. The real outcome is carried as a code extra plus a data extra, except for
 * code -1, which shows an error dialog and keeps the screen open.
 */
package com.valdaria.wmsdk.auth.view

import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.valdaria.wmsdk.auth.R
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.applySafeAreaInsets
import com.valdaria.wmsdk.auth.base.createLocale
import com.valdaria.wmsdk.auth.base.hideSystemUI
import com.valdaria.wmsdk.auth.base.setAppLocale
import com.valdaria.wmsdk.auth.data.model.SdkResult
import com.valdaria.wmsdk.auth.data.repository.AuthRepository
import com.valdaria.wmsdk.auth.databinding.ActivityTransferDataBinding
import com.valdaria.wmsdk.auth.entity.AuthPlatform
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import java.util.Locale

class TransferDataActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTransferDataBinding
    /**
     * This platform's name is written to the user's provider on a successful login.
     */
    val provider = WMSDKAuth.PlatformType.Weplat
    /**
     * This is built when the activity object is created, so AuthManager.instance must already hold
     * an application context by then.
     */
    private val authRepository = AuthPlatform(AuthManager.instance.applicationContext)

    private fun requestServerLogin(transferCode: String, callback: (SdkResult) -> Unit) {
        // Success saves the code as the user's idToken; -2001 logs the user out before reporting,
        // and every other code is passed through unchanged.
        authRepository.login(transferCode, WMSDKAuth.PlatformType.Weplat) { errCode: Int, data: String ->
            LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111831843) + errCode + dc.`Ǎ̏̎ɏ`(1408479565) + data)
            when (errCode) {
                Define.INSTANCE.getSDK_RESULT_SUCCESS() -> {
                    // Without a context the user is left unchanged and the caller gets LoginError
                    // instead of the success code.
                    val ctx = AuthManager.instance.context
                    if (ctx == null) {
                        callback.invoke(
                            SdkResult(
                                WMSDKAuth.ErrorCodeAuth.LoginError.code,
                                "AuthManager.getContext() is null"
                            )
                        )
                        return@login
                    }
                    val user = AuthManager.instance.getUser()
                    user.idToken = transferCode
                    user.provider = provider.name
                    // apply() writes the cached provider key asynchronously, so the result can
                    // reach the caller before the write finishes.
                    val pref = ctx.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
                    pref.edit().putString(
                        AuthRepository.CachedKey.KeyProvider.key,
                        "Weplat"
                    ).apply()
                    callback.invoke(SdkResult(errCode, data))
                }
                -2001 -> {
                    AuthManager.instance.logout()
                    callback.invoke(SdkResult(errCode, data))
                }
                else -> callback.invoke(SdkResult(errCode, data))
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // This runs before onCreate, so every string and layout on this screen resolves in
        // CoreManager's language rather than the device default.
        val localeToSwitchTo: Locale = createLocale(
            CoreManager.instance.language
        )
        val updatedContext = setAppLocale(newBase, localeToSwitchTo)
        super.attachBaseContext(ContextWrapper(updatedContext))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        dc.`ǔ͎̏Ə`(this)
        super.onCreate(savedInstanceState)
        binding = ActivityTransferDataBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())
        hideSystemUI(this)
        applySafeAreaInsets(binding.getRoot())
        // The filter checks each inserted chunk as a whole. Returning null keeps the chunk, and
        // returning "" drops all of it. For example, typing "a" passes, but pasting "AB-12" is
        // rejected entirely rather than just losing the "-".
        binding.loginTransferDataEdit.setFilters(arrayOf<InputFilter>(
            InputFilter { source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int ->
                if (Regex(ALPHANUMERIC_REGEX).matches(source!!)) {
                    return@InputFilter null
                }
                ""
            }
        ))
        binding.loginTransferDataConfirmBtn.setOnClickListener(View.OnClickListener { v: View? ->
            val inputTransferCode = binding.loginTransferDataEdit.getText().toString()
            val transferCode = inputTransferCode.replace(
                dc.`Ǎ̏̎ɏ`(1408409429).toRegex(),
                ""
            )
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827165758) + transferCode)
            // An input that becomes empty after stripping never reaches the server; the user only
            // gets a non-cancelable prompt.
            if (transferCode.isEmpty()) {
                AlertDialog.Builder(this).setMessage(R.string.login_transfer_data_enter_code)
                    .setPositiveButton(R.string.button_ok, { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() })
                    .setCancelable(java.lang.Boolean.FALSE).show()
                return@OnClickListener
            }
            // The callback carries the result of requestServerLogin. A success, -2001 or any other
            // code other than -1 closes the screen, while -1 leaves it open for another try.
            requestServerLogin(transferCode) { sdkResult: SdkResult ->
                LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195310255) + sdkResult)
                if (sdkResult.code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                    // The launching intent itself is reused as the result, so any extras it
                    // already held are returned along with the code and data.
                    val resultData: Intent = getIntent()
                    resultData.putExtra(dc.`Ə̍ɒȓ`(2059071522), Define.INSTANCE.getSDK_RESULT_SUCCESS())
                    resultData.putExtra(
                        dc.`_̍Ǔ͍ƌ`(1827224526),
                        sdkResult.data
                    )
                    setResult(RESULT_OK, resultData)
                    finish()
                } else if (sdkResult.code == -1) {
                    // The result may come back on a background thread, and a dialog needs the UI
                    // thread and a live window, hence the isFinishing/isDestroyed check.
                    runOnUiThread {
                        if (!isFinishing() && !isDestroyed()) {
                            AlertDialog.Builder(this)
                                .setMessage(R.string.login_transfer_data_error_invalid_code)
                                .setPositiveButton(
                                    R.string.button_ok,
                                    { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() })
                                .setCancelable(java.lang.Boolean.FALSE).show()
                        }
                    }
                } else {
                    // Any other failure, including -2001, is returned to the caller with its own
                    // code instead of being shown here.
                    val intent = getIntent()
                    intent.putExtra(dc.`Ə̍ɒȓ`(2059071522), sdkResult.code)
                    intent.putExtra(
                        dc.`_̍Ǔ͍ƌ`(1827224526),
                        sdkResult.data
                    )
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        })
        binding.loginTransferDataCancelBtn.setOnClickListener(View.OnClickListener { v: View? ->
            LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195310479))
            // Cancelling is reported as a normal RESULT_OK result whose code extra is CancelLogin,
            // so the caller must inspect that extra rather than the result code.
            val intent = getIntent()
            intent.putExtra(
                dc.`Ə̍ɒȓ`(2059071522),
                WMSDKAuth.ErrorCodeAuth.CancelLogin.code
            )
            intent.putExtra(
                dc.`_̍Ǔ͍ƌ`(1827224526),
                dc.`ʔɌɑ͔`(2111774179)
            )
            setResult(RESULT_OK, intent)
            finish()
        })
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true marks every touch that reaches the activity as handled after it is passed
        // to dc.
        dc.`ǔ͎̏Ə`(event)
        return true
    }

    companion object {
        const val ALPHANUMERIC_REGEX: String = "[a-zA-Z0-9]*"
    }
}
