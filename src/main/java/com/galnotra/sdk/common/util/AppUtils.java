/*
 * Reads the app's version name and the SDK's configured version name, falling back to empty
 * strings, and makes a per-install id kept in private preferences.
 */
package com.galnotra.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnotra.sdk.base.config.AndroidResConfig;
import com.galnotra.sdk.base.config.SDKConfig;

import java.util.UUID;

/**
 * Facts about the app and this install.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getVersionName(Context context) {
        try {
            // Any failure to read the package info, and a null versionName, both give an empty
            // string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSDKVersionName(Context context) {
        return AndroidResConfig.getConfigValue(context, "lilith_sdk_version_name", String.class, "");
    }

    /**
     * A random id made on the first call and kept in the SDK's preferences, so it stays the same
     * across runs of this install.
     */
    public static synchronized String getInstallId() {
        Context context = SDKConfig.INSTANCE.getContext();
        // Before the SDK has a context this gives an empty id and stores nothing, so the id is
        // made on a later call.
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("lilith_sdk", Context.MODE_PRIVATE);
        String id = sp.getString("install_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            // apply writes to disk later, but the in-memory preferences update at once, so the
            // next call reads this id; the lock stops two first calls from making two ids.
            sp.edit().putString("install_id", id).apply();
        }
        return id;
    }
}
