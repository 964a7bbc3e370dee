/*
 * Builds the lang value from a locale, the default one when null; a locale with no country, e.g.
 * plain en, gives just the language.
 */
package com.galnotra.sdk.common.constant;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The "lang" request param: language and country joined by "_", e.g. zh_CN.
 */
public final class LocalConstants {

    private LocalConstants() {
    }

    public static String parseLocal(Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }
}
