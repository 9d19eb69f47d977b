/*
 * Wraps two Android calls: parsing an HTML string into styled text, and taking the first locale
 * from a locale list.
 */
package com.lanririo;

import android.annotation.TargetApi;
import android.os.LocaleList;
import android.text.Html;
import android.text.Spanned;

import java.util.Locale;

public abstract class HtmlCompat {
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String text) {
        // A flags value of 0 is the legacy parsing mode.
        return Html.fromHtml(text, 0);
    }

    /**
     * LocaleList exists only from API 24 on.
     */
    @TargetApi(24)
    public static Locale getPrimaryLocale(LocaleList localeList) {
        return localeList.get(0);
    }
}
