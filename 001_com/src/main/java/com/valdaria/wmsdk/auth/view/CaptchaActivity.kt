/*
 * Runs a verification gate shown after login. The user can leave only through one of three
 * buttons, because back presses and touches outside the buttons do nothing. Both action buttons
 * call checkTotpVerificationRequired, which refreshes the logged-in user's verification state and
 * then calls exactly one of three callbacks: done, open a URL, or error. The check button opens
 * the verification page. The start button ends the screen with a success result only once no
 * verification is pending. Cancel ends it with a CancelLogin code. Each step is reported through
 * sendLogAndPush.
 */
package com.valdaria.wmsdk.auth.view

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.valdaria.wmsdk.auth.R
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.applySafeAreaInsets
import com.valdaria.wmsdk.auth.base.createLocale
import com.valdaria.wmsdk.auth.base.hideSystemUI
import com.valdaria.wmsdk.auth.base.setAppLocale
import com.valdaria.wmsdk.auth.databinding.ActivityCaptchaBinding
import com.valdaria.wmsdk.auth.entity.AuthPlatform
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.DebugLogInfo
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CaptchaActivity : AppCompatActivity() {

	companion object {
		private const val SUCCESS_CAPTCHA_MESSAGE = "SUCCESS_CAPTCHA_MESSAGE"
		private const val CANCELED_CAPTCHA_MESSAGE = "CANCELED_CAPTCHA"

		/**
		 * Time in milliseconds that a button stays unclickable after
		 * handledErrorStateStartGameButton shows a toast.
		 */
		private const val TOAST_SHORT_DELAY = 2500L
	}

	/**
	 * Set in onCreate. Every helper below reads it, so none of them may run before setContentView.
	 */
	private lateinit var binding: ActivityCaptchaBinding

	/**
	 * Wraps the base context in the SDK language from CoreManager, so getString calls for toast
	 * text use that language rather than the device locale.
	 */
	override fun attachBaseContext(newBase: Context) {
		val locale = createLocale(CoreManager.instance.language)
		super.attachBaseContext(ContextWrapper(setAppLocale(newBase, locale)))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		dc.`ǔ͎̏Ə`(this)
		super.onCreate(savedInstanceState)

		sendLogAndPush("onCreate", "onCreate")

		binding = ActivityCaptchaBinding.inflate(layoutInflater)
		setContentView(binding.root)

		hideSystemUI(this)
		applySafeAreaInsets(binding.root)

		// Starts with both buttons unselected. Only the check button's click changes this.
		switchToCaptchaButtonStyle()

		// Marks the check button as selected before the server check. When nothing is pending, it
		// only tells the user to press start, and it leaves the result untouched.
		binding.checkCaptchaButton.setOnClickListener {
			lifecycleScope.launch {
				sendLogAndPush(dc.`ʏƓɎ͌`(-1447706556), dc.`ʏƓɎ͌`(-1447706556))

				LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689488943))

				switchToStartGameButtonStyle()

				checkTotpVerificationRequired(
					onDone = {
						LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059080146))
						handledErrorStateStartGameButton(
							getString(R.string.captcha_message_start_game),
							binding.checkCaptchaButton
						)
					},
					onOpenUrl = { url ->
						LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419752864) + url)
						val intent = Intent(dc.`Ə̍ɒȓ`(2058721490), Uri.parse(url))
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
						startActivity(intent)
					},
					onError = { message ->
						LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827194022) + message)
						handledErrorStateStartGameButton(message, binding.checkCaptchaButton)
					}
				)
			}
		}

		// Runs the same check. On success, it adds three extras to the activity's own launch
		// intent and returns that intent as the result, so the caller gets the launch extras plus
		// these. A pending verification is not opened here; the user is told to verify first.
		binding.startGameButton.setOnClickListener {
			lifecycleScope.launch {
				sendLogAndPush(dc.`_̍Ǔ͍ƌ`(1827195494), dc.`_̍Ǔ͍ƌ`(1827195494))

				checkTotpVerificationRequired(
					onDone = {
						LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195340087))
						intent.putExtra(
							dc.`ʏƓɎ͌`(-1447812316),
							dc.`_̍Ǔ͍ƌ`(1827281390)
						)
						intent.putExtra(dc.`Ə̍ɒȓ`(2059071522), Define.INSTANCE.getSDK_RESULT_SUCCESS())
						intent.putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), dc.`Ə̍ɒȓ`(2059076826))
						setResult(RESULT_OK, intent)
						finish()

					},
					onOpenUrl = { url ->
						LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195340807) + url)
						handledErrorStateStartGameButton(
							getString(R.string.captcha_message_required_verification),
							binding.startGameButton
						)
					},
					onError = { message ->
						LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827195902) + message)
						handledErrorStateStartGameButton(message, binding.startGameButton)
					}
				)
			}
		}

		binding.btnCancelLogin.setOnClickListener {
			LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195335151))
			closeActivity()
		}
	}

	// Back navigation is blocked on this screen; the press is only logged.
	override fun onBackPressed() {
		LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195335711))
	}

	// All touch events are consumed after being reported.
	override fun onTouchEvent(event: MotionEvent?): Boolean {
		dc.`ǔ͎̏Ə`(event)
		return true
	}

	private fun switchToCaptchaButtonStyle() {
		binding.checkCaptchaButton.isSelected = false
		binding.startGameButton.isSelected = false
	}

	private fun switchToStartGameButtonStyle() {
		binding.checkCaptchaButton.isSelected = true
		binding.startGameButton.isSelected = false
	}

	private fun closeActivity() {
		sendLogAndPush(
			dc.`Ǎ̏̎ɏ`(1408384789),
			dc.`Ǎ̏̎ɏ`(1408384789)
		)
		this.intent.putExtra(
			dc.`ʏƓɎ͌`(-1447812316),
			dc.`_̍Ǔ͍ƌ`(1827281390)
		)
		this.intent.putExtra(
			dc.`Ə̍ɒȓ`(2059071522),
			WMSDKAuth.ErrorCodeAuth.CancelLogin.code
		)
		this.intent.putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), dc.`Ə̍ɒȓ`(2059090978))
		// The result code is RESULT_OK even for a cancel. Callers must tell a cancel from a
		// success by the CancelLogin code in the extra, not by resultCode.
		setResult(RESULT_OK, this.intent)
		finish()
	}

	private fun handleIfCaptchaButtonSelected(): Boolean {
		if (!binding.checkCaptchaButton.isSelected) return false

		LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195334695))
		handledErrorStateStartGameButton(
			getString(R.string.captcha_message_start_game),
			binding.checkCaptchaButton
		)
		return true
	}

	/**
	 * The toast and the disabled state last for TOAST_SHORT_DELAY (2500 ms). The re-enable runs in
	 * lifecycleScope, so it is dropped if the activity is destroyed first. If two calls come 1000
	 * ms apart, the button is re-enabled 2500 ms after the first one.
	 */
	private fun handledErrorStateStartGameButton(errorMessage: String, button: View) {
		Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
		button.isClickable = false
		lifecycleScope.launch {
			delay(TOAST_SHORT_DELAY)
			button.isClickable = true
		}
	}

	private fun checkTotpVerificationRequired(
		onDone: () -> Unit,
		onOpenUrl: (String) -> Unit,
		onError: (String) -> Unit
	) {
		// Without a logged-in user, onError runs at once on the calling thread and no request is
		// made.
		if (AuthManager.instance.isLoggined().not()) {
			val message = "onError: isLoggined(): false"
			sendLogAndPush("checkTotpVerificationRequired", message)
			onError.invoke(getString(R.string.captcha_message_error_unknown))
			return
		}

		val authPlatform = AuthPlatform(applicationContext)
		// Each branch below posts its callback with runOnUiThread, so the toasts and startActivity
		// run on the main thread whatever thread this callback arrives on.
		authPlatform.updateTotpVerificationRequired { code, _ ->
			val classTag = dc.`ʏƓɎ͌`(-1447702380)
			if (code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
				// The user is read only after the refresh reports success, so the flags below are
				// the updated ones.
				val currentUser = AuthManager.instance.getUser()

				if (currentUser.isVerificationRequired) {
					sendLogAndPush(classTag, "isVerificationRequired: true")
					val verificationWebViewUrl = currentUser.verificationWebViewUrl

					if (verificationWebViewUrl.isEmpty()) {
						sendLogAndPush(classTag, "error: verificationWebViewUrl.isEmpty")
						runOnUiThread {
							onError.invoke(getString(R.string.captcha_message_default_error))
						}
					} else {
						// This assumes the stored URL already has a query string. For example,
						// "…?id=7" becomes "…?id=7&lang=en&type=android".
						val url = verificationWebViewUrl + "&lang=" + CoreManager.instance.language + "&type=android"
						sendLogAndPush(classTag, "call onOpenUrl(): $url")
						runOnUiThread {
							onOpenUrl.invoke(url)
						}
					}
				} else {
					sendLogAndPush(classTag, "isVerificationRequired: false")
					runOnUiThread {
						// Clears the pending flag and URL on the shared user before onDone, so
						// later reads see no verification outstanding.
						AuthManager.instance.getUser().isVerificationRequired = false
						AuthManager.instance.getUser().verificationWebViewUrl = ""
						onDone.invoke()
					}
				}
			} else {
				sendLogAndPush(classTag, "error: code: $code")
				runOnUiThread {
					onError.invoke(getString(R.string.captcha_message_default_error))
				}
			}
		}
	}

	/**
	 * Builds one JSON object holding a fixed tag, classTag and message. It is sent as a DEBUG
	 * debug log with classTag as its type, and the same text is pushed to LogManager.
	 */
	private fun sendLogAndPush(classTag: String, message: String) {
		val log = JsonObject().apply {
			addProperty(dc.`_ƑʎǍ`(-195803367), dc.`ʔɌɑ͔`(2111790891))
			addProperty(dc.`_͏ʌȍˏ`(689501607), classTag)
			addProperty(dc.`Ə̍ɒȓ`(2058647954), message)
		}
		CoreManager.instance.sendDebugLog(
			DebugLogInfo(
				logLevel = WMSDKCore.LogLevel.DEBUG,
				logType = classTag,
				sdkType = dc.`ʔɌɑ͔`(2111681859),
				error = log.toString()
			)
		)
		LogManager.instance.pushLog(log.toString())
	}
}
