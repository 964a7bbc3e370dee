/*
 * Parses and checks values before they go into requests, and never throws on bad input.
 */
package com.galnotra.sdk.common.util;

/**
 * Checks and conversions of request params.
 */
public final class ParamsUtils {

    private ParamsUtils() {
    }

    public static long safeParseLong(String value, long defaultValue) {
        try {
            // A null value throws on trim and lands in the catch as well. For example, " 42 "
            // gives 42, while "4x" or null gives defaultValue.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 6 to 20 characters with at least one letter and one digit; besides letters and digits only
     * the special characters that the password screens list.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9!@#$%^&*()_+\\-=.,?]{6,20}");
    }
}
