/*
 * Holds small UI and formatting helpers for the auth screens: window-inset and system-bar
 * handling, keyboard-aware shifting of a root view, locale selection driven by CoreManager's
 * language, a looping spinner animation, and date and time text. createLocale is shared by
 * getLocalizedString, which resolves a string in the SDK language without touching the host
 * context. startRotateLoading and stopRotateLoading coordinate through a view tag, so a stop must
 * follow a start before another spinner can begin on the same view.
 */
package com.valdaria.wmsdk.auth.base

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowInsetsCompat
import com.valdaria.wmsdk.core.base.CoreManager
import com.lanririo.dc
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Pads the view by the display cutout's safe insets on Android P and later, and resets the padding
 * to zero otherwise. The insets are returned unconsumed, so child views still receive them.
 */
internal fun applySafeAreaInsets(view: View) {
    view.setOnApplyWindowInsetsListener { v, insets ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val cutout = insets.displayCutout

            if (cutout != null) {
                v.setPadding(
                    cutout.safeInsetLeft,
                    cutout.safeInsetTop,
                    cutout.safeInsetRight,
                    cutout.safeInsetBottom
                )
            } else {
                v.setPadding(
                    0,
                    0,
                    0,
                    0
                )
            }

            insets
        } else {
            v.setPadding(
                0,
                0,
                0,
                0
            )

            insets
        }
    }
}

/**
 * Matching is case-insensitive because the tag is lowercased before it is compared with each
 * LanguageCode's defineLanguage.
 */
internal fun createLocale(languageTag: String): Locale {
    val lowered = languageTag.lowercase()

    val languageCode: LanguageCode? = LanguageCode.entries.toTypedArray().firstOrNull {
        it.defineLanguage == lowered
    }

    val defineLanguage: String? = languageCode?.defineLanguage

    // A tag with no matching entry falls back to the EN language with no country. A country is
    // attached only when the matched entry defines one.
    return if (defineLanguage.isNullOrEmpty()) {
        Locale(LanguageCode.EN.language)
    } else {
        if (languageCode!!.country.isEmpty()) Locale(languageCode.language) else Locale(
            languageCode.language, languageCode.country
        )
    }
}

/**
 * Scales by the system display density and truncates. For example, 10 dp at density 2.75 gives 27
 * px.
 */
internal fun getDp(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

@SuppressLint("DefaultLocale")
internal fun getFormattedTimeZone(): String {
    val tz = TimeZone.getDefault()
    // Integer division by 3,600,000 ms gives whole hours and drops any part-hour offset, so +5:30
    // becomes 5. rawOffset also ignores daylight saving.
    val gmtOffset = tz.rawOffset / 3600000
    return String.format(dc.`Ǎ̏̎ɏ`(1408290885), gmtOffset)
}

internal fun getLocalizedString(context: Context, id: Int): String {
    val locale = createLocale(CoreManager.instance.language)

    // The configuration is copied first, so setting the locale does not change the caller's
    // context.
    val config = Configuration(context.resources.configuration)
    config.setLocale(locale)
    val localizedContext = context.createConfigurationContext(config)

    return localizedContext.getString(id)
}

/**
 * Lets content draw under the system bars and hides them. On P and later it also lets the window
 * extend into the short-edge cutout.
 */
internal fun hideSystemUI(activity: Activity) {
    WindowCompat.setDecorFitsSystemWindows(
        activity.window, false
    )

    WindowInsetsControllerCompat(
        activity.window, activity.window.decorView
    ).let {
        it.hide(WindowInsetsCompat.Type.systemBars())
        it.systemBarsBehavior = 2
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        activity.window.attributes = activity.window.attributes.apply {
            layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}

internal fun observeKeyboardVisibility(
    rootView: ViewGroup,
    targetView: View,
    extraSpacingDp: Int
) {
    rootView.viewTreeObserver.addOnGlobalLayoutListener {
        val rect = Rect()

        rootView.getWindowVisibleDisplayFrame(rect)

        val screenHeight = rootView.rootView.height
        val keypadHeight = screenHeight - rect.bottom
        // The keyboard counts as open when the hidden strip below the visible frame is taller than
        // 15% of the root height. For example, with a height of 2000 and rect.bottom at 1200, the
        // strip is 800 and exceeds 300.
        val isKeyboardOpen = keypadHeight > screenHeight * 0.15

        if (isKeyboardOpen) {
            val location = IntArray(2)

            targetView.getLocationOnScreen(location)

            val targetBottom = location[1] + targetView.height
            val visibleBottom = rect.bottom

            if (targetBottom > visibleBottom) {
                val extraPadding = getDp(extraSpacingDp)
                // Shifts the whole root up just enough to show the target plus spacing. For
                // example, a target bottom of 1400, a visible bottom of 1200 and 8 dp at density 2
                // give 200 + 16, so translationY becomes -216.
                val overlapHeight = targetBottom - visibleBottom + extraPadding
                rootView.translationY = -overlapHeight.toFloat()
            }
        } else {
            rootView.translationY = 0f
        }
    }
}

/**
 * Unlike getLocalizedString, this sets the locale on the configuration object obtained from the
 * passed context's resources rather than on a copy.
 */
internal fun setAppLocale(context: Context, locale: Locale): Context {
    val resources = context.resources
    val configuration = resources.configuration

    configuration.setLocale(locale)

    return context.createConfigurationContext(configuration)
}

// View tag key under which the running rotation animator is stored
private const val ROTATION_TAG_KEY = -1001

internal fun startRotateLoading(
    imageView: ImageView,
    durationMillis: Long = 1000L
) {
    // An animator already stored in the tag means a spinner is running, so a second call does
    // nothing instead of stacking animations.
    if (imageView.getTag(ROTATION_TAG_KEY) is ObjectAnimator) {
        return
    }

    val animator = ObjectAnimator.ofFloat(
        imageView,
        dc.`ʔɌɑ͔`(2111679283),
        0f,
        360f,
    ).apply {
        // A linear interpolator with infinite repeats turns at a steady speed, without slowing
        // each time it wraps from 360 back to 0.
        duration = durationMillis
        repeatCount = ObjectAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    animator.start()

    imageView.setTag(ROTATION_TAG_KEY, animator)
}

internal fun stopRotateLoading(imageView: ImageView) {
    val animator = imageView.getTag(ROTATION_TAG_KEY) as? ObjectAnimator

    if (animator != null) {
        animator.cancel()
        imageView.rotation = 0f
    }

    // Clearing the tag lets a later startRotateLoading run again, and the rotation is reset so the
    // icon does not stay tilted.
    imageView.setTag(ROTATION_TAG_KEY, null)
}

internal fun toDateString(epochSeconds: Long): String {
    // Seconds are multiplied by 1000 because Date takes milliseconds. Output uses the device's
    // default zone, so epoch 0 prints as 1970-01-01 only where the zone's offset is zero or
    // positive.
    val date = Date(epochSeconds * 1000)
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return format.format(date)
}

internal fun toTimeString(epochSeconds: Long): String {
    val date = Date(epochSeconds * 1000)
    val format = SimpleDateFormat("HH:mm", Locale.getDefault())
    return format.format(date)
}
