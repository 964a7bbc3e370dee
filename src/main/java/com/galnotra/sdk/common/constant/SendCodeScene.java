/*
 * Names what a code is for, with getValue giving fixed numbers from 1 that do not follow the
 * 0-based ordinals.
 */
package com.galnotra.sdk.common.constant;

/**
 * What a verification code is for.
 */
public enum SendCodeScene {
    LOGIN(1), BIND(2), RESET_PWD(3);

    private final int value;

    SendCodeScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
