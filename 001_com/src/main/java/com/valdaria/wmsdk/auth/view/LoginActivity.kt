/*
 * Shows a list of identity-provider buttons and returns the user's choice to the caller through
 * setResult and finish, without logging in itself. onCreate builds the button list and hands it to
 * LoginAdapter with selectIdp as the click handler. It then picks one or two grid columns from the
 * orientation and the button count. selectIdp may show a CustomDialog confirmation first,
 * depending on whether a guest id exists. Both a confirmed choice and the cancel button finish
 * with RESULT_OK and the platform type name in the result, and the cancel path also adds an error
 * code.
 */
package com.valdaria.wmsdk.auth.view

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.valdaria.wmsdk.auth.R
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.applySafeAreaInsets
import com.valdaria.wmsdk.auth.base.createLocale
import com.valdaria.wmsdk.auth.base.hideSystemUI
import com.valdaria.wmsdk.auth.base.setAppLocale
import com.valdaria.wmsdk.auth.databinding.ActivityLoginBinding
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

internal class LoginActivity : AppCompatActivity() {
    companion object {
        /**
         * Button-count threshold: a non-portrait layout switches to two columns only when more
         * than this many buttons are shown.
         */
        const val MAX_SIZE = 5
    }

    /**
     * cancelLogin reports whatever this holds, which is None unless requestLoginActivityResult has
     * already stored a choice.
     */
    private var selectedLoginType: WMSDKAuth.PlatformType = WMSDKAuth.PlatformType.None

    private lateinit var binding: ActivityLoginBinding

