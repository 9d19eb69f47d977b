/*
 * Holds view and locale helpers for the push module. One pads a view by the display cutout, and
 * the others build a Locale from a language string and apply it to a Context.
 */
package com.valdaria.wmsdk.push.base

import android.content.Context
import android.os.Build
import android.view.View
import com.valdaria.wmsdk.core.base.LanguageCode
import java.util.Locale

internal fun View.applySafeAreaInsets() = run {
    // The view's padding is replaced on every insets pass. On API 28 and later, a view with a
    // cutout gets the cutout's safe insets; otherwise all sides are zero. The insets are returned
    // unchanged so children still receive them.
    this.setOnApplyWindowInsetsListener { view, insets ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            insets.displayCutout?.let {
                view.setPadding(
                    it.safeInsetLeft,
                    it.safeInsetTop,
                    it.safeInsetRight,
                    it.safeInsetBottom,
                )
            }
                ?: view.setPadding(0, 0, 0, 0)
        } else {
            view.setPadding(0, 0, 0, 0)
        }
        insets
    }
}

internal fun createLocale(language: String): Locale {

    // Lowercasing with Locale.ROOT makes the match against defineLanguage case-insensitive and
    // independent of the device locale. Input that matches no entry falls back to
    // LanguageCode.EN's language.
    val languageText = language.lowercase(Locale.ROOT)
    val code: LanguageCode? = LanguageCode.values().firstOrNull { it.defineLanguage == languageText }
    val languageCode = code?.defineLanguage

    return if (code != null && languageCode != null && languageCode != "") {

        val languageCountry = code.country

        // An entry without a country yields a language-only Locale.
        if (languageCountry.isEmpty()) {

            Locale(code.language)
        } else {

            Locale(code.language, code.country)
        }
    } else {

        Locale(LanguageCode.EN.language)
    }
}

internal fun Context.setAppLocale(locale: Locale): Context {

    val resources = resources

    val configuration = resources.getConfiguration()
    configuration.setLocale(locale)

    // A new Context is built from the changed configuration, and callers must use the returned
    // Context to see the new locale.
    return createConfigurationContext(configuration)
}
