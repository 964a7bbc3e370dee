/*
 * Checks user input against a fixed pattern, and matches needs the whole string to fit:
 * "13812345678" passes, while "12812345678" and any 12-digit number fail.
 */
package com.galnotra.sdk.common.util;

/**
 * Format checks of what a user types.
 */
public final class FormatValidator {

    private FormatValidator() {
    }

    /**
     * A mainland China mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    public static boolean checkPhoneNumValid(String phone) {
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }
}
