/*
 * Lists the supported languages, each carrying a defining tag, a language code and a country code.
 * Only the two Chinese entries set a country, TW and CN. The others keep an empty country.
 */
package com.valdaria.wmsdk.core.base;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LanguageCode {
    KO("ko", "ko", ""),
    ZH_HANT("zh-hant", "zh", "TW"),
    ZH_HANS("zh-hans", "zh", "CN"),
    JA("ja", "ja", ""),
    EN("en", "en", ""),
    TH("th", "th", ""),
    ES("es", "es", ""),
    PT("pt", "pt", ""),
    RU("ru", "ru", "");
    /**
     * Built once from values() when the enum initializes and returned by getEntries, in
     * declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String defineLanguage;
    private final String language;
    private final String country;

    /**
     * Both Chinese constants share language zh, so only country or defineLanguage tells them
     * apart. For example, ZH_HANT holds zh-hant, zh and TW.
     */
    LanguageCode(String defineLanguage, String language, String country) {
        this.defineLanguage = defineLanguage;
        this.language = language;
        this.country = country;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getDefineLanguage() {
        return this.defineLanguage;
    }

    public final String getLanguage() {
        return this.language;
    }
}
