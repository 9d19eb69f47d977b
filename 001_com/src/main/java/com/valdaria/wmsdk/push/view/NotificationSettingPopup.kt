/*
 * Shows a full-screen prompt asking whether to open the notification settings, styled for light or
 * dark mode. attachBaseContext wraps the base context in the SDK language from CoreManager, so the
 * getString calls in setupBinds use that language. onCreate inflates the binding and hides the
 * system bars, then applies colors and click handlers and finally the safe-area insets. "No" only
 * closes the activity. "Yes" starts an intent carrying this app's package name and then closes the
 * activity.
 */
package com.valdaria.wmsdk.push.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.push.R
import com.valdaria.wmsdk.push.base.applySafeAreaInsets
import com.valdaria.wmsdk.push.base.createLocale
import com.valdaria.wmsdk.push.base.setAppLocale
import com.valdaria.wmsdk.push.databinding.ActivityNotificationsettingpopupBinding
import com.valdaria.wmsdk.push.manager.PushManager
import com.lanririo.dc

internal class NotificationSettingPopup : AppCompatActivity(){

    private lateinit var binding: ActivityNotificationsettingpopupBinding
    override fun attachBaseContext(baseContext: Context?) {

        val newLocale = createLocale(CoreManager.instance.language)
        // Only a non-null base context gets the locale wrapper and is handed to super.
        baseContext?.let{
            super.attachBaseContext(ContextWrapper(it.setAppLocale(newLocale)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        dc.`ǔ͎̏Ə`(this)
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsettingpopupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs before the binds and the insets, so the decor is already set to draw behind the
        // system bars when applySafeAreaInsets runs.
        this.hideSystemUI()

        setupBinds()
        binding.root.applySafeAreaInsets()
    }

    private fun Activity.hideSystemUI() {
        // Hides the system UI
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).run {
            hide(WindowInsetsCompat.Type.systemBars())
            setSystemBarsBehavior(2)
        }

        // layoutInDisplayCutoutMode only exists from API 28, so older devices keep the default
        // cutout handling.
        if (Build.VERSION.SDK_INT >= 28) {
            val layoutParams = window.attributes
            layoutParams.layoutInDisplayCutoutMode = 1
            // The attributes are assigned back so the window applies the changed cutout mode.
            window.attributes = layoutParams
        }
    }

    /**
     * Returning true reports every touch that reaches the activity as handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dc.`ǔ͎̏Ə`(event)
        return true
    }
    /**
     * Keeps only the night bits of uiMode, so UI_MODE_NIGHT_YES gives true while UI_MODE_NIGHT_NO
     * or UI_MODE_NIGHT_UNDEFINED give false.
     */
    private fun isDarkMode(): Boolean {
        return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setupBinds() {
        // Colors and drawables come from PushManager's application context, while the texts below
        // use this activity's locale-wrapped context. Each value is picked by its own isDarkMode
        // check.
        val context = PushManager.instance.applicationContext
        val sheetColor = if(isDarkMode()) context.colorOf(R.color.black19) else context.colorOf(R.color.white)
        // The Yes button is filled and its text uses the opposite shade: gray100 fill with gray900
        // text in dark mode, and the reverse in light mode. The No button instead gets an outline
        // drawable.
        val btnYesColor = if(isDarkMode()) context.colorOf(R.color.gray100) else context.colorOf(R.color.gray900)
        val btnNoBackground = if(isDarkMode()) context.getDrawable(R.drawable.white_outline_btn) else context.getDrawable(R.drawable.black_outline_btn)
        val textTitleColor = if(isDarkMode()) context.colorOf(R.color.gray100) else context.colorOf(R.color.gray900)
        val btnTextYesColor = if(isDarkMode()) context.colorOf(R.color.gray900) else context.colorOf(R.color.gray100)
        val btnTextNoColor = if(isDarkMode()) context.colorOf(R.color.gray100) else context.colorOf(R.color.gray900)

        binding.notificationPopupBack.setBackgroundColor(context.colorOf(R.color.background_dimmed))
        binding.notificationPopupTitle.setText(getString(R.string.notification_setting_popup_message))
        binding.notificationPopupBtnNo.setText(getString(R.string.no))
        binding.notificationPopupBtnYes.setText(getString(R.string.yes))

        binding.notificationPopupContainer.setBackgroundColor(sheetColor)
        binding.notificationPopupTitle.setTextColor(textTitleColor)
        binding.notificationPopupBtnYes.setTextColor(btnTextYesColor)
        binding.notificationPopupBtnYes.setBackgroundColor(btnYesColor)
        binding.notificationPopupBtnNo.setTextColor(btnTextNoColor)
        binding.notificationPopupBtnNo.setBackground(btnNoBackground)

        binding.notificationPopupBtnNo.setOnClickListener {
            this.finish()
        }
        // The settings screen is launched before finish, so the popup closes once the other screen
        // has been requested.
        binding.notificationPopupBtnYes.setOnClickListener {
            openNotificationSettings()
            this.finish()
        }
    }

    private fun openNotificationSettings() {
        // The action and the extra key are both resolved through dc. The extra carries this app's
        // packageName.
        val intent = Intent(dc.`ʏƓɎ͌`(-1448406812))
        intent.putExtra(dc.`_̍Ǔ͍ƌ`(1828075406), packageName)

        startActivity(intent)

    }

    private fun Context.colorOf(id: Int) = getColor(id)
}
