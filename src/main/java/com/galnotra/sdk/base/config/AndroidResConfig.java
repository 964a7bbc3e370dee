/*
 * Looks a named resource up in the app's own package with getIdentifier, then reads it with the
 * getter that matches the requested class.
 */
package com.galnotra.sdk.base.config;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads a setting from the app's resources by its name.
 */
public final class AndroidResConfig {

    private AndroidResConfig() {
    }

    /**
     * A String is read from a string resource, a Boolean from a bool and an Integer from an
     * integer; the default when the app has no resource of that name.
     */
    public static <T> T getConfigValue(Context context, String name, Class<T> type, T defaultValue) {
        Resources res = context.getResources();
        String kind = type == Boolean.class ? "bool" : type == Integer.class ? "integer" : "string";
        int id = res.getIdentifier(name, kind, context.getPackageName());
        if (id == 0) {
            return defaultValue;
        }
        // Only String, Boolean and Integer are read. Any other class is looked up as a string
        // resource, and cast throws unless that class accepts a String.
        Object value = type == Boolean.class ? res.getBoolean(id) : type == Integer.class ? res.getInteger(id) : res.getString(id);
        return type.cast(value);
    }
}