    private fun cancelLogin() {
        // The launching intent is reused as the result, so any extras the caller sent come back
        // along with the ones added here.
        val intent = intent
        intent.putExtra(dc.`ʏƓɎ͌`(-1447812316), selectedLoginType.name)
        intent.putExtra(dc.`Ə̍ɒȓ`(2059071522), WMSDKAuth.ErrorCodeAuth.CancelLogin.code)
        intent.putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), dc.`ʔɌɑ͔`(2111774179))
        // Cancellation still uses RESULT_OK, so the caller must tell it apart by the error-code
        // extra rather than by the result code.
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Buttons are appended in a fixed order: Google, Apple, Facebook, Kakao, Line, Steam, Guest,
     * then Weplat. Each one is added only when its metadata value passes toBoolean, which is true
     * only for a case-insensitive "true". If no flag is set, the list is empty and only the cancel
     * button is usable.
     */
    private fun getLoginButtonList(): List<LoginButtonData> {
        val list = mutableListOf<LoginButtonData>()

        if (AuthManager.instance.getMetaDataValue(this, dc.`_̍Ǔ͍ƌ`(1827188830)).toBoolean()) {
            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408399509))
            list.add(LoginButtonData(WMSDKAuth.PlatformType.Google, R.drawable.btn_google, getString(R.string.login_google), Color.WHITE, Color.BLACK))
        }

        if (AuthManager.instance.getMetaDataValue(this, dc.`_ƑʎǍ`(-195352519)).toBoolean()) {
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827192510))
            list.add(LoginButtonData(WMSDKAuth.PlatformType.Apple, R.drawable.btn_apple, getString(R.string.login_apple), Color.WHITE, Color.BLACK))
        }

        if (AuthManager.instance.getMetaDataValue(this, dc.`_͏ʌȍˏ`(689486239)).toBoolean()) {
            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408398949))
            list.add(LoginButtonData(WMSDKAuth.PlatformType.Facebook, R.drawable.btn_facebook, getString(R.string.login_facebook), Color.parseColor(dc.`_̍Ǔ͍ƌ`(1827191830)), Color.WHITE))
        }

        if (AuthManager.instance.getMetaDataValue(this, dc.`Ǎ̏̎ɏ`(1408398501)).toBoolean()) {
            LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689486679))
            list.add(LoginButtonData(WMSDKAuth.PlatformType.Kakao, R.drawable.btn_kakao, getString(R.string.login_kakao), Color.parseColor(dc.`ʔɌɑ͔`(2111772595)), Color.BLACK))
        }

        if (AuthManager.instance.getMetaDataValue(this, dc.`ʏƓɎ͌`(-1447713852)).toBoolean()) {
            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447714252))
            list.add(LoginButtonData(WMSDKAuth.PlatformType.Line, R.drawable.btn_line, getString(R.string.login_line), Color.parseColor(dc.`Ǎ̏̎ɏ`(1408397709)), Color.WHITE))
        }

        if (AuthManager.instance.getMetaDataValue(this, dc.`_͏ʌȍˏ`(689487519)).toBoolean()) {
            LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689487367))
            list.add(LoginButtonData(WMSDKAuth.PlatformType.Steam, R.drawable.btn_steam, getString(R.string.login_steam), Color.WHITE, Color.BLACK))
        }

        if (AuthManager.instance.getMetaDataValue(this, dc.`ʏƓɎ͌`(-1447714644)).toBoolean()) {
            LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689479919))
            list.add(LoginButtonData(WMSDKAuth.PlatformType.Guest, R.drawable.btn_guest, getString(R.string.login_guest), Color.WHITE, Color.BLACK))
        }

        // This entry is gated on the SDK build type instead of metadata, so it appears only in
        // Staging builds.
        if (CoreManager.instance.sdkInfo.buildType == WMSDKCore.BuildType.Staging) {
            LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195346751))
            list.add(LoginButtonData(WMSDKAuth.PlatformType.Weplat, R.drawable.btn_transfer_data, getString(R.string.login_transfer_data), Color.WHITE, Color.BLACK))
        }
        return list
    }

    /**
     * Stores the choice and returns only the platform name, leaving the actual login to the
     * caller.
     */
    private fun requestLoginActivityResult(selectedLoginType: WMSDKAuth.PlatformType) {
        this@LoginActivity.selectedLoginType = selectedLoginType
        val intent = intent
        intent.putExtra(dc.`ʏƓɎ͌`(-1447812316), selectedLoginType.name)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Guest asks for confirmation only when no guest id is stored yet. Every other platform asks
     * only when a guest id already exists. For example, picking Google while a guest id exists
     * shows the warning dialog, and only Yes returns Google. No just closes the dialog and leaves
     * the list open.
     */
    private fun selectIdp(type: WMSDKAuth.PlatformType) {
        when (type) {
            WMSDKAuth.PlatformType.Guest -> {
                if (!AuthManager.instance.hasGuestId()) {
                    CustomDialog(this).apply {
                        setMessage(getString(R.string.login_guest_message))
                        setPositiveButton(getString(R.string.button_label_yes)) { requestLoginActivityResult(type) }
                        setNegativeButton(getString(R.string.button_label_no))
                    }.show()
                } else {
                    requestLoginActivityResult(type)
                }
            }

            else -> {
                if (AuthManager.instance.hasGuestId()) {
                    CustomDialog(this).apply {
                        setMessage(getString(R.string.login_warning_message))
                        setPositiveButton(getString(R.string.button_label_yes)) { requestLoginActivityResult(type) }
                        setNegativeButton(getString(R.string.button_label_no))
                    }.show()
                } else {
                    requestLoginActivityResult(type)
                }
            }
        }
    }

    private fun setRecyclerViewMaxWidth(numColumns: Int) {
        val params = binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams
        val density = resources.displayMetrics.density
        // The width cap is in dp and is converted to pixels below: 330 for one column and 660 for
        // two. At density 3.0 that gives 990 px or 1980 px.
        val width = if (numColumns == 1) 330 else 660
        params.matchConstraintMaxWidth = (width * density).toInt()
        binding.recyclerView.layoutParams = params
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context in the SDK's configured language, so every getString in this
        // activity resolves in that language rather than the device locale.
        super.attachBaseContext(ContextWrapper(setAppLocale(newBase, createLocale(CoreManager.instance.language))))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        dc.`ǔ͎̏Ə`(this)
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        hideSystemUI(this)
        applySafeAreaInsets(binding.root)

        val loginButtonList = getLoginButtonList()
        val adapter = LoginAdapter(loginButtonList) { data ->
            selectIdp(data.type)
        }

        binding.recyclerView.adapter = adapter
        val orientation = resources.configuration.orientation
        // Portrait always gives 1 column. Otherwise 6 or more buttons give 2 columns, and 5 or
        // fewer (MAX_SIZE) give 1.
        val numColumns = if (orientation == Configuration.ORIENTATION_PORTRAIT || loginButtonList.size <= MAX_SIZE) 1 else 2
        binding.recyclerView.layoutManager = GridLayoutManager(this, numColumns)
        setRecyclerViewMaxWidth(numColumns)

        val spaceInDp = 8
        // 8 dp becomes whole pixels by truncation; at density 2.75 that is 22 px.
        val spaceInPx = (spaceInDp * resources.displayMetrics.density).toInt()
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(spaceInPx))
        binding.btnCancelLogin.setOnClickListener {
            cancelLogin()
        }
    }

    /**
     * Only touches that no view handled reach this method.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        dc.`ǔ͎̏Ə`(event)
        // Consume every touch event.
        return true
    }
}
