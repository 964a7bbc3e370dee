/*
 * Names where a code goes, each with a fixed number from getValue rather than its ordinal.
 */
package com.galnotra.sdk.common.constant;

/**
 * Where a verification code is sent.
 */
public enum SendCodeType {
    PHONE(1), EMAIL(2);

    private final int value;

    SendCodeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
