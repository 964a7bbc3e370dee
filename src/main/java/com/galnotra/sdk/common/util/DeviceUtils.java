/*
 * Reads device facts from platform settings, build constants and the SDK's preference file, and
 * each method stands alone with no shared state. Lookups that can fail return an empty string or
 * false instead of throwing. Free-text build values go through replaceChar so they fit into
 * params.
 */
package com.galnotra.sdk.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Facts about the device for the request and report params.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        // Settings can return null, which becomes an empty string, as a null context does.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The Google advertising id that was last read from Google Play services and kept in the
     * SDK's preferences; empty when there is none.
     */
    public static String getGoogleAdIdFromCache(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("lilith_sdk", Context.MODE_PRIVATE).getString("google_aid", "");
    }

    /**
     * Only the cached value is read and nothing is fetched here, so this stays empty until
     * something else has stored it.
     */
    public static String getGoogleAdId(Context context) {
        return getGoogleAdIdFromCache(context);
    }

    public static boolean isHarmonyOS() {
        try {
            // This is a reflection lookup: where the class or method is missing, the throw lands
            // in the catch and the result is false. A null brand becomes "null" and fails the
            // match.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(buildEx)));
        } catch (Throwable t) {
            return false;
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return replaceChar(Build.MODEL);
    }

    /**
     * The language, with the country after a "-" when there is one, e.g. zh-CN.
     */
    public static String getLilithLanguageCode(Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Replaces what is not a letter, digit, '.', '_' or '-' with '_'.
     */
    public static String replaceChar(String value) {
        // For example, "Pixel 7 Pro" becomes "Pixel_7_Pro", and null gives an empty string.
        return value == null ? "" : value.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static String retrieveDeviceAbi() {
        // The first entry is the most preferred ABI, and an empty list gives an empty string.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static boolean isEmulatorByDeviceCheck() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        // String.valueOf turns a null build field into "null", so none of the checks can throw.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || String.valueOf(Build.MODEL).contains("Emulator") || String.valueOf(Build.HARDWARE).contains("goldfish");
    }
}
