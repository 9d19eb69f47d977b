/*
 * Maps each supported language to three strings: the code the SDK defines, and a separate language
 * and country pair. Only the two Chinese entries set a country. ZH_HANT gives "zh-hant", "zh",
 * "TW" and ZH_HANS gives "zh-hans", "zh", "CN", while every other entry has an empty country.
 */
package com.valdaria.wmsdk.auth.base;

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
     * Built once from values(), so getEntries returns the same list on each call instead of a new
     * array.
     */
    private static final EnumEntries<LanguageCode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    LanguageCode(String defineLanguage, String language, String country) {
        this.defineLanguage = defineLanguage;
        this.language = language;
        this.country = country;
    }

    public static EnumEntries<LanguageCode> getEntries() {
        return $ENTRIES;
    }

    private final String defineLanguage;

    public final String getLanguage() {
        return this.language;
    }

    private final String language;


    public final String getCountry() {
        return this.country;
    }

    private final String country;

    public final String getDefineLanguage() {
        return this.defineLanguage;
    }

}
