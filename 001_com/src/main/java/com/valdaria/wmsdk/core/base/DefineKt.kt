/*
 * Helpers for window layout, error-code mapping and locale selection. The inset and system-UI
 * helpers act on a view or an Activity's window. The exception and HTTP-status mappers turn
 * failures into ErrorCodeCore or ErrorCodeNetwork values. createLocale and setAppLocale turn a
 * language string into a Locale and then into a Context configured for it.
 */
@file:JvmName("DefineKt")

package com.valdaria.wmsdk.core.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.valdaria.wmsdk.core.base.WMSDKCore.ErrorCodeCore
import com.valdaria.wmsdk.core.base.WMSDKCore.ErrorCodeNetwork
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException

internal fun applySafeAreaInsets(view: View) {
    // Pads the view by the display cutout's safe insets on API 28 and later, and resets the
    // padding to zero when there is no cutout or on older versions.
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
                v.setPadding(0, 0, 0, 0)
            }
        } else {
            v.setPadding(0, 0, 0, 0)
        }
        // Returns the insets unchanged instead of consuming them.
        insets
    }
}

internal fun hideSystemUI(activity: Activity) {
    // Lets content draw behind the system bars; the bars are then hidden and reappear only briefly
    // after a swipe.
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    val windowInsetsController = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
    windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
    windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val layoutParams = activity.window.attributes
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        // Assigning the attributes back applies the short-edges cutout mode, so content can extend
        // into the cutout area.
        activity.window.attributes = layoutParams
    }
}

fun Exception.toExceptionCoreError(): ErrorCodeCore {
    return when (this) {
        is SocketTimeoutException -> {
            ErrorCodeCore.CoreNetworkTimeoutError
        }

        is JSONException -> {
            ErrorCodeCore.CoreInvalidResponseError
        }

        is UnknownHostException -> {
            ErrorCodeCore.CoreNetworkError
        }

        else -> {
            // Any other exception, including SSLHandshakeException, becomes the generic SDK error,
            // whereas toExceptionNetworkError maps it to the secure-connection code.
            ErrorCodeCore.CoreSdkError
        }
    }
}

fun Exception.toExceptionNetworkError(): ErrorCodeNetwork {
    return when(this) {
        is SocketTimeoutException -> {
            ErrorCodeNetwork.NetworkTimeoutError
        }

        is SSLHandshakeException -> {
            ErrorCodeNetwork.NetworkSecureConnectionError
        }

        else -> {
            ErrorCodeNetwork.NetworkError
        }
    }
}

fun getCoreHttpStatusCode(code: Int): ErrorCodeCore {
    return when(code) {
        // 403 is matched before the 400..499 range, so it gets its own code. For example, 404
        // gives CoreHttpClientError, 503 gives CoreHttpInternalServerError, and 200 or 302 give
        // CoreHttpError.
        HttpURLConnection.HTTP_FORBIDDEN -> {
            ErrorCodeCore.CoreHttpAccessDeniedError
        }
        in 400..499 -> {
            ErrorCodeCore.CoreHttpClientError
        }
        in 500..599 -> {
            ErrorCodeCore.CoreHttpInternalServerError
        }
        else -> {
            ErrorCodeCore.CoreHttpError
        }
    }
}

fun setAppLocale(context: Context, locale: Locale): Context {
    val configuration = context.resources.configuration
    configuration.setLocale(locale)
    // Callers must read resources through the returned context to see the new locale.
    val localeContext = context.createConfigurationContext(configuration)

    return localeContext
}

fun createLocale(localeString: String): Locale {
    // Lowercases with the root locale, so input such as "EN" is compared as "en"; a string with no
    // match falls back to the EN entry's language.
    val locale = localeString.lowercase(Locale.ROOT)

    val language = LanguageCode.values().find { it.getDefineLanguage() == locale }

    val targetDefineLanguage = language?.getDefineLanguage()

    return if (language != null && !targetDefineLanguage.isNullOrEmpty()) {
        if(language.getCountry().isEmpty()) {
            Locale(language.getLanguage())
        } else {
            Locale(language.getLanguage(), language.getCountry())
        }
    } else {
        Locale(LanguageCode.EN.getLanguage())
    }
}
